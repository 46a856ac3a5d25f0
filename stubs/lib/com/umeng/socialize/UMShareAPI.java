// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize, not served by any registry).
// Written from its callers (LoginWxFragment, LoginWxActivity): get(Context), setShareConfig,
// getPlatformInfo(Activity, SHARE_MEDIA, UMAuthListener), onActivityResult. There is no WeChat
// here: getPlatformInfo answers for a stand-in WeChat user when the WeChat package is installed,
// and with an error when it is not, always later on the main thread as the real sign-in would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    /** The WeChat app's package name. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The action number passed to the listener for a profile request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config == null ? new UMShareConfig() : config;
    }

    /**
     * The stand-in WeChat user's profile: uid, openid, name, profile_image_url, gender ("男"),
     * with the values a test may read to check what the login sent on.
     */
    public static Map<String, String> standInWeChatUser() {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("uid", "stand-in-wx-unionid");
        user.put("openid", "stand-in-wx-openid");
        user.put("name", "微信用户");
        user.put("profile_image_url", "");
        user.put("gender", "男");
        return Collections.unmodifiableMap(user);
    }

    /**
     * Asks for the user's profile on {@code platform}: onStart now, then (posted to the main
     * thread) onComplete with the stand-in user if WeChat is installed, else onError.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final boolean installed = isInstalled(activity != null ? activity : context, WECHAT_PACKAGE);
        // The SDK authorizes again on every call when needAuthOnGetUserInfo is set. This stub only
        // logs the flag and never acts on it.
        Log.i(TAG, "getPlatformInfo " + platform + " needAuth=" + config.needAuthOnGetUserInfo()
                + " wechatInstalled=" + installed);
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (installed && platform == SHARE_MEDIA.WEIXIN) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new LinkedHashMap<>(standInWeChatUser()));
                } else if (!installed) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new UnsupportedOperationException("No sign-in for " + platform));
                }
            }
        });
    }

    /** Results of the platform's sign-in screen: the stand-in opens none, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult request=" + requestCode + " result=" + resultCode);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
