/*
 * First step of the bind-phone flow. Once onPhoneConfirmed is called it opens
 * BindPhoneCaptchaActivity for a result. When RESULT_OK comes back it forwards that result and
 * data to its own caller and finishes.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BindPhoneConfirmActivity extends BasePhoneConfirmActivity {
    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, BindPhoneConfirmActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onPhoneConfirmed(String phone) {
        BindPhoneCaptchaActivity.start(this, phone, 113);
    }

    @Override
    protected LoginContract.PhoneConfirmPresenter createPresenter() {
        return new PhoneConfirmPresenterImpl(this) {
            @Override
            protected String getPageName() {
                return "绑定手机号";
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK unwinds; the data is null here because the password step calls setResult
        // without an Intent.
        if(resultCode == Activity.RESULT_OK) {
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
