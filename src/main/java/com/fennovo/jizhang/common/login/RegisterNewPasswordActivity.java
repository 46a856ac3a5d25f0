/*
 * Final registration step. BaseNewPasswordActivity collects the password and calls savePassword,
 * which hands the phone, SMS code and password to RegisterNewPasswordPresenter. onPasswordReset
 * then returns RESULT_OK with a loginType extra, which the earlier screens pass back unchanged to
 * whoever started registration.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fennovo.jizhang.common.analytics.Analytics;

public class RegisterNewPasswordActivity extends BaseNewPasswordActivity {
    LoginContract.NewPasswordPresenter presenter;

    public static void start(Activity activity, String phoneNumber, String captcha, int requestCode) {
        Intent intent = new Intent(activity, RegisterNewPasswordActivity.class);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("smsCode", captcha);
        // Copies the first-login flag from the calling activity's own intent so it survives each
        // hop. It defaults to false when absent.
        intent.putExtra("first", activity.getIntent().getBooleanExtra("first", false));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("注册");
        // savePassword uses this field, so it relies on onCreate having run first.
        presenter = new RegisterNewPasswordPresenter(this);
        Analytics.onEvent(this, "注册_密码页_显示页面" + getFirstLoginSuffix());
    }

    @Override
    protected void savePassword(String phone, String smsCode, String password) {
        presenter.submitPassword(phone, smsCode, password);
    }

    @Override
    public void submit() {
        super.submit();
    }

    @Override
    public void onPasswordReset() {
        Intent data = new Intent();
        // This extra is the only data in the result chain. RegisterCaptchaActivity and
        // RegisterActivity forward it unchanged.
        data.putExtra("loginType", "phone_login");
        setResult(RESULT_OK, data);
        finish();
    }
}
