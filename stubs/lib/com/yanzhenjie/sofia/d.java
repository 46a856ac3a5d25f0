// Stand-in for Sofia's status-bar helpers (com.yanzhenjie.sofia, not served by any registry),
// under the shrunk names its caller ActivityExt.kt uses:
//   d.a(Activity, boolean)  dark (true) or light status-bar icons and text
//   d.a(Activity, int)      status-bar background colour
package com.yanzhenjie.sofia;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class d {
    private d() {
    }

    /** Dark status-bar icons on API 23+ (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); earlier APIs have none. */
    public static void a(Activity activity, boolean darkFont) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Status-bar colour on API 21+ (Window.setStatusBarColor); earlier APIs keep the system's. */
    public static void a(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
