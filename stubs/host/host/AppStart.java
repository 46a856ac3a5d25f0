/*
 * The start: stands in for the device around the app (the launcher, the activity manager and the
 * remote servers). Under Robolectric it starts host.StubServer, points the app's base-URL settings
 * at it, grants the permissions the manifest asks for, launches the manifest's launcher activity
 * (or -Dstart.activity=<class> with -Dstart.extras=k=v,k2=v2 as string extras), follows every
 * activity the app starts as the system would, and once the app is idle saves a PNG of the screen
 * (<build dir>/start-<Activity>.png) and prints the texts on screen (also written to
 * <build dir>/start-<Activity>.txt).
 *
 * Not a test: its name is outside Surefire's default includes. Run it with
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
 *       [-Dstart.activity=<fully.qualified.Activity>] [-Dstart.extras=key=value,key2=value2]
 * Other settings: -Dstart.timeout=<real ms, 20000> -Dstart.step=<clock ms per round, 500>
 *   -Dstart.quiet=<unchanged rounds that end the run, 6> -Dstart.qualifiers=<Robolectric qualifiers>
 *   -Dstart.out=<output folder>.
 * -Dstart.login=<phone>:<password> first signs in as that user (the account screens need one):
 * the account is made on the stand-in server, then the app logs in through its account client.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Static String settings holding a base URL; missing classes or fields are skipped. */
    static final String[][] BASE_URL_SETTINGS = {
            {"com.fennovo.currency.app.SharkCurrencyApp", "BASE_URL"},
            {"com.fennovo.configparams.ConfigManager", "BASE_URL"},
            {"com.fennovo.appconver.ConverManager", "BASE_URL"},
            {"com.fennovo.feedback.ApiConfig", "BASE_URL"},
            {"com.fennovo.jizhang.common.login.api.ApiClient", "BASE_URL"},
    };

    /** One activity the start runs, in task order. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Intent intent;
        /** Who gets the result, or null. */
        Entry caller;
        int requestCode = -1;
        /** The intent as started (ShadowActivity.receiveResult looks the request up by it). */
        Intent requestIntentForResult;
        boolean resumed;
        boolean destroyed;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> answeredPermissions = new IdentityHashMap<>();
    private Application app;
    private PackageManager pm;
    private String pkg;
    private Entry last;

    @Test
    public void start() throws Throwable {
        StubServer server = StubServer.start();
        Throwable crash = null;
        try {
            String qualifiers = System.getProperty("start.qualifiers");
            if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
            app = RuntimeEnvironment.getApplication();
            pm = app.getPackageManager();
            pkg = app.getPackageName();
            log("app " + pkg + " (" + app.getClass().getName() + "), stub server " + server.baseUrl());
            pointBaseUrls(server.baseUrl());
            String login = System.getProperty("start.login");
            if (login != null && !login.isEmpty()) login(login);
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES);
            if (info.requestedPermissions != null && info.requestedPermissions.length > 0) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
                log("granted " + String.join(", ", info.requestedPermissions));
            }
            Intent first = firstIntent(info);
            try {
                launch(first, null, -1);
                crash = runUntilIdle(server);
            } catch (Throwable t) {
                crash = t;
            }
            if (crash != null) {
                System.err.println("[start] the app crashed:");
                crash.printStackTrace();
            }
            report();
            log("server requests:");
            for (StubServer.Request r : server.requests()) log("  " + r);
        } finally {
            server.stop();
        }
        if (crash != null) throw crash;
    }

    // ---- settings and the first intent ------------------------------------------------------

    private void pointBaseUrls(String url) {
        ClassLoader loader = AppStart.class.getClassLoader();
        for (String[] s : BASE_URL_SETTINGS) {
            String where = s[0] + "." + s[1];
            Class<?> cls;
            try {
                cls = Class.forName(s[0], true, loader);
            } catch (ClassNotFoundException e) {
                log("skipped " + where + " (no such class)");
                continue;
            } catch (Throwable t) {
                log("skipped " + where + " (class init failed: " + t + ")");
                continue;
            }
            if (setStatic(cls, s[1], url)) {
                log("set " + where + " = " + url);
            } else {
                log("skipped " + where + " (no settable field)");
            }
        }
    }

    /** Sets a static field, or a Kotlin companion/object property through its setter. */
    private static boolean setStatic(Class<?> cls, String name, String value) {
        try {
            Field f = cls.getDeclaredField(name);
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, value);
                return true;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // try setters below
        }
        String setter = "set" + name;
        for (String holder : new String[]{null, "Companion", "INSTANCE"}) {
            try {
                Object target = null;
                Class<?> c = cls;
                if ("Companion".equals(holder)) {
                    Field cf = cls.getDeclaredField("Companion");
                    cf.setAccessible(true);
                    target = cf.get(null);
                    c = target.getClass();
                } else if ("INSTANCE".equals(holder)) {
                    Field inst = cls.getDeclaredField("INSTANCE");
                    target = inst.get(null);
                }
                Method m = c.getDeclaredMethod(setter, String.class);
                m.setAccessible(true);
                m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, value);
                return true;
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // next form
            }
        }
        return false;
    }

    /**
     * Makes the account phone:password on the stand-in server and signs in with it as the app's
     * login screen does (SkUtility.encode, AccountApi.login, UserSession.login). The account
     * classes are reached by name: the start also builds without them.
     */
    private void login(String spec) throws Exception {
        String phone = spec.substring(0, spec.indexOf(':'));
        ClassLoader loader = AppStart.class.getClassLoader();
        String password = (String) Class.forName("com.fennovo.jizhang.common.login.SkUtility", true, loader)
                .getMethod("encode", String.class).invoke(null, spec.substring(spec.indexOf(':') + 1));
        AccountService.instance().addAccount(phone, password);
        Object client = Class.forName("com.fennovo.jizhang.common.login.api.ApiClient", true, loader)
                .getMethod("getInstance").invoke(null);
        Object api = client.getClass().getMethod("getService").invoke(client);
        Object body = ((retrofit2.Call<?>) api.getClass().getMethod("login", String.class, String.class)
                .invoke(api, phone, password)).execute().body();
        Object user = body.getClass().getField("userInfo").get(body);
        Class.forName("com.fennovo.jizhang.common.user.UserSession", true, loader)
                .getMethod("login", user.getClass()).invoke(null, user);
        log("signed in as " + phone);
    }

    private Intent firstIntent(PackageInfo info) {
        String named = System.getProperty("start.activity");
        Intent intent;
        if (named != null && !named.trim().isEmpty()) {
            ActivityInfo found = findManifestActivity(info, named.trim());
            if (found == null) {
                StringBuilder b = new StringBuilder();
                if (info.activities != null) for (ActivityInfo a : info.activities) b.append("\n  ").append(a.name);
                throw new IllegalArgumentException("start.activity=" + named + " is not an activity of the manifest:" + b);
            }
            intent = new Intent().setComponent(new ComponentName(found.packageName, found.name));
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
            if (found == null || found.isEmpty()) {
                throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
            }
            ActivityInfo a = found.get(0).activityInfo;
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(a.packageName, a.name));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String kv : extras.split(",")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                intent.putExtra(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
            }
        }
        return intent;
    }

    private ActivityInfo findManifestActivity(PackageInfo info, String name) {
        if (info.activities == null) return null;
        for (ActivityInfo a : info.activities) {
            if (a.name.equals(name) || a.name.equals(pkg + name) || a.name.endsWith("." + name)) return a;
        }
        return null;
    }

    // ---- the system's part ------------------------------------------------------------------

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs rounds until nothing changes for start.quiet rounds or start.timeout passes; returns a crash. */
    private Throwable runUntilIdle(StubServer server) {
        long timeout = Long.getLong("start.timeout", 20000L);
        long step = Long.getLong("start.step", 500L);
        int quietNeeded = Integer.getInteger("start.quiet", 6);
        long deadline = System.currentTimeMillis() + timeout;
        String before = null;
        int quiet = 0;
        int rounds = 0;
        while (System.currentTimeMillis() < deadline) {
            rounds++;
            try {
                shadowOf(Looper.getMainLooper()).idle();
                followSystem();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                followSystem();
            } catch (Throwable t) {
                return t;
            }
            waitForBackground(server, deadline);
            if (stack.isEmpty()) {
                log("no activity left: the app has finished");
                break;
            }
            String now = signature(server);
            if (now.equals(before) && server.inFlight() == 0) {
                if (++quiet >= quietNeeded) break;
            } else {
                quiet = 0;
                before = now;
            }
        }
        log("stopped after " + rounds + " rounds (" + (quiet >= quietNeeded ? "idle" : "time limit or app finished") + ")");
        return null;
    }

    /** Lets OkHttp/Retrofit threads finish talking to the stub server and post their callbacks. */
    private static void waitForBackground(StubServer server, long deadline) {
        try {
            Thread.sleep(60);
            long until = Math.min(deadline, System.currentTimeMillis() + 3000);
            while (server.inFlight() > 0 && System.currentTimeMillis() < until) Thread.sleep(20);
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String signature(StubServer server) {
        StringBuilder b = new StringBuilder();
        for (Entry e : stack) b.append(System.identityHashCode(e.activity)).append(' ');
        b.append("|req=").append(server.answered());
        b.append("|toasts=").append(ShadowToast.shownToastCount());
        for (Dialog d : showingDialogs()) b.append("|dialog=").append(System.identityHashCode(d));
        Entry top = top();
        if (top != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(top.activity.getWindow().getDecorView(), texts);
            b.append("|").append(String.join("\n", texts));
        }
        return b.toString();
    }

    /** Answers permission requests, follows started activities, tears down finished ones. */
    private void followSystem() {
        boolean changed = true;
        while (changed) {
            changed = answerPermissionRequests() | followStartedActivities() | removeFinished();
            if (changed) shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The system's permission dialog: granted if the app holds it (the manifest asked), else denied. */
    private boolean answerPermissionRequests() {
        boolean any = false;
        for (Entry e : new ArrayList<>(stack)) {
            if (e.destroyed) continue;
            ShadowActivity.PermissionsRequest req = shadowOf(e.activity).getLastRequestedPermission();
            if (req == null || answeredPermissions.get(e.activity) == req) continue;
            answeredPermissions.put(e.activity, req);
            String[] perms = req.requestedPermissions;
            int[] results = new int[perms.length];
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < perms.length; i++) {
                // The answer depends only on whether the app already holds the permission, and no
                // dialog is shown; on a device the system asks the user, who may deny even a
                // permission the manifest declares.
                results[i] = app.checkPermission(perms[i], android.os.Process.myPid(), android.os.Process.myUid());
                b.append(perms[i]).append(results[i] == PackageManager.PERMISSION_GRANTED ? "=granted " : "=denied ");
            }
            log("permission request " + req.requestCode + " from " + e.activity.getClass().getSimpleName() + ": " + b.toString().trim());
            e.activity.onRequestPermissionsResult(req.requestCode, perms, results);
            any = true;
        }
        return any;
    }

    private boolean followStartedActivities() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean any = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowApp.getNextStartedActivityForResult()) != null) {
            shadowApp.getNextStartedActivity(); // the same start, kept in a second list
            any = true;
            Intent intent = started.intent;
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue; // the system's permission dialog: answered by answerPermissionRequests
            }
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY); // as startActivity resolves
                if (ri != null && ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) {
                    cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
            ActivityInfo ai = null;
            if (cn != null && pkg.equals(cn.getPackageName())) {
                try {
                    ai = pm.getActivityInfo(cn, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // not in the manifest
                }
            }
            // Intents for other apps, or ones that no activity of this app resolves, are logged
            // and dropped; on a device the system would open the matching activity of the other
            // app.
            if (ai == null) {
                log("not followed (outside the app or not in the manifest): " + intent);
                continue;
            }
            Intent copy = new Intent(intent).setComponent(cn);
            launch(copy, top(), started.requestCode, ai, started.intent);
        }
        return any;
    }

    private void launch(Intent intent, Entry caller, int requestCode) {
        ActivityInfo ai;
        try {
            ai = pm.getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("not in the manifest: " + intent.getComponent(), e);
        }
        launch(intent, caller, requestCode, ai, intent);
    }

    private void launch(Intent intent, Entry caller, int requestCode, ActivityInfo ai, Intent requestIntent) {
        String cls = ai.name;
        int flags = intent.getFlags();
        // With CLEAR_TASK and NEW_TASK every entry is destroyed, since the list is the only task;
        // on a device only the task that the activity is started into is cleared.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(top(), false);
        }
        Entry existing = null;
        for (Entry e : stack) if (!e.destroyed && e.activity.getClass().getName().equals(cls)) existing = e;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        // singleInstance is handled as singleTask inside the one list, whereas on a device a
        // singleInstance activity is kept alone in a task of its own.
        boolean singleTask = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask;
        if (existing != null && clearTop) {
            while (top() != existing) destroy(top(), false);
            if (singleTop || singleTask) {
                log("new intent to " + existing.activity.getClass().getSimpleName() + ": " + intent);
                if (!existing.resumed) existing.controller.restart();
                existing.controller.newIntent(intent);
                if (!existing.resumed) existing.controller.resume();
                existing.resumed = true;
                return;
            }
            destroy(existing, false);
        } else if (existing != null && existing == top() && singleTop) {
            log("new intent to " + existing.activity.getClass().getSimpleName() + ": " + intent);
            existing.controller.newIntent(intent);
            return;
        }
        Entry prev = top();
        if (prev != null && prev.resumed) {
            prev.controller.pause();
            prev.resumed = false;
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(cls, false, AppStart.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("manifest activity " + cls + " has no class", e);
        }
        log("start " + cls + " " + intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        Entry entry = new Entry(controller, intent);
        if (requestCode >= 0) {
            entry.caller = caller;
            entry.requestCode = requestCode;
        }
        entry.requestIntentForResult = requestIntent;
        stack.add(entry);
        last = entry;
        controller.setup();
        entry.resumed = true;
        if (prev != null && !prev.destroyed) {
            if (prev.activity.isFinishing()) destroy(prev, false);
            else prev.controller.stop();
        }
    }

    private boolean removeFinished() {
        boolean any = false;
        for (Entry e : new ArrayList<>(stack)) {
            if (!e.destroyed && e.activity.isFinishing()) {
                destroy(e, true);
                any = true;
            }
        }
        return any;
    }

    /** Finishes an entry; if it was on top, the one below comes back (with the result if asked). */
    private void destroy(Entry e, boolean bringBack) {
        boolean wasTop = e == top();
        log("finish " + e.activity.getClass().getName());
        if (e.resumed) e.controller.pause();
        if (e.resumed || wasTop) e.controller.stop();
        e.resumed = false;
        e.controller.destroy();
        e.destroyed = true;
        stack.remove(e);
        if (e.caller != null && !e.caller.destroyed) {
            ShadowActivity sa = shadowOf(e.activity);
            shadowOf(e.caller.activity).receiveResult(e.requestIntentForResult, sa.getResultCode(), sa.getResultIntent());
        }
        Entry top = top();
        if (bringBack && wasTop && top != null && !top.resumed) {
            top.controller.restart().resume();
            top.resumed = true;
            last = top;
        }
    }

    // ---- what is on screen ------------------------------------------------------------------

    private static List<Dialog> showingDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.add(d);
        return out;
    }

    private void report() throws Exception {
        Entry shown = top() != null ? top() : last;
        if (shown == null) {
            System.out.println("Activity: (none)");
            return;
        }
        Activity activity = shown.activity;
        String simple = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        List<String> lines = new ArrayList<>();
        lines.add("Activity: " + activity.getClass().getName() + (shown.destroyed ? " (finished)" : ""));
        collectTexts(decor, lines);
        List<Dialog> dialogs = showingDialogs();
        for (Dialog d : dialogs) {
            lines.add("Dialog: " + d.getClass().getName());
            collectTexts(d.getWindow().getDecorView(), lines);
        }
        if (ShadowToast.shownToastCount() > 0) lines.add("Toast: " + oneLine(ShadowToast.getTextOfLatestToast()));

        Path out = outputDir();
        Files.createDirectories(out);
        File png = out.resolve("start-" + simple + ".png").toFile();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : dialogs) drawDialog(canvas, d, decor.getWidth(), decor.getHeight());
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Path txt = out.resolve("start-" + simple + ".txt");
        Files.write(txt, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        for (String l : lines) System.out.println(l);
        log("screen saved to " + png + " (" + decor.getWidth() + "x" + decor.getHeight() + "), texts to " + txt);
    }

    private static void drawDialog(Canvas canvas, Dialog d, int w, int h) {
        View v = d.getWindow().getDecorView();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        canvas.save();
        // Every dialog is drawn centred, whatever its window gravity; on a device, a dialog whose
        // window has bottom gravity, for example, is placed at the bottom.
        canvas.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
        v.draw(canvas);
        canvas.restore();
    }

    /** Visible TextViews' texts in tree order; an empty EditText (or TextView) with a hint gives "hint: ...". */
    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && onScreen(v)) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                out.add(oneLine(text));
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                // an EditText, or any TextView that shows its hint while empty
                out.add("hint: " + oneLine(tv.getHint()));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static boolean onScreen(View v) {
        if (v.getWidth() == 0 && v.getHeight() == 0) return false;
        return v.getGlobalVisibleRect(new Rect());
    }

    private static String oneLine(CharSequence s) {
        return s.toString().replace("\r", "").replace("\n", "\\n");
    }

    /** -Dstart.out, else the build folder this class was compiled into, else ./target. */
    private static Path outputDir() {
        String p = System.getProperty("start.out");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        try {
            URL u = AppStart.class.getClassLoader().getResource("host/AppStart.class");
            if (u != null && "file".equals(u.getProtocol())) {
                // <build>/test-classes/host/AppStart.class -> <build>
                return Paths.get(u.toURI()).getParent().getParent().getParent();
            }
        } catch (Exception ignored) {
            // fall back
        }
        return Paths.get("target");
    }

    private static void log(String s) {
        System.err.println("[start] " + s);
    }
}
