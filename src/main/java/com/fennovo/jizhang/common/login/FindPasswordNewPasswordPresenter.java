/*
 * Password step of a reset. It reuses NewPasswordPresenterImpl's submit, session login and
 * analytics, swapping in the resetPassword call and the 找回密码 name, so a success logs 找回密码_成功.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;

import retrofit2.Call;

/**
 * The password step of a password reset: sets the new password and logs the account in, since
 * the login screen takes a finished reset as a login.
 */
public class FindPasswordNewPasswordPresenter extends NewPasswordPresenterImpl {

    public FindPasswordNewPasswordPresenter(LoginContract.NewPasswordView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "找回密码";
    }

    @Override
    protected Call<ApiResponse> createCall(String phone, String smsCode, String password) {
        // Unlike the parent's bind call, no session token is sent here.
        return ApiClient.getInstance().getService().resetPassword(phone, smsCode, password);
    }
}
