/*
 * Final step of password recovery: it sends the new password through
 * FindPasswordNewPasswordPresenter. When the reset completes it returns RESULT_OK and finishes, so
 * the earlier recovery screens finish as well.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class FindPasswordNewPasswordActivity extends BaseNewPasswordActivity {
    LoginContract.NewPasswordPresenter presenter;

    public static void start(Activity activity, String phone, String smsCode, int requestCode) {
        Intent i = new Intent(activity, FindPasswordNewPasswordActivity.class);
        i.putExtra("phone", phone);
        i.putExtra("smsCode", smsCode);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void savePassword(String phone, String smsCode, String password) {
        presenter.submitPassword(phone, smsCode, password);
    }

    @Override
    public void onPasswordReset() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("找回密码");
        // Must follow super.onCreate, which inflates the layout and binds newPasswordInput.
        newPasswordInput.setLeftText("新密码");
        presenter = new FindPasswordNewPasswordPresenter(this);
    }
}
