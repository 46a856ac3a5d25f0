/*
 * First step of a phone change. verify checks that a password was typed, then sends the session
 * token, the number and the MD5 hex of the password to checkPassword. The number reaches the view
 * only when the server accepts; refusals and failures get AccountCallback's toasts.
 */
package com.fennovo.jizhang.common.login;

import android.text.TextUtils;

import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

/**
 * The first step of a phone change: the account's current number and password are checked by
 * the server, which then allows one change of number for this session.
 */
public class ModifyPhonePresenter {
    final LoginContract.PhoneChangeListener view;

    public ModifyPhonePresenter(LoginContract.PhoneChangeListener view) {
        this.view = view;
    }

    public void verify(final String phone, String password) {
        // Only the password is checked locally; the phone number is sent as given.
        if (TextUtils.isEmpty(password)) {
            view.showToast("请输入密码");
            return;
        }
        ApiClient.getInstance().getService().checkPassword(UserSession.getToken(), phone, SkUtility.encode(password))
                .enqueue(new AccountCallback(view) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        view.onPhoneVerified(phone);
                    }
                });
    }
}
