// Stand-in for Umeng social's UMAuthListener (com.umeng.socialize, not served by any registry).
// Written from its implementer in LoginWxFragment: the four answers to UMShareAPI.getPlatformInfo.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    /** The user's profile on the platform (keys such as uid, openid, name, profile_image_url, gender). */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable error);

    void onCancel(SHARE_MEDIA platform, int action);
}
