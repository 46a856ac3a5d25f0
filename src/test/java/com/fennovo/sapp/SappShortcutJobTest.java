/*
 * Robolectric tests of SappShortCutActivity, the activity that a pinned mini-app shortcut opens.
 * runTrampoline builds the shortcut intent with ShortcutUtils, putting the converter's class name
 * in activityName, then runs the activity, requires it to finish at once and returns what it
 * started. runningTask first fakes the one app task that the ActivityManager reports. That task
 * decides whether the trampoline starts the converter or brings another screen forward.
 */
package com.fennovo.sapp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.common.utils.ShortcutUtils;
import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.about.SharkCurrencyAboutActivity;
import com.fennovo.currency.app.module.main.SharkCurrencySappMainActivity;
import com.fennovo.sapp.common.SappShortCutActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SappShortcutJobTest {

    private Context app;

    @Before
    public void setUp() {
        StandIn.server();
        MobclickAgent.EVENTS.clear();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent runTrampoline() {
        Bundle args = new Bundle();
        args.putString("activityName", SharkCurrencySappMainActivity.class.getName());
        Intent shortcut = ShortcutUtils.createShortcutIntent(app, SappShortCutActivity.class, args);
        SappShortCutActivity trampoline = Robolectric.buildActivity(SappShortCutActivity.class, shortcut).setup().get();
        assertTrue(trampoline.isFinishing());
        // The result is null when the trampoline started nothing; callers then fail on
        // getComponent().
        return shadowOf(trampoline).getNextStartedActivity();
    }

    private void runningTask(Class<?> base, Class<?> top) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, base);
        info.topActivity = new ComponentName(app, top);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        // setAppTasks is given a one-element list, so each call replaces the task that the
        // previous call described.
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
    }

    @Test
    public void startsConverterWithShortcutReferer() {
        Intent started = runTrampoline();
        assertEquals(SharkCurrencySappMainActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(SharkCurrencySappMainActivity.class, started).setup();
        // The event is checked only after the converter itself has been built from the started
        // intent, not after the trampoline alone.
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|汇率换算器_快捷方式进入"));
    }

    @Test
    public void bringsTaskToFrontOnlyWhereConverterIsRootUnderAnotherScreen() {
        // Traced cases: converter at the base with about on top starts the about screen again with
        // exactly SINGLE_TOP and NEW_TASK and no other flags; converter at both base and top
        // starts the converter with referer shortcut; about at the base falls back to starting the
        // converter.
        runningTask(SharkCurrencySappMainActivity.class, SharkCurrencyAboutActivity.class);
        Intent started = runTrampoline();
        assertEquals(SharkCurrencyAboutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        runningTask(SharkCurrencySappMainActivity.class, SharkCurrencySappMainActivity.class);
        assertEquals("shortcut", runTrampoline().getStringExtra("referer"));
        runningTask(SharkCurrencyAboutActivity.class, SharkCurrencySappMainActivity.class);
        assertEquals(SharkCurrencySappMainActivity.class.getName(), runTrampoline().getComponent().getClassName());
    }
}
