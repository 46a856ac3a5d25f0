/*
 * Captcha step for a password reset: events are named 找回密码 and codes are sent as
 * AccountApi.SMS_RESET; everything else comes from BaseCaptchaPresenter.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The captcha step of the password reset (codes sent as AccountApi.SMS_RESET).
 */
public class FindPasswordCaptchaPresenter extends BaseCaptchaPresenter {

    public FindPasswordCaptchaPresenter(LoginContract.CaptchaView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "找回密码";
    }

    @Override
    protected String getSmsType() {
        return AccountApi.SMS_RESET;
    }
}
