/*
 * Runs the phone-and-password login screen, which is opened for a result through start, with a
 * "first" flag kept in the intent. onCreate binds the views and sends every click to onClick. It
 * also builds a LoginPhonePresenterImpl with this activity as its view and registers with EventBus
 * until onDestroy. Password and WeChat logins go to the presenter, which reports back through the
 * LoginPhoneView callbacks (loading, error dialogs, onLoginSucceeded). The register and
 * find-password screens are started with request codes 111 and 112, and an RESULT_OK from either
 * one counts as a successful phone login. The "first" flag adds a suffix to every analytics event
 * name.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.base.BaseActivity;
import com.fennovo.jizhang.common.event.CloseLoginEvent;
import com.fennovo.jizhang.common.event.RouteEvent;
import com.fennovo.jizhang.common.route.Router;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, LoginContract.LoginPhoneView {
    EditTextPlus phoneInput;
    EditTextPlus passwordInput;
    TextView loginButton;
    TextView registerButton;
    TextView findPasswordButton;
    TextView wxLoginButton;
    View closeButton;
    View otherLoginView;

    /**
     * Built in onCreate with this activity as its view, so it is null before onCreate runs.
     */
    LoginContract.LoginPhonePresenter presenter;

    /**
     * Kept after it is dismissed, and checked with isShowing so that only one loading dialog is on
     * screen at a time.
     */
    AlertDialog loadingDialog;

    /**
     * The caller picks the request code. The "first" extra is read back by isFirstLogin, which
     * gives false when the extra is absent.
     */
    public static void start(Activity activity, boolean first, int requestCode) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        intent.putExtra("first", first);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isFirstLogin() {
        return getIntent().getBooleanExtra("first", false);
    }

    /**
     * The positive button opens find-password with code 112, so a successful reset comes back
     * through onActivityResult as a phone login. The negative button does nothing beyond the
     * dialog's own dismissal.
     */
    @Override
    public void showPasswordErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage("账号或密码错误,找回密码？")
                .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FindPasswordActivity.start(activity, 112);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onLoginSucceeded(String loginType) {
        Intent data = new Intent();
        data.putExtra("loginType", loginType);

        returnResult(Activity.RESULT_OK, data);
        close();
    }

    /**
     * Offers the same find-password route as the wrong-password dialog, with the same 112 code.
     */
    @Override
    public void showTooManyAttemptsDialog() {
        new AlertDialog.Builder(this)
                .setMessage("账号或密码错误次数过多，请1小时后再试")
                .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FindPasswordActivity.start(activity, 112);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void showLoading() {
        // Skips the dialog once the activity is finishing, because its window is going away and
        // cannot host a new dialog.
        if (isFinishing()) {
            return;
        }

        // A second call while the dialog is up returns early, so repeated calls do not stack
        // dialogs.
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            return;
        }

        // Not cancelable, so the back key cannot close it; only hideLoading does.
        loadingDialog = new AlertDialog.Builder(this)
                .setView(R.layout.sk_widget_logging)
                .setCancelable(false)
                .create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }

        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The transition is set right after super.finish so it replaces the default exit
        // animation, and only when the "bottom_to_top" extra is true.
        if (shouldAnimateBottomToTop()) {
            overridePendingTransition(R.anim.sapp_fade_in, R.anim.sapp_bottom_to_top_out);
        }
    }

    @Override
    public void onTrialLogin() {

    }

    /**
     * For example, with first=true the display event becomes "手机登录_显示登录页_首次"; otherwise the event
     * name is used as is.
     */
    public String getFirstLoginSuffix() {
        return isFirstLogin() ? "_首次" : "";
    }

    public boolean shouldAnimateBottomToTop() {
        return getIntent().getBooleanExtra("bottom_to_top", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This screen never starts request 110 itself. A successful result for it is handed back
        // to this activity's caller with the child's data unchanged.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 111
                || requestCode == 112) {
            // 111: register, 112: find password
            if (resultCode == RESULT_OK) {
                // The child's result data is dropped, and the caller gets a fresh intent whose
                // loginType is "phone_login".
                onLoginSucceeded("phone_login");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and each branch returns, so one click runs one action.
        int id = v.getId();
        if (id == R.id.login) {
            String phoneNumber = phoneInput.getPhoneNumber();
            String password = passwordInput.getText().toString();
            // The values go to the presenter as read, with no checks here.
            presenter.login(phoneNumber, password);
            return;
        }
        if (id == R.id.register) {
            RegisterActivity.start(this, isFirstLogin(), 111);
            Analytics.trackEventWithLabel(this, "注册", "点击注册");
            return;
        }
        if (id == R.id.findPassword) {
            FindPasswordActivity.start(this, 112);
            return;
        }
        if (id == R.id.wxLogin) {
            Analytics.trackEvent(this, "微信登录_点击登录按钮_手机登录页" + getFirstLoginSuffix());
            // Only success is handled here, and the auth map goes unchanged to the presenter's
            // WeChat login.
            WeChatAuthHelper.login(this, new WeChatAuthHelper.WeChatAuthCallback() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    LoginPhoneActivity.this.presenter.wxLogin(map);
                }
            });
            return;
        }
        if (id == R.id.closeBtn) {
            Analytics.trackEvent(this, "手机登录_关闭登录页" + getFirstLoginSuffix());
            // No result is set on this path, so the caller receives the default RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sk_jizhang_activity_login_phone);

        otherLoginView = findViewById(R.id.otherLogin);
        // When the flag is set, the whole alternative-login area is removed from the layout.
        if (FeatureFlags.hideOtherLogin) {
            otherLoginView.setVisibility(View.GONE);
        }

        phoneInput = findViewById(R.id.phoneNumber);
        passwordInput = findViewById(R.id.phonePassword);
        loginButton = findViewById(R.id.login);
        registerButton = findViewById(R.id.register);
        findPasswordButton = findViewById(R.id.findPassword);
        wxLoginButton = findViewById(R.id.wxLogin);
        closeButton = findViewById(R.id.closeBtn);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        presenter = new LoginPhonePresenterImpl(this);
        // The suffix is set once, which is enough because the "first" extra does not change for
        // the life of the activity.
        presenter.setEventSuffix(getFirstLoginSuffix());

        EventBus.getDefault().register(this);

        String phone = UserSession.getSavedPhone();
        // Pre-fills the field only when a saved phone number exists and is not empty.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setInputEditText(phone);
        }

        EditTextUtils.setupInput(phoneInput.getInputEditText());

        Analytics.trackEvent(this, "手机登录_显示登录页" + getFirstLoginSuffix());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseLoginEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteEvent event) {
        Router.navigate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards the lifecycle to WeChatAuthHelper, paired with the onResume hook below.
        WeChatAuthHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeChatAuthHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
