/*
 * Adds phone-and-password login to the WeChat presenter. login checks that both fields are filled,
 * then sends the number with the MD5 hex of the password through the shared LoginCallback.
 * onLoginRefused sends two server codes to their own dialogs and falls back to the toast for all
 * others.
 */
package com.fennovo.jizhang.common.login;

import android.text.TextUtils;

import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;

/**
 * Logs in with a phone number and password (hashed here), or with WeChat. A wrong password and a
 * locked number get their own dialogs.
 */
public class LoginPhonePresenterImpl extends LoginWxPresenterImpl implements LoginContract.LoginPhonePresenter {
    /**
     * Kept as the narrower type for the dialog calls; it is the same object as view.
     */
    final LoginContract.LoginPhoneView phoneView;

    public LoginPhonePresenterImpl(LoginContract.LoginPhoneView view) {
        super(view);
        phoneView = view;
    }

    @Override
    public void login(String phone, String password) {
        // Only emptiness is checked here; the number's format is not checked the way
        // PhoneConfirmPresenterImpl.checkPhone does.
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showToast("请输入密码");
            return;
        }
        view.showLoading();
        ApiClient.getInstance().getService().login(phone, SkUtility.encode(password))
                .enqueue(new LoginCallback("phone_login", "手机登录"));
    }

    @Override
    protected void onLoginRefused(ApiResponse response) {
        // Reached from LoginCallback.onRefused after hideLoading and the failure event, so these
        // dialogs appear with the loading dialog already gone.
        if (response.code == ApiResponse.WRONG_PASSWORD) {
            phoneView.showPasswordErrorDialog();
        } else if (response.code == ApiResponse.TOO_MANY_ATTEMPTS) {
            phoneView.showTooManyAttemptsDialog();
        } else {
            super.onLoginRefused(response);
        }
    }
}
