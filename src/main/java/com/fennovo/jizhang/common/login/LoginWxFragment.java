/*
 * Shows the WeChat login screen, with an optional trial path and an optional close button, all
 * driven by the three flags that newInstance stores in the arguments. Tapping WeChat login starts
 * UMShareAPI authorization, and onComplete turns the returned profile fields into the request map
 * for the presenter's WeChat login. The presenter, created in onAttach, calls back
 * onLoginSucceeded or onTrialLogin, and each returns RESULT_OK with a loginType. authInProgress
 * links the auth listener to onPause and onResume, so a loading dialog covers the screen while the
 * user is away in WeChat.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovo.common.utils.AppUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.base.BaseFragment;
import com.fennovo.jizhang.common.user.UserSession;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginWxFragment extends BaseFragment implements LoginContract.LoginWxView {
    LoginContract.LoginWxPresenter presenter;

    /**
     * Set to true when auth starts, and set back to false on cancel, complete or error. onPause
     * and onResume read it to decide about the loading dialog.
     */
    boolean authInProgress = false;

    /**
     * Cleared to null after dismissal, so the next showLoading builds a new dialog.
     */
    AlertDialog loadingDialog;

    /**
     * The flags travel as fragment arguments rather than constructor fields, so they survive when
     * the fragment is recreated.
     */
    public static LoginWxFragment newInstance(boolean showTrial, boolean showClose, boolean first) {
        LoginWxFragment fragment = new LoginWxFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("showTrial", showTrial);
        bundle.putBoolean("showClose", showClose);
        bundle.putBoolean("first", first);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void continueTrialLogin() {
        presenter.trialLogin();
    }

    private void startWxAuth() {
        // If WeChat is missing, a toast is shown and auth never starts, so authInProgress stays
        // false.
        if (!AppUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
            Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // The config is applied before getPlatformInfo, so this request asks for authorization
        // when it fetches the user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                // Clears the flag and removes the loading dialog that onPause may have shown.
                authInProgress = false;
                hideLoading();

                Analytics.trackEvent(getContext(), "微信登录_取消登录" + getFirstLoginSuffix());
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
                // the auth result holds tokens, so only its keys are logged
                a.a.a_2.a("tester").a("onComplete map keys:" + map.keySet());

                // Keys the SDK did not return become null values in the map. Phone and email are
                // always empty strings, platform is always "wx", and guest_id comes from the
                // current session.
                Map<String, String> data = new HashMap<>();
                data.put("wx_usid", map.get("uid"));
                data.put("wx_openid", map.get("openid"));
                data.put("nickname", map.get("name"));
                data.put("phone", "");
                data.put("photo", map.get("profile_image_url"));
                data.put("email", "");
                data.put("platform", "wx");
                data.put("gender", UserSession.convertGender(map.get("gender")));
                data.put("guest_id", UserSession.getGuestId());

                authInProgress = false;
                presenter.wxLogin(data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable error) {
                authInProgress = false;
                hideLoading();

                // The label carries the action code and the error message, for example "code=0
                // msg=...".
                Analytics.trackEventWithLabel(getContext(), "微信登录_登录失败" + getFirstLoginSuffix(), "code=" + action + " msg=" + error.getMessage());
            }

            @Override
            public void onStart(SHARE_MEDIA media) {
                // With the flag now set, onPause shows the loading dialog when the user switches
                // to WeChat.
                authInProgress = true;
            }
        });
    }

    private boolean isFirstFromArguments() {
        // Without arguments the fragment is treated as not the first login.
        if (getArguments() == null)
            return false;

        return getArguments().getBoolean("first", false);
    }

    @Override
    public void onLoginSucceeded(String loginType) {
        Intent data = new Intent();
        data.putExtra("loginType", loginType);
        returnResult(Activity.RESULT_OK, data);
        close();
    }

    @Override
    public void showLoading() {
        // Returns early when a dialog is already showing, or when there is no context, as happens
        // after detach.
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Unlike the phone screen's dialog, this one stays cancelable by default, so the user can
        // dismiss it.
        loadingDialog = new AlertDialog.Builder(getContext())
                .setView(R.layout.sk_widget_loading)
                .create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Skips the dialog when the fragment has no context or is detached.
        if (getContext() == null)
            return;

        if (isDetached())
            return;

        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onTrialLogin() {
        // Returns loginType "trial_login", the same way a real login returns its type.
        Intent data = new Intent();
        data.putExtra("loginType", "trial_login");
        returnResult(Activity.RESULT_OK, data);
        close();
    }

    /**
     * The positive button retries WeChat auth. The negative button records the choice and asks the
     * presenter for a trial login, whose success arrives through onTrialLogin.
     */
    public void showTrialDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("使用微信登录数据更安全，仍然试用吗？")
                .setPositiveButton("微信登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startWxAuth();
                    }
                })
                .setNegativeButton("仍然试用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEventWithLabel(getContext(), "点击仍然试用", "点击仍然试用");

                        continueTrialLogin();
                    }
                })
                .show();
    }

    public String getFirstLoginSuffix() {
        // For example, with first=true, "微信登录_显示微信登录页" gets the "_首次" suffix; without arguments or
        // with first=false, nothing is added.
        if (getArguments() != null
                && isFirstFromArguments()) {
            return "_首次";
        } else {
            return "";
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Records the page view once the host activity is created.
        Analytics.trackEvent(getContext(), "微信登录_显示微信登录页" + getFirstLoginSuffix());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result to the WeChat SDK so it can finish any pending authorization.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The arguments were set in newInstance before attach, so the suffix is already known
        // here.
        presenter = new LoginWxPresenterImpl(this);
        presenter.setEventSuffix(getFirstLoginSuffix());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sk_jizhang_fragment_login, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses the dialog together with the view, so it does not outlive the screen.
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving for WeChat during auth puts the loading dialog up, so it is already showing when
        // the user comes back.
        if (authInProgress) {
            showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the dialog while auth is still pending and removes it once the listener has
        // cleared the flag.
        if (!authInProgress) {
            hideLoading();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View closeButton = view.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getContext(), "微信登录_关闭微信登录页" + getFirstLoginSuffix());
                // Sets a canceled result before finishing the host activity, so the caller learns
                // the user closed the screen.
                returnResultCode(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        view.findViewById(R.id.wxLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getContext(), "微信登录_点击登录按钮_微信登录页" + getFirstLoginSuffix());
                startWxAuth();
            }
        });

        TextView orText = view.findViewById(R.id.or);

        TextView trialView = view.findViewById(R.id.trial);
        // ORs in the underline flag, so the paint's existing flags stay as they are.
        trialView.getPaint().setFlags(trialView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        trialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(getContext(), "微信登录_点击登录按钮_试用弹框" + getFirstLoginSuffix());
                showTrialDialog();
            }
        });

        TextView moreLogin = view.findViewById(R.id.moreLogin);
        moreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog gets the showTrial and first flags. Only its trial item is
                // handled, and it leads to the same confirm dialog as the trial link.
                LoginBottomDialog.newInstance(getArguments().getBoolean("showTrial", false), isFirstFromArguments())
                        .setTrialListener(new LoginBottomDialog.OnTrialClickListener() {
                            @Override
                            public void onTrialClick(int viewId) {
                                if (viewId == R.id.trialItem) {
                                    Analytics.trackEvent(getContext(), "点击直接试用" + getFirstLoginSuffix());
                                    showTrialDialog();
                                }
                            }
                        })
                        .show(getChildFragmentManager(), "login_bottom");
            }
        });

        // Without arguments, the close button and trial link keep the visibility set in the
        // layout.
        if (getArguments() != null) {
            boolean showClose = getArguments().getBoolean("showClose", false);
            if (showClose) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }

            boolean showTrial = getArguments().getBoolean("showTrial", false);
            // The "or" separator is hidden along with the trial link, so no separator is left with
            // nothing after it.
            if (!showTrial) {
                orText.setVisibility(View.GONE);
                trialView.setVisibility(View.GONE);
            }
        }
    }
}
