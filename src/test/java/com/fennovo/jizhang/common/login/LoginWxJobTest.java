/*
 * Tests the messaging-app login screen. It covers login through that app, the guest trial after a
 * second prompt, the bottom sheet of other options, closing, the prompt shown when the app is
 * missing, and recreation. setUp installs a package under the name the screen checks for, then
 * opens the screen with the trial and close options shown. The test that needs the app absent
 * deletes the package again.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.fennovo.currency.app.Screen;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserInfo;
import com.fennovo.jizhang.common.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginWxJobTest {
    LoginWxActivity screen;

    @Before
    public void setUp() {
        Flow.accounts();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        screen = Flow.open(LoginWxActivity.class, new Intent()
                .putExtra("showTrial", true).putExtra("showClose", true));
    }

    /**
     * Asserts RESULT_OK before reading the extra, so a cancelled finish fails at this point.
     */
    private String loginType() {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("loginType");
    }

    @Test
    public void weChatLoginReturnsOkAndKeepsTheUser() {
        Flow.click(screen, R.id.wxLogin);
        Flow.awaitFinish(screen);
        assertEquals("wx_login", loginType());
        UserInfo user = UserSession.getCurrentUser();
        assertEquals("微信用户", user.nickname);
        assertEquals("1", user.gender);
        assertEquals(user.token, UserSession.getToken());
    }

    @Test
    public void trialAsksOnceMoreThenLogsInAsGuest() {
        Flow.click(screen, R.id.trial);
        assertEquals("使用微信登录数据更安全，仍然试用吗？", Flow.message(Flow.dialog()));
        // The trial goes ahead when the negative button is pressed.
        Flow.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flow.awaitFinish(screen);
        assertEquals("trial_login", loginType());
        assertTrue(UserSession.getCurrentUser().guest);
    }

    @Test
    public void moreLoginOffersPhoneRegisterTrialAndCancel() {
        Flow.click(screen, R.id.moreLogin);
        // Idles so the transaction that shows the sheet commits before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child of the fragment tagged "login", not of the activity.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("login")
                .getChildFragmentManager().findFragmentByTag("login_bottom");
        assertEquals(Arrays.asList("手机号登录", "注册", "直接试用", "取消"), Screen.texts(sheet.getView()));
        sheet.getView().findViewById(R.id.phoneLogin).performClick();
        Flow.follow(screen, LoginPhoneActivity.class, 110);
        // Choosing phone login dismisses the sheet.
        assertNull(sheet.getDialog());
    }

    @Test
    public void closeCancelsAndNoWeChatAsksToInstallIt() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        Flow.click(screen, R.id.wxLogin);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        Flow.click(screen, R.id.closeBtn);
        assertTrue(screen.isFinishing());
        // Close finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void recreatedScreenHoldsOneLoginPage() {
        ActivityController<LoginWxActivity> controller = Robolectric.buildActivity(LoginWxActivity.class, new Intent()).setup();
        controller.recreate();
        // After recreate exactly one LoginWxFragment must remain, so keeping both a restored copy
        // and a newly added copy fails the test.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoginWxFragment).count());
    }
}
