/*
 * Starts WeChat authorization through the UMeng share SDK and turns the returned profile into the
 * field map a WeChat login request takes. Static state links the steps: the listener's onStart
 * sets authInProgress, the screen's onPause then shows a loading dialog, and any outcome clears
 * the flag and dismisses the dialog through authDone. Screens must forward their onPause and
 * onResume here.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fennovo.common.utils.AppUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserSession;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat authorization for screens other than LoginWxFragment, the same way: the user's WeChat
 * profile comes back as the fields of a WeChat login request. While WeChat is in front the
 * screen pauses; a loading dialog covers it until the answer comes.
 */
public class WeChatAuthHelper {
    /**
     * Static, so one authorization at a time is tracked across all screens.
     */
    static boolean authInProgress;
    /**
     * Built from the paused screen's context and set back to null on dismiss, so the next pause
     * can build a fresh one.
     */
    static AlertDialog loadingDialog;

    public interface WeChatAuthCallback {
        void onSuccess(Map<String, String> data);
    }

    public static void login(final Activity activity, final WeChatAuthCallback callback) {
        // Checks for the WeChat package before calling the SDK; without it, only a toast is shown
        // and the callback never runs.
        if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize before it fetches the user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                authInProgress = true;
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
                // The state is cleared before the callback runs, so any login the callback starts
                // begins with no authorization dialog left over.
                authDone();
                Map<String, String> data = new HashMap<>();
                data.put("wx_usid", map.get("uid"));
                data.put("wx_openid", map.get("openid"));
                data.put("nickname", map.get("name"));
                // Phone and email go as empty strings; the ids, nickname and photo are copied from
                // the SDK's keys and are null if a key is absent.
                data.put("phone", "");
                data.put("photo", map.get("profile_image_url"));
                data.put("email", "");
                data.put("platform", "wx");
                data.put("gender", UserSession.convertGender(map.get("gender")));
                data.put("guest_id", UserSession.getGuestId());
                callback.onSuccess(data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable error) {
                authDone();
                Toast.makeText(activity, "微信授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                // Cancelling only clears the state: no toast and no callback.
                authDone();
            }
        });
    }

    public static void onPause(Context context) {
        // The null check keeps a second pause from stacking another dialog.
        if (authInProgress && loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(context)
                    .setView(R.layout.sk_widget_loading)
                    .create();
            loadingDialog.show();
        }
    }

    public static void onResume() {
        // If authorization is still running on return, the dialog stays until the listener reports
        // an outcome.
        if (!authInProgress) {
            hideLoading();
        }
    }

    static void authDone() {
        authInProgress = false;
        hideLoading();
    }

    static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
