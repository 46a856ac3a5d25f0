/*
 * Phone step of registration: codes are requested as AccountApi.SMS_REGISTER, and the event name
 * can carry an extra suffix.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The phone step of the new account: the SMS code is asked for as AccountApi.SMS_REGISTER.
 */
public class RegisterPhonePresenter extends PhoneConfirmPresenterImpl {
    /**
     * Empty by default; set it before confirmPhone so the send event carries it, for example
     * suffix _a gives 注册_a_发送验证码.
     */
    String firstLoginSuffix = "";

    public RegisterPhonePresenter(LoginContract.PhoneConfirmView view) {
        super(view);
    }

    @Override
    protected String getPageName() {
        return "注册" + firstLoginSuffix;
    }

    public void setFirstLoginSuffix(String suffix) {
        firstLoginSuffix = suffix;
    }

    @Override
    protected String getSmsType() {
        return AccountApi.SMS_REGISTER;
    }
}
