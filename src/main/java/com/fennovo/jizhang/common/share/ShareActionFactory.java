/*
 * Wraps ShareAction creation in one static call. Each call returns a new, unconfigured action tied
 * to the given activity, so no state carries over between shares.
 */
package com.fennovo.jizhang.common.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

/**
 * Makes the share action callers fill in (media, platform) and then fire with share().
 */
public final class ShareActionFactory {
    private ShareActionFactory() {
    }

    public static ShareAction create(Activity activity) {
        return new ShareAction(activity);
    }
}
