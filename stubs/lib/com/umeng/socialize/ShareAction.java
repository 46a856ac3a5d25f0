// Stand-in for Umeng social's ShareAction (com.umeng.socialize, not served by any registry).
// Written from its callers (com.fennovo.jizhang.common.share.ShareActionFactory creates it for an
// Activity; SharkCurrencySappBaseActivity calls withMedia(UMWeb), setPlatform(SHARE_MEDIA),
// share()). Nothing is sent to any platform: share() logs what would have been shared and keeps
// it in SHARED for tests to read.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private static final String TAG = "ShareAction";

    /** One record per share(), in call order. Tests may clear it. */
    public static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<Shared>());

    /** What one share() would have sent. */
    public static final class Shared {
        public final SHARE_MEDIA platform;
        public final String url;
        public final String title;
        public final String description;
        /** The thumbnail's resource name, or null. */
        public final String thumb;

        Shared(SHARE_MEDIA platform, String url, String title, String description, String thumb) {
            this.platform = platform;
            this.url = url;
            this.title = title;
            this.description = description;
            this.thumb = thumb;
        }

        @Override
        public String toString() {
            return "Shared{platform=" + platform + ", url=" + url + ", title=" + title
                    + ", description=" + description + ", thumb=" + thumb + "}";
        }
    }

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        Shared shared = new Shared(platform,
                web == null ? null : web.getUrl(),
                web == null ? null : web.getTitle(),
                web == null ? null : web.getDescription(),
                web == null || web.getThumb() == null ? null : web.getThumb().toString());
        SHARED.add(shared);
        Log.i(TAG, "share from " + (activity == null ? "null" : activity.getClass().getSimpleName()) + ": " + shared);
    }
}
