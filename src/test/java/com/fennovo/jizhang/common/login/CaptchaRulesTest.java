/*
 * Checks the find-password captcha screen's resend countdown and its handling of a wrong code.
 * setUp registers an account under a number used only by this class. It then opens the captcha
 * screen with that number as the phone extra, and the countdown is already running when the tests
 * start.
 */
package com.fennovo.jizhang.common.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovo.currency.app.StandIn;
import com.fennovo.jizhang.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The captcha step: the countdown before another code, asking again, a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaRulesTest {
    AccountService accounts;
    FindPasswordCaptchaActivity screen;

    @Before
    public void setUp() {
        accounts = Flow.accounts();
        accounts.addAccount("13900000301", SkUtility.encode("x"));
        screen = Flow.open(FindPasswordCaptchaActivity.class, new Intent().putExtra("phone", "13900000301"));
    }

    private String count() {
        return ((TextView) screen.findViewById(R.id.captchaCount)).getText().toString();
    }

    @Test
    public void countdownEndsThenAnotherCodeRestartsIt() {
        // Fifty-seven seconds into the 60-second countdown, a single digit remains and the button
        // is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(count().matches("\\d秒后重新获取"));
        assertFalse(screen.findViewById(R.id.smsCaptchaBtn).isEnabled());
        // Four more seconds pass the 60-second mark, so the text clears and the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", count());
        assertTrue(screen.findViewById(R.id.smsCaptchaBtn).isEnabled());

        Flow.click(screen, R.id.smsCaptchaBtn);
        assertFalse(screen.findViewById(R.id.smsCaptchaBtn).isEnabled());
        // await pumps the looper until the count is back at its full value.
        StandIn.await(() -> count().equals("60秒后重新获取"));
        assertEquals(6, accounts.lastCode("13900000301").length());
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() {
        Flow.click(screen, R.id.smsCaptchaBtn);
        StandIn.await(() -> accounts.lastCode("13900000301") != null);
        // Picks whichever of two codes differs from the one sent, so the entered code is always
        // wrong.
        String wrong = accounts.lastCode("13900000301").equals("000000") ? "111111" : "000000";
        assertNotEquals(wrong, accounts.lastCode("13900000301"));
        Flow.type(screen, R.id.captchaCode, wrong);
        Flow.click(screen, R.id.nextStep);
        Flow.awaitToast("验证码错误");
        // A wrong code starts no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
