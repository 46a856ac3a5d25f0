/*
 * Pairs each account screen's view interface with its presenter interface. Presenters call view
 * methods to report outcomes, and views call presenter methods on user input. LoginWxView and
 * LoginPhoneView extend LoginView, so the phone presenter can reuse the WeChat presenter's
 * callbacks.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.common.base.ui.UiHelper;

import java.util.Map;

/**
 * The account screens and their presenters. Every view is a UiHelper (context, strings, toasts),
 * which the base activity and fragment already are.
 */
public interface LoginContract {

    interface LoginView extends UiHelper {
        /**
         * loginType is "phone_login" or "wx_login" from the presenters; the trial login goes to
         * onTrialLogin instead.
         */
        void onLoginSucceeded(String loginType);

        /**
         * Presenters call showLoading before a login request and hideLoading before reporting any
         * outcome.
         */
        void showLoading();

        void hideLoading();

        void onTrialLogin();
    }

    interface LoginWxView extends LoginView {
    }

    interface LoginPhoneView extends LoginView {
        void showPasswordErrorDialog();

        void showTooManyAttemptsDialog();
    }

    interface PhoneConfirmView extends UiHelper {
        void showConfirmDialog();

        /**
         * The SMS code went out to the number: on to the captcha step.
         */
        void onPhoneConfirmed(String phone);
    }

    interface CaptchaView extends UiHelper {
        /**
         * Seconds left before another code may be asked for; 0 allows it.
         */
        void showCountdown(long count);

        /**
         * Receives the number and the accepted code, the same pair that
         * NewPasswordPresenter.submitPassword takes along with the password.
         */
        void onCaptchaVerified(String phone, String captcha);
    }

    interface NewPasswordView extends UiHelper {
        void onPasswordReset();
    }

    interface PhoneChangeListener extends UiHelper {
        void onPhoneVerified(String phone);
    }

    interface LoginWxPresenter {
        void wxLogin(Map<String, String> data);

        void trialLogin();

        /**
         * Appended to every login event name, after parts such as 微信登录_登录成功.
         */
        void setEventSuffix(String suffix);
    }

    interface LoginPhonePresenter {
        void login(String phone, String password);

        void wxLogin(Map<String, String> data);

        void setEventSuffix(String suffix);
    }

    interface PhoneConfirmPresenter {
        /**
         * checkPhone only validates the number and asks for confirmation; confirmPhone is what
         * sends the code.
         */
        void checkPhone(String phone);

        void confirmPhone(String phone);
    }

    interface CaptchaPresenter {
        void start();

        /**
         * Asks for a new code; the countdown restarts only once the server accepts.
         */
        void sendCaptcha(String phone);

        void verifyCaptcha(String phone, String code);

        /**
         * Call this when the view goes away, to stop the countdown.
         */
        void detachView(CaptchaView view);
    }

    interface NewPasswordPresenter {
        void submitPassword(String phone, String smsCode, String password);
    }
}
