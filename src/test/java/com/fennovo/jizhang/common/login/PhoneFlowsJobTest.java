/*
 * Runs three phone flows that each go through phone entry, SMS code and a final step. Flow helpers
 * confirm the number, type the code and follow the started activity under its request code. Find
 * password and bind phone end on a new-password screen, whose result must be RESULT_OK with the
 * session user now holding the number. Modify phone first checks the account password and ends on
 * the code screen instead. Each test seeds its own account through the service taken in setUp.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Find password, bind phone and modify phone: each flow through its three screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFlowsJobTest {
    AccountService accounts;

    @Before
    public void setUp() {
        accounts = Flow.accounts();
    }

    @Test
    public void findPasswordSetsANewOneAndLogsIn() {
        accounts.addAccount("13900000401", SkUtility.encode("forgotten"));
        FindPasswordActivity phone = Flow.open(FindPasswordActivity.class, new Intent());
        // The request code given here is the one the next screen must be started for. It is 112
        // for find password, 113 for bind phone and 114 for every step of modify phone.
        FindPasswordCaptchaActivity captcha = Flow.confirmPhone(phone, "13900000401", FindPasswordCaptchaActivity.class, 112);
        Flow.enterCode(captcha, "13900000401");
        FindPasswordNewPasswordActivity password = Flow.follow(captcha, FindPasswordNewPasswordActivity.class, 112);
        Flow.newPassword(password, "remembered");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals("13900000401", UserSession.getCurrentUser().phone);

        // Opening the first screen again checks that the number just used is prefilled, shown in
        // the field's 3-4-4 grouped form.
        FindPasswordActivity again = Flow.open(FindPasswordActivity.class, new Intent());
        assertEquals("139-0000-0401", ((EditTextPlus) again.findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void bindPhoneGivesTheAccountANumberAndPassword() {
        // An account seeded with a null phone and password gives a session with no number, which
        // the bind flow then fills.
        UserSession.setToken(accounts.addAccount(null, null));
        BindPhoneConfirmActivity phone = Flow.open(BindPhoneConfirmActivity.class, new Intent());
        BindPhoneCaptchaActivity captcha = Flow.confirmPhone(phone, "13900000402", BindPhoneCaptchaActivity.class, 113);
        Flow.enterCode(captcha, "13900000402");
        BindPhoneNewPasswordActivity password = Flow.follow(captcha, BindPhoneNewPasswordActivity.class, 113);
        Flow.newPassword(password, "secret4");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals("13900000402", UserSession.getCurrentUser().phone);
    }

    @Test
    public void modifyPhoneChecksThePasswordThenMovesToTheNewNumber() {
        UserSession.setToken(accounts.addAccount("13900000403", SkUtility.encode("secret5")));
        ModifyPhoneActivity verify = Flow.open(ModifyPhoneActivity.class, new Intent().putExtra("phone", "13900000403"));
        Flow.type(verify, R.id.password, "wrong");
        Flow.click(verify, R.id.nextStep);
        Flow.awaitToast("账号或密码错误");
        // A wrong password may only toast and must start no next screen; the same screen is then
        // reused with the correct password.
        assertNull(shadowOf(verify).getNextStartedActivity());

        ((EditTextPlus) verify.findViewById(R.id.password)).setInputEditText("secret5");
        Flow.click(verify, R.id.nextStep);
        ModifyPhoneConfirmActivity phone = Flow.follow(verify, ModifyPhoneConfirmActivity.class, 114);
        ModifyPhoneCaptchaActivity captcha = Flow.confirmPhone(phone, "13900000404", ModifyPhoneCaptchaActivity.class, 114);
        Flow.enterCode(captcha, "13900000404");
        Flow.awaitToast("绑定成功");
        Flow.awaitFinish(captcha);
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
        assertEquals("13900000404", UserSession.getCurrentUser().phone);
    }
}
