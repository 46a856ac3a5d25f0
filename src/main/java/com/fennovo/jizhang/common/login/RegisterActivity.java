/*
 * Entry point of registration. It collects a phone number through BasePhoneConfirmActivity with
 * its own layout, then chains to RegisterCaptchaActivity and on to RegisterNewPasswordActivity.
 * The "first" extra from start() becomes a suffix that is appended to every analytics event name
 * and handed to the presenter, so events from different entry points can be told apart. A
 * RESULT_OK returned from further down is forwarded to the caller.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.route.Router;

public class RegisterActivity extends BasePhoneConfirmActivity {
    TextView readAgreementView;
    TextView userAgreementView;
    public static void start(Activity activity, boolean isFirstLogin, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("first", isFirstLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sk_jizhang_activity_login_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("注册");
        readAgreementView = findViewById(R.id.readUserAgreement);
        // Starts in the selected state; nothing in this class toggles it.
        readAgreementView.setSelected(true);
        userAgreementView = findViewById(R.id.userAgreement);
        Paint paint = userAgreementView.getPaint();
        // OR-ing adds the underline while keeping the paint's existing flags.
        paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage agreement in the routed webview screen with a fixed page and
                // title.
                Router.build(getString(R.string.path_webview)).withString("url", "http://www.app.example/about/eula.html").withString("title", "使用协议").navigate(activity);
            }
        });
        Analytics.onEvent(this, "注册_手机号输入页面_显示页面" + getFirstLoginSuffix());
    }

    @Override
    public void onPhoneConfirmed(String phoneNumber) {
        RegisterCaptchaActivity.start(this, phoneNumber, isFirstLogin(), 111);
    }

    /**
     * A pure pass-through, so behaviour is entirely the base class's.
     */
    @Override
    protected boolean isNextBlocked() {
        return super.isNextBlocked();
    }

    @Override
    protected boolean shouldSkipConfirm() {
        // Only logs an event before deferring, so the event fires whatever the base class decides.
        Analytics.onEvent(this, "注册_手机号输入页面_确认手机号_确认" + getFirstLoginSuffix());
        return super.shouldSkipConfirm();
    }

    @Override
    protected boolean onCancelConfirm() {
        Analytics.onEvent(this, "注册_手机号输入页面_确认手机号_取消" + getFirstLoginSuffix());
        return super.onCancelConfirm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected LoginContract.PhoneConfirmPresenter createPresenter() {
        // The suffix is set right after construction, before the presenter is returned for use.
        RegisterPhonePresenter presenter = new RegisterPhonePresenter(this);
        presenter.setFirstLoginSuffix(getFirstLoginSuffix());
        return presenter;
    }
}
