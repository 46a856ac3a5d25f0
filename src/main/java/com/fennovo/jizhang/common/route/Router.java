/*
 * Starts screens of this app by path. build makes a Postcard, withString adds extras, and navigate
 * sends an implicit intent limited to the app's package. pending holds one Postcard between a
 * login prompt and the login's end, and the static navigate releases it. dispatch is the second
 * hop: the activity that receives started links runs it to forward the link to the screen that
 * declares the path.
 */
package com.fennovo.jizhang.common.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Opens the app's shark://jizhang/... paths. A path is sent as the action "&lt;package&gt;.VIEW"
 * with its uri and string extras, to whichever screen of the app declares it; a path no screen
 * declares opens nothing.
 */
public class Router {

    /**
     * The route that waits for a login to finish, if any.
     */
    static Postcard pending;

    public static Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Goes on to the route that waited for the login (posted as RouteEvent once logged in).
     */
    public static void navigate(Activity activity) {
        // The field is cleared before navigating, so a waiting route is taken at most once even if
        // this is called again.
        Postcard next = pending;
        pending = null;
        if (next != null) {
            next.navigate(activity);
        }
    }

    // ---- for UriDispatchActivity ----

    /**
     * Opens the screen that declares the link the activity was started with, handing on its
     * extras. Screens are asked for without the DEFAULT category, which theirs leave out so that
     * only the dispatching activity takes a started link; it is passed over here. A link no other
     * screen declares opens nothing.
     */
    public static void dispatch(Activity activity) {
        Intent link = activity.getIntent();
        // The action and package match what Postcard.navigate sets, so the forwarded intent
        // matches the same screen declarations.
        Intent intent = new Intent(activity.getPackageName() + ".VIEW", link.getData())
                .setPackage(activity.getPackageName());
        if (link.getExtras() != null) {
            intent.putExtras(link.getExtras());
        }
        // Flags 0, unlike the default-only match used when starting an activity, also lists
        // screens that leave out the DEFAULT category. The first match that is not this activity
        // wins, which keeps the dispatcher from starting itself again.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!info.activityInfo.name.equals(activity.getClass().getName())) {
                // setClassName makes the intent explicit, so it reaches that screen even though
                // the screen has no DEFAULT category.
                activity.startActivity(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
                return;
            }
        }
    }

    public static class Postcard {
        final String path;
        /**
         * One intent per Postcard collects the extras. navigate later fills in the action, data
         * and package on this same intent.
         */
        final Intent intent = new Intent();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public void navigate(Context context) {
            intent.setAction(context.getPackageName() + ".VIEW")
                    .setData(Uri.parse(path))
                    .setPackage(context.getPackageName());
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When no screen matches, nothing is started, rather than startActivity throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
