/*
 * Covers phone login. Tests check a successful login with its returned login type and the number
 * kept for next time, wrong-password dialogs up to lockout, prompts for missing fields, and the
 * register and recovery links. Each test registers a number of its own in the shared account
 * store.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneJobTest {
    AccountService accounts;
    LoginPhoneActivity screen;

    @Before
    public void setUp() {
        accounts = Flow.accounts();
        screen = Flow.open(LoginPhoneActivity.class, new Intent());
    }

    /**
     * The number is typed key by key, the password is set in one go, and then login is clicked.
     */
    private void login(String phone, String password) {
        Flow.type(screen, R.id.phoneNumber, phone);
        ((EditTextPlus) screen.findViewById(R.id.phonePassword)).setInputEditText(password);
        Flow.click(screen, R.id.login);
    }

    @Test
    public void phoneAndPasswordLogInAndTheNumberIsKept() {
        accounts.addAccount("13900000101", SkUtility.encode("secret1"));
        login("13900000101", "secret1");
        Flow.awaitFinish(screen);
        // A successful login finishes with RESULT_OK and a login-type extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("phone_login", shadowOf(screen).getResultIntent().getStringExtra("loginType"));
        assertEquals("13900000101", UserSession.getCurrentUser().phone);

        LoginPhoneActivity again = Flow.open(LoginPhoneActivity.class, new Intent());
        // Reopening shows the saved number, formatted with dashes in groups of 3, 4 and 4.
        assertEquals("139-0000-0101", ((EditTextPlus) again.findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void wrongPasswordOffersRecoveryUntilTheNumberLocks() {
        accounts.addAccount("13900000102", SkUtility.encode("secret1"));
        login("13900000102", "wrong");
        // Passing null accepts any dialog that has a message.
        AlertDialog dialog = Flow.awaitDialog(null);
        assertEquals("账号或密码错误,找回密码？", Flow.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens recovery with request code 112.
        Flow.follow(screen, FindPasswordActivity.class, 112);
        // Four more wrong tries after the first, five in all, end in the lock message; each try
        // waits for a new dialog rather than the previous one.
        for (int i = 0; i < 4; i++) {
            Flow.click(screen, R.id.login);
            dialog = Flow.awaitDialog(dialog);
        }
        assertEquals("账号或密码错误次数过多，请1小时后再试", Flow.message(dialog));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void missingFieldsAreAskedFor() {
        Flow.click(screen, R.id.login);
        // An empty phone number is checked before the password.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Flow.type(screen, R.id.phoneNumber, "13900000103");
        Flow.click(screen, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAndRecoveryOpenTheirFlowsAndCountAsLogins() {
        Flow.click(screen, R.id.register);
        Flow.follow(screen, RegisterActivity.class, 111);
        Flow.click(screen, R.id.findPassword);
        Flow.follow(screen, FindPasswordActivity.class, 112);
        // A successful recovery result finishes the login screen and counts as a phone login.
        screen.onActivityResult(112, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals("phone_login", shadowOf(screen).getResultIntent().getStringExtra("loginType"));
    }
}
