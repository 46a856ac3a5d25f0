/*
 * Last step of the bind-phone flow: it submits phone, code and encoded password through a
 * NewPasswordPresenterImpl given this flow's page name. On onPasswordReset it returns RESULT_OK
 * with no data and finishes, which lets the screens before it finish too.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BindPhoneNewPasswordActivity extends BaseNewPasswordActivity {
    LoginContract.NewPasswordPresenter presenter;

    public static void start(Activity activity, String phone, String smsCode, int requestCode) {
        Intent i = new Intent(activity, BindPhoneNewPasswordActivity.class);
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
        setToolbarTitle("绑定手机号");
        // Created after super.onCreate; savePassword only runs from a user action, so the
        // presenter is set by then.
        presenter = new NewPasswordPresenterImpl(this) {
            @Override
            protected String getPageName() {
                return "绑定手机号";
            }
        };
    }
}
