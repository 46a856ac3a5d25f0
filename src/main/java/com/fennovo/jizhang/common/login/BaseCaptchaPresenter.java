/*
 * Runs a captcha step. start begins a 60-second CountDownTimer that reports whole seconds left to
 * the view. sendCaptcha asks the server for a fresh code and restarts the count once the server
 * accepts, and verifyCaptcha checks a code and hands it to the view. Subclasses supply only the
 * flow name and SMS type, except ModifyPhoneCaptchaPresenter, which replaces verification.
 * detachView must be called when the view goes away, because the timer holds the view.
 */
package com.fennovo.jizhang.common.login;

import android.os.CountDownTimer;

import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

/**
 * The captcha step of a flow. The phone step has just sent a code, so start() counts down the
 * seconds before another may be asked for; a new code restarts the count. A code the server
 * accepts goes on to the view.
 */
public abstract class BaseCaptchaPresenter implements LoginContract.CaptchaPresenter {
    /**
     * 60 000 ms with 1000 ms ticks gives counts from 60 down to 1, then 0 from onFinish.
     */
    static final long COUNTDOWN_MILLIS = 60_000;

    final LoginContract.CaptchaView view;
    CountDownTimer countdown;

    public BaseCaptchaPresenter(LoginContract.CaptchaView view) {
        this.view = view;
    }

    /**
     * The flow's name in analytics events.
     */
    protected abstract String getPageName();

    /**
     * What the SMS code is for (AccountApi.SMS_*).
     */
    protected abstract String getSmsType();

    @Override
    public void start() {
        // Cancelling the old timer first keeps two counts from writing to the view at once after a
        // resend.
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so a tick at 59 400 ms left shows (59 400 + 999) / 1000 = 60 rather
                // than 59.
                view.showCountdown((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                view.showCountdown(0);
            }
        }.start();
    }

    @Override
    public void sendCaptcha(String phone) {
        // The session token goes with the request alongside the number and this flow's SMS type.
        ApiClient.getInstance().getService().sendSms(phone, getSmsType(), UserSession.getToken())
                .enqueue(new AccountCallback(view) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        start();
                    }

                    @Override
                    protected void onRefused(ApiResponse response) {
                        super.onRefused(response);
                        // A refused send resets the count to 0, so the user can ask again at once.
                        view.showCountdown(0);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        // A failed send likewise resets the count so another request is allowed.
                        view.showCountdown(0);
                    }
                });
    }

    @Override
    public void verifyCaptcha(final String phone, final String code) {
        ApiClient.getInstance().getService().verifySms(phone, code).enqueue(new AccountCallback(view) {
            @Override
            protected void onSuccess(ApiResponse response) {
                view.onCaptchaVerified(phone, code);
            }

            @Override
            protected void onRefused(ApiResponse response) {
                // Labels the wrong-code event with the server's message; for the page 找回密码 the
                // event is 找回密码_验证码错误.
                Analytics.onEvent(view.getContext(), getPageName() + "_验证码错误", response.getMessage());
                super.onRefused(response);
            }
        });
    }

    @Override
    public void detachView(LoginContract.CaptchaView view) {
        // Only cancels the timer; the view argument is not used, and countdown stays set, so a
        // later start cancels it again harmlessly.
        if (countdown != null) {
            countdown.cancel();
        }
    }
}
