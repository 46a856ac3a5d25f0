/*
 * Final step of a phone change. BaseCaptchaActivity runs the captcha flow with
 * ModifyPhoneCaptchaPresenter. Once the code is verified, this activity reports RESULT_OK and
 * closes, which lets ModifyPhoneConfirmActivity and then ModifyPhoneActivity finish in turn.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ModifyPhoneCaptchaActivity extends BaseCaptchaActivity {
    public static void start(Activity activity, String phoneNumber, int requestCode) {
        Intent intent = new Intent(activity, ModifyPhoneCaptchaActivity.class);
        intent.putExtra("phone", phoneNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("绑定新手机号");
    }

    @Override
    public void onCaptchaVerified(String phoneNumber, String captcha) {
        showToast("绑定成功");
        // No data intent is attached, so the callers up the chain forward null data.
        setResult(RESULT_OK);
        finish();
    }

    @NonNull
    @Override
    public BaseCaptchaPresenter createPresenter() {
        return new ModifyPhoneCaptchaPresenter(this);
    }
}
