/*
 * Middle step of a phone change. BasePhoneConfirmActivity collects the new number through
 * ModifyPhoneConfirmPresenter, and onPhoneConfirmed opens the captcha screen for that number. It
 * uses the same request code the previous screen used to start this one.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ModifyPhoneConfirmActivity extends BasePhoneConfirmActivity {
    /**
     * Unlike the other starters, this one sets no phone extra, because the new number is entered
     * on this screen.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModifyPhoneConfirmActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("绑定新手机号");
    }

    @Override
    public void onPhoneConfirmed(String phoneNumber) {
        ModifyPhoneCaptchaActivity.start(this, phoneNumber, 114);
    }

    @Override
    protected LoginContract.PhoneConfirmPresenter createPresenter() {
        return new ModifyPhoneConfirmPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding RESULT_OK unwinds the chain: each screen finishes once the one it started
        // succeeds.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
