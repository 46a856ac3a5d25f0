package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fennovo.currency.app.StandIn;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.widget.EditTextPlus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AccountService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the account screens: opens them, types, follows the screens they start, reads dialogs
 * and toasts. The account stand-in is shared by every test, so each test uses numbers of its own.
 */
final class Flow {

    static AccountService accounts() {
        StandIn.server();
        return AccountService.instance();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen {@code from} starts for a result, checks it and opens it. */
    static <T extends Activity> T follow(Activity from, Class<T> type, int requestCode) {
        // Peeks first, so the started intent stays queued until the wait succeeds, and only then
        // removes it.
        StandIn.await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Both the target class and the request code must match, or the test fails before the
        // screen opens.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return open(type, started.intent);
    }

    /** Types key by key at the end of the field. */
    static void type(Activity screen, int fieldId, String text) {
        EditTextPlus field = screen.findViewById(fieldId);
        // Appending one character at a time, rather than setting the whole text, fires the field's
        // text-change listeners once per key.
        for (char c : text.toCharArray()) {
            field.getInputEditText().append(String.valueOf(c));
        }
    }

    /** Types a number, confirms it in the dialog, and opens the captcha screen it leads to. */
    static <T extends Activity> T confirmPhone(Activity screen, String phone, Class<T> captcha, int requestCode) {
        type(screen, R.id.phoneNumber, phone);
        click(screen, R.id.nextStep);
        // Accepts the confirmation dialog shown by the next-step click.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow(screen, captcha, requestCode);
    }

    /** Enters the code the stand-in sent to the number and goes on. */
    static void enterCode(Activity captcha, String phone) {
        type(captcha, R.id.captchaCode, Flow.accounts().lastCode(phone));
        click(captcha, R.id.nextStep);
    }

    /** Sets both new-password fields and finishes; waits for the screen to close. */
    static void newPassword(Activity screen, String password) {
        ((EditTextPlus) screen.findViewById(R.id.newPassword)).setInputEditText(password);
        ((EditTextPlus) screen.findViewById(R.id.newPasswordConfirm)).setInputEditText(password);
        click(screen, R.id.finish);
        awaitFinish(screen);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static AlertDialog dialog() {
        // Returns the latest dialog of any kind; the cast fails if it is not a support
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a message dialog other than {@code shown} and returns it. */
    static AlertDialog awaitDialog(AlertDialog shown) {
        // Passing the dialog already handled skips it, so a repeated message only counts once a
        // new dialog appears. The non-empty check waits until its text is set.
        StandIn.await(() -> dialog() != null && dialog() != shown && dialog().isShowing() && !message(dialog()).isEmpty());
        return dialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void awaitToast(String text) {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitFinish(Activity screen) {
        StandIn.await(screen::isFinishing);
    }
}
