/*
 * Robolectric tests of the menu that the mini-app converter screen (SharkCurrencySappMainActivity)
 * opens from its sappMenu button, plus its sappHome button. Each test gets a freshly built
 * activity and opens the menu with openMenu, which returns the view of the SappBottomDialog
 * fragment. The test then clicks one entry and checks what the click left behind: entries in
 * ShareAction.SHARED, strings in MobclickAgent.EVENTS, pinned shortcuts, shown dialogs, toasts and
 * started intents. SappRulesTest also calls the static helpers openMenu, installWeChat and
 * prompts, so both classes share their behaviour.
 */
package com.fennovo.sapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.currency.app.Screen;
import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.about.SharkCurrencyAboutActivity;
import com.fennovo.currency.app.module.about.SharkCurrencyAboutFragment;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.module.main.SharkCurrencySappMainActivity;
import com.fennovo.sapp.common.SappShortCutActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SappMenuJobTest {

    SharkCurrencySappMainActivity main;

    @Before
    public void setUp() {
        StandIn.server();
        // EVENTS and SHARED are static lists that the assertions read; they are emptied before
        // each test so that checks such as SHARED.size() == 1 count only this test's entries.
        MobclickAgent.EVENTS.clear();
        ShareAction.SHARED.clear();
        main = Robolectric.buildActivity(SharkCurrencySappMainActivity.class).setup().get();
    }

    static View openMenu(SharkCurrencySappMainActivity main) {
        main.findViewById(R.id.sappMenu).performClick();
        StandIn.await(() -> true);
        // findFragmentByTag finds the dialog only once its transaction has been executed; if it
        // has not, calling getView() on the null result throws a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag("SappBottomDialog").getView();
    }

    /**
     * Registers a package under WeChat's package name with the shadow package manager; tests that
     * skip this call, such as forwardWithoutWeChatSharesNothing, see no such package.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Counts every support AlertDialog shown so far in the test, dismissed or not, so a prompt
     * shown twice counts twice.
     */
    static long prompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void forwardSharesAppLinkToWeChat() {
        installWeChat();
        openMenu(main).findViewById(R.id.forward).performClick();
        assertEquals(1, ShareAction.SHARED.size());
        ShareAction.Shared shared = ShareAction.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertTrue(shared.url.contains("pkgname=com.fennovo.jizhang"));
        assertEquals("强烈推荐鲨鱼记账汇率换算器功能", shared.title);
        // Event strings join the call, the event name and, where there is one, a label with '|';
        // the add-to-desk event below has no label part.
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|小程序_点击右上角分享|汇率换算器"));
    }

    @Test
    public void addToDeskPinsShortcutToTrampoline() {
        openMenu(main).findViewById(R.id.addToDesk).performClick();
        // The pinned shortcut points at the SappShortCutActivity trampoline rather than at the
        // converter; the converter's class name travels in the activityName extra, the same extra
        // that SappShortcutJobTest feeds the trampoline.
        Intent target = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals(SappShortCutActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(SharkCurrencySappMainActivity.class.getName(), target.getStringExtra("activityName"));
        assertEquals("shortcut", target.getStringExtra("referer"));
        assertEquals(1, prompts());
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|汇率换算器_点击添加到桌面"));
    }

    @Test
    public void aboutShowsTheAppAndJoinsEnterAndShare() {
        installWeChat();
        View menu = openMenu(main);
        assertEquals("关于汇率换算器", ((TextView) menu.findViewById(R.id.aboutBtn)).getText().toString());
        menu.findViewById(R.id.aboutBtn).performClick();
        // getNextStartedActivity only hands back the intent that was started; Robolectric does not
        // run it, so the about screen is built from that intent below.
        Intent aboutIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SharkCurrencyAboutActivity.class.getName(), aboutIntent.getComponent().getClassName());

        ActivityController<SharkCurrencyAboutActivity> recreated = Robolectric.buildActivity(SharkCurrencyAboutActivity.class, aboutIntent).setup();
        // After recreate, exactly one SharkCurrencyAboutFragment must exist; an activity that
        // added its fragment again on every onCreate would hold two here.
        recreated.recreate();
        SharkCurrencyAboutActivity about = recreated.get();
        assertEquals(1, about.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SharkCurrencyAboutFragment).count());
        assertNotNull(((ImageView) about.findViewById(R.id.sappAboutIcon)).getDrawable());
        assertTrue(Screen.texts(about.findViewById(R.id.fragment_container)).containsAll(Arrays.asList("汇率换算器", "工具")));

        about.findViewById(R.id.sappShareBtn).performClick();
        assertEquals(1, ShareAction.SHARED.size());
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|小程序_点击关于页分享|汇率换算器"));
        about.findViewById(R.id.sappEnterBtn).performClick();
        assertEquals(SharkCurrencySappMainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void cancelClosesMenu() {
        openMenu(main).findViewById(R.id.cancelBtn).performClick();
        StandIn.await(() -> true);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SappBottomDialog"));
    }

    @Test
    public void homeOpensHostApp() throws Exception {
        main.findViewById(R.id.sappHome).performClick();
        assertTrue(StandIn.next(main) instanceof SharkCurrencyMainActivity);
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|小程序_右上角圆圈|汇率换算器"));
    }
}
