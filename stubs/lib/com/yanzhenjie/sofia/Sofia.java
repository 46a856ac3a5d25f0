// Stand-in for Sofia's entry point (com.yanzhenjie.sofia, not served by any registry), written from
// its caller SharkSappSelectCurrencyActivity: Sofia.with(activity), statusBarDarkFont() and
// statusBarBackground(int).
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

    public Sofia statusBarDarkFont() {
        d.a(activity, true);
        return this;
    }

    public Sofia statusBarBackground(int color) {
        d.a(activity, color);
        return this;
    }
}
