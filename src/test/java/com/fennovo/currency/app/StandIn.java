package com.fennovo.currency.app;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Looper;

import com.fennovo.appconver.ConverManager;
import com.fennovo.configparams.ConfigManager;
import com.fennovo.feedback.ApiConfig;
import com.fennovo.jizhang.common.login.api.ApiClient;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server, started once and shared (clients keep their base URL), with the app's
 * server settings pointed at it.
 */
public final class StandIn {
    private static StubServer server;

    public static StubServer server() {
        forgetEarlierApplication();
        if (server == null) {
            server = StubServer.start();
        }
        SharkCurrencyApp.BASE_URL = server.baseUrl();
        ConfigManager.BASE_URL = server.baseUrl();
        ConverManager.BASE_URL = server.baseUrl();
        ApiConfig.BASE_URL = server.baseUrl();
        ApiClient.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * The support library keeps the first Application in a static factory for the process; each
     * test has an Application of its own.
     */
    private static void forgetEarlierApplication() {
        try {
            Field field = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; answers from the server arrive on other
     * threads first.
     */
    public static void await(BooleanSupplier condition) {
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
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
