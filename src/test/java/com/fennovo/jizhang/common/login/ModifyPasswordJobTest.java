/*
 * Drives the password-change screen end to end against a seeded account. setUp creates the account
 * with an encoded old password, puts its token into UserSession and opens the screen with that
 * phone in the intent. Each test fills the three fields through submit, then checks the toast,
 * whether the screen finishes and whether the session token changed.
 */
package com.fennovo.jizhang.common.login;

import android.content.Intent;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordJobTest {
    ModifyPasswordActivity screen;
    String token;

    @Before
    public void setUp() {
        token = Flow.accounts().addAccount("13900000501", SkUtility.encode("old1"));
        UserSession.setToken(token);
        screen = Flow.open(ModifyPasswordActivity.class, new Intent().putExtra("phone", "13900000501"));
    }

    /**
     * Sets all three fields before clicking finish, so each call replaces the previous attempt's
     * text instead of adding to it.
     */
    private void submit(String old, String password, String confirm) {
        ((EditTextPlus) screen.findViewById(R.id.oldPassword)).setInputEditText(old);
        ((EditTextPlus) screen.findViewById(R.id.newPassword)).setInputEditText(password);
        ((EditTextPlus) screen.findViewById(R.id.newPasswordConfirm)).setInputEditText(confirm);
        Flow.click(screen, R.id.finish);
    }

    @Test
    public void newPasswordIsStoredWithTheNewToken() {
        submit("old1", "new1", "new1");
        Flow.awaitToast("修改成功");
        Flow.awaitFinish(screen);
        // A successful change must leave a different token in the session from the one setUp
        // stored.
        assertNotEquals(token, UserSession.getToken());
    }

    @Test
    public void incompleteOrWrongInputIsRefused() {
        // The first three cases are read synchronously from the latest toast, so they must be
        // refused at once. Only the wrong old password needs awaitToast, and it must leave the
        // screen open and the token unchanged.
        submit("", "new1", "new1");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit("old1", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        submit("old1", "new1", "new2");
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        submit("wrong", "new1", "new1");
        Flow.awaitToast("旧密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(token, UserSession.getToken());
    }
}
