/*
 * Base of the password steps. submitPassword sends the request built by createCall; on success it
 * stores the returned user in UserSession, logs "<page>_成功" and calls onPasswordReset. Subclasses
 * change only createCall and getPageName, as the reset and register flows do.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

import retrofit2.Call;

/**
 * The password step of a flow (binding a phone here): the phone, its SMS code and the hashed
 * password go to the server, whose user becomes the session's, then the view goes on.
 */
public class NewPasswordPresenterImpl implements LoginContract.NewPasswordPresenter {
    final LoginContract.NewPasswordView view;

    public NewPasswordPresenterImpl(LoginContract.NewPasswordView view) {
        this.view = view;
    }

    /**
     * The flow's name in analytics events.
     */
    protected String getPageName() {
        return "绑定手机号";
    }

    protected Call<ApiResponse> createCall(String phone, String smsCode, String password) {
        // Of the three password calls, only this bind call sends the session token.
        return ApiClient.getInstance().getService().bindPhone(UserSession.getToken(), phone, smsCode, password);
    }

    @Override
    public void submitPassword(String phone, String smsCode, String password) {
        createCall(phone, smsCode, password).enqueue(new AccountCallback(view) {
            @Override
            protected void onSuccess(ApiResponse response) {
                // The session is set first, so the next screen sees the new user; for the page 注册
                // the event logged is 注册_成功.
                UserSession.login(response.userInfo);
                Analytics.onEvent(view.getContext(), getPageName() + "_成功");
                view.onPasswordReset();
            }
        });
    }
}
