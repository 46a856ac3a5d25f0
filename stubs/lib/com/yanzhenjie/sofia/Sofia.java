// Stand-in for Sofia's entry point (com.yanzhenjie.sofia, not served by any registry), under the
// shrunk names its caller SharkSappSelectCurrencyActivity uses:
// Sofia.with(activity).a() dark status-bar font, .a(int) status-bar colour.
package com.yanzhenjie.sofia;

import android.app.Activity;

public final class Sofia {
    private final Activity activity;

    private Sofia(Activity activity) {
        this.activity = activity;
    }

    public static Sofia with(Activity activity) {
        return new Sofia(activity);
    }

    /** statusBarDarkFont */
    public Sofia a() {
        d.a(activity, true);
        return this;
    }

    /** statusBarBackground */
    public Sofia a(int color) {
        d.a(activity, color);
        return this;
    }
}
