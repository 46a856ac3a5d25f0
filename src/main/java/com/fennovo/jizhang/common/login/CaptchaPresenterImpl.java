/*
 * Captcha step for binding a phone: events are named 绑定手机号 and codes are sent as
 * AccountApi.SMS_BIND; everything else comes from BaseCaptchaPresenter.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The captcha step of the phone binding (codes sent as AccountApi.SMS_BIND).
 */
public class CaptchaPresenterImpl extends BaseCaptchaPresenter {

    public CaptchaPresenterImpl(LoginContract.CaptchaView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "绑定手机号";
    }

    @Override
    protected String getSmsType() {
        return AccountApi.SMS_BIND;
    }
}
