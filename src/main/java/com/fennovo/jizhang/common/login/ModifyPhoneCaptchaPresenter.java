/*
 * Captcha step of a phone change. Events are named 修改手机号 and codes are sent as
 * AccountApi.SMS_CHANGE. Verification replaces the base verifySms with a single changePhone call,
 * so no separate check happens first.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

/**
 * The captcha step of the phone change (codes sent as AccountApi.SMS_CHANGE): the code the
 * server accepts moves the account to the new number, and the session follows.
 */
public class ModifyPhoneCaptchaPresenter extends BaseCaptchaPresenter {

    public ModifyPhoneCaptchaPresenter(LoginContract.CaptchaView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "修改手机号";
    }

    @Override
    protected String getSmsType() {
        return AccountApi.SMS_CHANGE;
    }

    @Override
    public void verifyCaptcha(final String phone, final String code) {
        // changePhone both checks the code and changes the number; the session token identifies
        // the account being changed.
        ApiClient.getInstance().getService().changePhone(UserSession.getToken(), phone, code)
                .enqueue(new AccountCallback(view) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The reply's user replaces the session's before the view moves on; a
                        // refusal only shows the server's toast, with no analytics event unlike
                        // the base class.
                        UserSession.login(response.userInfo);
                        view.onCaptchaVerified(phone, code);
                    }
                });
    }
}
