/*
 * Code-entry step of the bind-phone flow. It receives the phone from BindPhoneConfirmActivity and,
 * once the code is verified, opens BindPhoneNewPasswordActivity for a result. A RESULT_OK coming
 * back is passed up to the previous screen and this one finishes, so success unwinds the whole
 * chain.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BindPhoneCaptchaActivity extends BaseCaptchaActivity {

    public static void start(Activity activity, String phone, int requestCode) {
        Intent i = new Intent(activity, BindPhoneCaptchaActivity.class);
        i.putExtra("phone", phone);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCaptchaVerified(String phone, String smsCode) {
        BindPhoneNewPasswordActivity.start(this, phone, smsCode, 113);
    }

    @NonNull
    @Override
    public BaseCaptchaPresenter createPresenter() {
        // Anonymous subclass only to supply this flow's page name.
        return new CaptchaPresenterImpl(this) {
            @Override
            protected String getPageName() {
                return "绑定手机号";
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any other result, such as a back press, keeps this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("绑定手机号");
    }
}
