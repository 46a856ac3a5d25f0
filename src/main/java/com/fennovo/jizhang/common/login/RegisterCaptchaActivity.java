/*
 * Second registration step. BaseCaptchaActivity sends and checks an SMS code for the phone passed
 * to start(), using RegisterCaptchaPresenter. Once the code is verified, the number and code go on
 * to RegisterNewPasswordActivity. The "first" extra is stored here so that both the analytics
 * suffix and the next screen's copy of the flag match the entry screen.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fennovo.jizhang.common.analytics.Analytics;

public class RegisterCaptchaActivity extends BaseCaptchaActivity {
    public static void start(Activity activity, String phoneNumber, boolean firstLogin, int requestCode) {
        Intent intent = new Intent(activity, RegisterCaptchaActivity.class);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("first", firstLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("注册");
        Analytics.onEvent(this, "注册_验证码页_显示页面" + getFirstLoginSuffix());
    }

    /**
     * This override and the next only call super and change nothing.
     */
    @Override
    protected void onSendCaptcha() {
        super.onSendCaptcha();
    }

    @Override
    protected void onNextStep() {
        super.onNextStep();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards RESULT_OK from the password screen back up to RegisterActivity.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @NonNull
    @Override
    public BaseCaptchaPresenter createPresenter() {
        return new RegisterCaptchaPresenter(this);
    }

    @Override
    public void onCaptchaVerified(String phoneNumber, String captcha) {
        // The verified code is carried forward so the password step can submit it together with
        // the new password.
        RegisterNewPasswordActivity.start(this, phoneNumber, captcha, 111);
    }
}
