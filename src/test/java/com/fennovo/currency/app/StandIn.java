/*
 * Shared test support that starts one StubServer for the whole process and points every client's
 * static base URL at it. It also clears process-wide caches left behind by an earlier test's
 * Application, opens the activity a screen last started, and pumps the main looper until an
 * asynchronous condition holds. Tests call server() first, in a field initializer or @Before, so
 * the URLs and the cleared caches are in place before any activity is built. next() and await()
 * then work on the screens those tests create.
 */
package com.fennovo.currency.app;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.fennovo.appconver.ConverManager;
import com.fennovo.configparams.ConfigManager;
import com.fennovo.feedback.ApiConfig;
import com.fennovo.jizhang.common.login.api.ApiClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, started once and shared (clients keep their base URL), with the app's
 * server settings pointed at it.
 */
public final class StandIn {
    /**
     * Created on the first call to server() and kept for the rest of the JVM, so every test class
     * talks to the same port.
     */
    private static StubServer server;

    public static StubServer server() {
        // Runs on every call, not only the first, because each test gets a fresh Application while
        // these statics outlive it.
        forgetEarlierApplication();
        if (server == null) {
            server = StubServer.start();
        }
        // Reassigned on every call rather than once, so all five clients always match the running
        // server's URL.
        SharkCurrencyApp.BASE_URL = server.baseUrl();
        ConfigManager.BASE_URL = server.baseUrl();
        ConverManager.BASE_URL = server.baseUrl();
        ApiConfig.BASE_URL = server.baseUrl();
        ApiClient.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * The support library keeps the first Application in a static factory, and FileProvider the
     * first folders it read, for the process; each test has an Application of its own.
     */
    private static void forgetEarlierApplication() {
        try {
            Field field = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            // The field is static, so the target object is null. Clearing it lets the factory be
            // rebuilt around the current test's Application.
            field.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Turned into a test failure so that stale state is never kept silently.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen that {@code from} started last, resolved as a device starts it: exactly
     * one screen takes it (an implicit intent with the DEFAULT category).
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // MATCH_DEFAULT_ONLY keeps only activities whose filter carries the DEFAULT category, as
        // startActivity would. Any count other than one fails the test.
        List<ResolveInfo> takers = from.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, takers.size());
        Class<? extends Activity> type = Class.forName(takers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; answers from the server arrive on other
     * threads first.
     */
    public static void await(BooleanSupplier condition) {
        // Ten-second wall-clock budget. Each round idles the main looper, checks the condition,
        // then sleeps 20 ms so worker threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline, so a timeout is reported as a failed assertion with a
        // message rather than a silent return.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
