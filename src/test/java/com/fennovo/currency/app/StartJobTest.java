/*
 * Drives the splash screen from its runtime-permission request, through the first sync, to the
 * hand-off to the converter screen. The test grants the requested permissions by hand. It then
 * waits until the repository holds currencies and the served config is stored. Finally it advances
 * the main looper's clock so the delayed start of SharkCurrencyMainActivity runs.
 */
package com.fennovo.currency.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fennovo.configparams.ConfigManager;
import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private Application app;

    @Before
    public void setUp() {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashAsksPermissionsThenSyncsAndOpensConverter() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        // Drops anything the splash started during setup, so the later null check only sees starts
        // made after the grant.
        shadow.clearNextStartedActivities();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Nothing starts while the request is pending.
        assertTrue(CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty());

        // Granting on the shadow makes later permission checks pass. Calling
        // onRequestPermissionsResult directly stands in for the system's reply, with every entry
        // GRANTED.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(123, request.requestedPermissions, granted);

        StandIn.await(() -> !CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty()
                && ConfigManager.getConfigValue(app, "show_recommend") != null);
        assertTrue(app.getSharedPreferences("sync_prep", Context.MODE_PRIVATE).contains("sync_time"));
        assertEquals("true", ConfigManager.getConfigValue(app, "show_recommend"));
        // Sync and config are done but the converter has not been started yet, so the hand-off
        // waits on a timer rather than following the sync at once.
        assertNull(shadow.getNextStartedActivity());

        // Moves the looper clock forward two seconds so the delayed start of the converter runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SharkCurrencyMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty());
    }
}
