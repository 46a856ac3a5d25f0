/*
 * Code-entry step of password recovery: it uses FindPasswordCaptchaPresenter and opens
 * FindPasswordNewPasswordActivity once the code is verified. A RESULT_OK from there is passed back
 * to its caller before this screen finishes.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FindPasswordCaptchaActivity extends BaseCaptchaActivity {

    public static void start(Activity activity, String phone, int requestCode) {
        Intent i = new Intent(activity, FindPasswordCaptchaActivity.class);
        i.putExtra("phone", phone);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCaptchaVerified(String phone, String smsCode) {
        FindPasswordNewPasswordActivity.start(this, phone, smsCode, 112);
    }

    @NonNull
    @Override
    public BaseCaptchaPresenter createPresenter() {
        return new FindPasswordCaptchaPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; only RESULT_OK unwinds, and its data is forwarded as
        // received.
        if(resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("找回密码");
    }
}
