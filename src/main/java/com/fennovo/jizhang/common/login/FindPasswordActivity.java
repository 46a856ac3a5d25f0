/*
 * First step of password recovery: it prefills the phone saved in UserSession when there is one.
 * Once onPhoneConfirmed is called it opens FindPasswordCaptchaActivity for a result, then forwards
 * a RESULT_OK to its caller and finishes.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fennovo.jizhang.common.user.UserSession;

public class FindPasswordActivity  extends BasePhoneConfirmActivity {
    public static void start(Activity activity, int requestCode) {
        Intent i = new Intent(activity, FindPasswordActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onPhoneConfirmed(String phone) {
        FindPasswordCaptchaActivity.start(this, phone, 112);
    }

    @Override
    protected LoginContract.PhoneConfirmPresenter createPresenter() {
        return new FindPasswordPhonePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open for another try.
        if(resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("找回密码");

        // Runs after the base onCreate has bound phoneInput and added the 13-character watcher;
        // next is enabled directly, whatever the saved number's length.
        String phone = UserSession.getSavedPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setInputEditText(phone);
            nextButton.setEnabled(true);
        }
    }
}
