/*
 * Base of the phone steps. checkPhone validates the number with SkUtility.isPhoneNumber and asks
 * the view to confirm. Once the user confirms, confirmPhone asks the server to send a code of
 * getSmsType's kind. On success it logs "<page>_发送验证码" and hands the number to the view;
 * subclasses override only the page name and SMS type.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.login.api.AccountApi;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

/**
 * The phone step of a flow: a well-formed number is shown for confirmation; once confirmed the
 * server sends it an SMS code for this flow (binding a phone here), then the view goes on.
 */
public class PhoneConfirmPresenterImpl implements LoginContract.PhoneConfirmPresenter {
    final LoginContract.PhoneConfirmView view;

    public PhoneConfirmPresenterImpl(LoginContract.PhoneConfirmView view) {
        this.view = view;
    }

    /**
     * The flow's name in analytics events.
     */
    protected String getPageName() {
        return "绑定手机号";
    }

    /**
     * What the SMS code is for (AccountApi.SMS_*).
     */
    protected String getSmsType() {
        return AccountApi.SMS_BIND;
    }

    @Override
    public void checkPhone(String phone) {
        // An 11-digit number starting with 1 passes; a 10-digit one gets the toast and no dialog.
        if (!SkUtility.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号");
            return;
        }
        view.showConfirmDialog();
    }

    @Override
    public void confirmPhone(final String phone) {
        // A refusal or failure leaves the user on this step with AccountCallback's toast.
        ApiClient.getInstance().getService().sendSms(phone, getSmsType(), UserSession.getToken())
                .enqueue(new AccountCallback(view) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        Analytics.onEvent(view.getContext(), getPageName() + "_发送验证码");
                        view.onPhoneConfirmed(phone);
                    }
                });
    }
}
