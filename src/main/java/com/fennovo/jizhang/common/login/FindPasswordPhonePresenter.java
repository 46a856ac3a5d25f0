/*
 * Phone step of a password reset: events are named 找回密码 and the code is requested as
 * AccountApi.SMS_RESET; the rest comes from PhoneConfirmPresenterImpl.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The phone step of the password reset: the SMS code is asked for as AccountApi.SMS_RESET.
 */
public class FindPasswordPhonePresenter extends PhoneConfirmPresenterImpl {

    public FindPasswordPhonePresenter(LoginContract.PhoneConfirmView view) {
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
