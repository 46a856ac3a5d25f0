/*
 * Captcha step for a new account: events are named 注册 and codes are sent as
 * AccountApi.SMS_REGISTER; everything else comes from BaseCaptchaPresenter.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The captcha step of the new account (codes sent as AccountApi.SMS_REGISTER).
 */
public class RegisterCaptchaPresenter extends BaseCaptchaPresenter {

    public RegisterCaptchaPresenter(LoginContract.CaptchaView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "注册";
    }

    @Override
    protected String getSmsType() {
        return AccountApi.SMS_REGISTER;
    }
}
