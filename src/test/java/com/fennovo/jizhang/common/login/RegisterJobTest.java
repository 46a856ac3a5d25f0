/*
 * Covers registration from the phone screen opened with the "first" extra. confirmPhone checks the
 * Next gate and the confirmation dialog, then the test follows the code and new-password screens
 * under request code 111. Success is judged by the result intent and by UserSession holding the
 * new number with a matching token.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovo.currency.app.StandIn;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.webview.WebViewActivity;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    AccountService accounts;
    RegisterActivity screen;

    @Before
    public void setUp() {
        accounts = Flow.accounts();
        screen = Flow.open(RegisterActivity.class, new Intent().putExtra("first", true));
    }

    /** Types the number, checks Next opens only at the full 13 characters, confirms it. */
    private void confirmPhone(String phone) {
        Flow.type(screen, R.id.phoneNumber, phone.substring(0, 10));
        assertFalse(screen.findViewById(R.id.nextStep).isEnabled());
        Flow.type(screen, R.id.phoneNumber, phone.substring(10));
        assertTrue(screen.findViewById(R.id.nextStep).isEnabled());
        Flow.click(screen, R.id.nextStep);
        AlertDialog dialog = Flow.dialog();
        // The dialog must show the number grouped 3-4-4, built here from the substrings 0–3, 3–7
        // and 7 to the end, joined with dashes.
        assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7), Flow.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newNumberGetsCodeThenPasswordAndEndsLoggedIn() {
        confirmPhone("13900000201");
        RegisterCaptchaActivity captcha = Flow.follow(screen, RegisterCaptchaActivity.class, 111);
        // The code screen starts its resend countdown on arrival, so the resend button is disabled
        // at once.
        assertEquals("60秒后重新获取", ((TextView) captcha.findViewById(R.id.captchaCount)).getText().toString());
        assertFalse(captcha.findViewById(R.id.smsCaptchaBtn).isEnabled());
        // The code is read back from the account service for that number; a partial code of five
        // characters must keep Next disabled.
        String code = accounts.lastCode("13900000201");
        Flow.type(captcha, R.id.captchaCode, code.substring(0, 5));
        assertFalse(captcha.findViewById(R.id.nextStep).isEnabled());
        Flow.type(captcha, R.id.captchaCode, code.substring(5));
        Flow.click(captcha, R.id.nextStep);

        RegisterNewPasswordActivity password = Flow.follow(captcha, RegisterNewPasswordActivity.class, 111);
        // The "first" extra given to the phone screen must reach the password screen.
        assertTrue(password.getIntent().getBooleanExtra("first", false));
        ((EditTextPlus) password.findViewById(R.id.newPassword)).setInputEditText("secret2");
        ((EditTextPlus) password.findViewById(R.id.newPasswordConfirm)).setInputEditText("secret2");
        Flow.click(password, R.id.finish);
        Flow.awaitFinish(password);
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals("phone_login", shadowOf(password).getResultIntent().getStringExtra("loginType"));
        assertEquals("13900000201", UserSession.getCurrentUser().phone);
        assertEquals(UserSession.getCurrentUser().token, UserSession.getToken());
    }

    @Test
    public void agreementOpensTheWebPage() throws Exception {
        Flow.click(screen, R.id.userAgreement);
        // Two StandIn.next hops from the register screen lead to the web screen, whose title and
        // last loaded page are then checked.
        WebViewActivity web = (WebViewActivity) StandIn.next(StandIn.next(screen));
        assertEquals("使用协议", web.getSupportActionBar().getTitle().toString());
        assertEquals("http://www.app.example/about/eula.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void registeredNumberIsRefused() {
        accounts.addAccount("13900000202", SkUtility.encode("x"));
        confirmPhone("13900000202");
        Flow.awaitToast("该手机号已注册");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void newPasswordNeedsBothFieldsAlike() {
        // Opened directly with phone and smsCode extras, so the last step's checks run without the
        // earlier screens. An empty form and two different passwords must each toast and leave the
        // screen open.
        RegisterNewPasswordActivity password = Flow.open(RegisterNewPasswordActivity.class,
                new Intent().putExtra("phone", "13900000203").putExtra("smsCode", "123456"));
        Flow.click(password, R.id.finish);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditTextPlus) password.findViewById(R.id.newPassword)).setInputEditText("secret2");
        ((EditTextPlus) password.findViewById(R.id.newPasswordConfirm)).setInputEditText("secret3");
        Flow.click(password, R.id.finish);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
    }
}
