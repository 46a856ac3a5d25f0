/*
 * Phone step of a phone change: events are named 修改手机号 and the code is requested as
 * AccountApi.SMS_CHANGE; the rest comes from PhoneConfirmPresenterImpl.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.login.api.AccountApi;

/**
 * The phone step of the phone change: the SMS code is asked for as AccountApi.SMS_CHANGE.
 */
public class ModifyPhoneConfirmPresenter extends PhoneConfirmPresenterImpl {

    public ModifyPhoneConfirmPresenter(LoginContract.PhoneConfirmView view) {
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
}
