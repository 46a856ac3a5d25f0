/*
 * Drives WeChat and guest logins. Each call shows loading and enqueues a LoginCallback. On success
 * it stores the user in UserSession, logs an event, hides loading, tells the view and posts
 * RouteEvent so login screens can continue the waiting route. Refusals pass through
 * onLoginRefused, which LoginPhonePresenterImpl overrides. Event names join the callback's label,
 * an outcome and eventSuffix.
 */
package com.fennovo.jizhang.common.login;

import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.event.RouteEvent;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.login.api.model.ApiResponse;
import com.fennovo.jizhang.common.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Logs in with WeChat (the profile fields the view collected) or as a guest for trial use, keeps
 * the session, and tells the view. The loading dialog always goes before the view hears the
 * outcome.
 */
public class LoginWxPresenterImpl implements LoginContract.LoginWxPresenter {
    final LoginContract.LoginView view;
    /**
     * Empty by default, so event names carry no suffix until setEventSuffix is called; a null
     * suffix would add the text "null".
     */
    String eventSuffix = "";

    public LoginWxPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void setEventSuffix(String suffix) {
        eventSuffix = suffix;
    }

    @Override
    public void wxLogin(Map<String, String> data) {
        view.showLoading();
        ApiClient.getInstance().getService().wxLogin(data).enqueue(new LoginCallback("wx_login", "微信登录"));
    }

    @Override
    public void trialLogin() {
        view.showLoading();
        // Sends this install's guest id; the null loginType marks the callback as the trial.
        ApiClient.getInstance().getService().trialLogin(UserSession.getGuestId()).enqueue(new LoginCallback(null, "试用"));
    }

    /**
     * The server refused the login: its message.
     */
    protected void onLoginRefused(ApiResponse response) {
        view.showToast(response.getMessage());
    }

    /**
     * A login's answer; a null loginType is the trial.
     */
    class LoginCallback extends AccountCallback {
        final String loginType;
        final String event;

        LoginCallback(String loginType, String event) {
            // Passes the outer presenter's view, so a LoginCallback can only be made through a
            // presenter instance.
            super(view);
            this.loginType = loginType;
            this.event = event;
        }

        @Override
        protected void onSuccess(ApiResponse response) {
            // The session is updated before the view hears of success, so the view can already
            // read the logged-in user.
            UserSession.login(response.userInfo);
            // For example, event 手机登录 with suffix _x logs 手机登录_登录成功_x.
            Analytics.trackEvent(view.getContext(), event + "_登录成功" + eventSuffix);
            view.hideLoading();
            if (loginType == null) {
                view.onTrialLogin();
            } else {
                view.onLoginSucceeded(loginType);
            }
            // Posted last, after the view has reacted to the login.
            EventBus.getDefault().post(new RouteEvent());
        }

        @Override
        protected void onRefused(ApiResponse response) {
            view.hideLoading();
            // The label is the server's message; a null message sends the event unlabelled through
            // EventTracker.
            Analytics.trackEventWithLabel(view.getContext(), event + "_登录失败" + eventSuffix, response.getMessage());
            onLoginRefused(response);
        }

        @Override
        protected void onFailed() {
            // Hides loading first, as the other outcomes do, then shows the network-error toast.
            view.hideLoading();
            super.onFailed();
        }
    }
}
