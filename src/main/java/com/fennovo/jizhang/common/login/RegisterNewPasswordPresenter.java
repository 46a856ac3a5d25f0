/*
 * Password step of registration. It reuses NewPasswordPresenterImpl's submit, session login and
 * analytics with the register call and the 注册 name, so a success logs 注册_成功.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

import retrofit2.Call;

/**
 * The password step of a new account: registers it (taking this install's guest data over) and
 * logs it in.
 */
public class RegisterNewPasswordPresenter extends NewPasswordPresenterImpl {

    public RegisterNewPasswordPresenter(LoginContract.NewPasswordView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "注册";
    }

    @Override
    protected Call<ApiResponse> createCall(String phone, String smsCode, String password) {
        // No session token is sent; this install's guest id goes instead.
        return ApiClient.getInstance().getService().register(phone, smsCode, password, UserSession.getGuestId());
    }
}
