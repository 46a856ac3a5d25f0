// Stand-in for Umeng social's UMImage (com.umeng.socialize.media, not served by any registry).
// Written from its caller SharkCurrencySappBaseActivity: UMImage(Context, drawable resource id),
// used as a web link's thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** The resource's name, e.g. "share_app_icon" (its number if the name can't be found). */
    @Override
    public String toString() {
        try {
            return context.getResources().getResourceEntryName(resourceId);
        } catch (RuntimeException e) {
            return String.valueOf(resourceId);
        }
    }
}
