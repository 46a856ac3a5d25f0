/*
 * Exercises the update-offer flow on the currency main activity under Robolectric. Each test sets
 * properties on the promotion, opens the activity, inspects the dialog that shows and taps its
 * buttons. Downloads come from the stub server and land as an .apk in the cache's appconver
 * folder. The tests then expect an ACTION_VIEW installer intent through the FileProvider. The
 * forced offer is checked for its blocking dialog and its progress, the optional offer for its
 * alert count and its notification download, and a market link for the store page it opens.
 */
package com.fennovo.appconver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverJobTest extends ConverTestBase {

    private static File downloaded(Context context) {
        // listFiles returns null when the folder does not exist, so a missing folder and an empty
        // one both yield null. With several files, the first one listed is taken.
        File[] apks = new File(context.getCacheDir(), "appconver").listFiles((dir, name) -> name.endsWith(".apk"));
        return apks == null || apks.length == 0 ? null : apks[0];
    }

    @Test
    public void forcedDialogDownloadsTheApkThenOpensTheInstaller() throws Exception {
        // conver_type 1 gives the dialog that the next lines check for its message and for being
        // non-cancelable.
        conver.promotion().addProperty("conver_type", 1);
        SharkCurrencyMainActivity activity = open();
        AlertDialog forced = shown();
        assertEquals("新版本修复了已知问题，建议立即更新。", ((TextView) forced.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(forced).isCancelable());

        click(DialogInterface.BUTTON_POSITIVE);
        AlertDialog progress = shown();
        // The offer stays up beneath the progress dialog while the download runs.
        assertTrue(forced.isShowing());
        ProgressBar bar = progress.findViewById(R.id.progressBar);
        assertNotNull(progress.findViewById(R.id.percent));

        await(() -> !progress.isShowing());
        // The bar must have reached its max by the time the progress dialog closes.
        assertEquals(bar.getMax(), bar.getProgress());
        assertInstallerOpens(activity);
    }

    @Test
    public void failedForcedDownloadClosesTheProgressAndKeepsTheOffer() {
        conver.promotion().addProperty("conver_type", 1);
        // Points the download at missing.apk. The test still expects the progress dialog to close
        // and the offer to remain showing.
        conver.promotion().addProperty("url", "shark://download?url=http://{host}/conver/download/missing.apk");
        open();
        AlertDialog forced = shown();
        click(DialogInterface.BUTTON_POSITIVE);
        AlertDialog progress = shown();
        await(() -> !progress.isShowing());
        assertTrue(forced.isShowing());
    }

    /** The downloaded file is the served one, handed to the installer through the FileProvider. */
    private static void assertInstallerOpens(SharkCurrencyMainActivity activity) throws Exception {
        File apk = downloaded(activity);
        // The downloaded file must equal the stub server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(StubServer.dataFile("conver-app.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the package name plus ".fileprovider", as FileProviderHelper derives
        // it, followed by the file's path under the cache.
        assertEquals(Uri.parse("content://com.fennovo.currency.app.fileprovider/cache/appconver/" + apk.getName()), install.getData());
        // This is the read grant that FileProviderUtil adds on N and later.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void optionalDialogShowsUntilItsAlertTimesAreUsed() {
        // With alert_times 1, the offer shows on the first open only.
        conver.promotion().addProperty("alert_times", 1);
        conver.promotion().addProperty("alert_type", 0);
        open();
        assertTrue(shadowOf(shown()).isCancelable());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shown());

        // A second open, after the one allowed showing, gets no dialog.
        open();
        assertNull(shown());
    }

    @Test
    public void optionalDialogDownloadsUnderTheNotificationThenOpensTheInstaller() throws Exception {
        SharkCurrencyMainActivity activity = open();
        click(DialogInterface.BUTTON_POSITIVE);
        // The optional download shows no progress dialog.
        assertNull(shown());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the apk exists and its notification is gone.
        await(() -> downloaded(activity) != null && shadowOf(notifications).size() == 0);
        assertInstallerOpens(activity);
    }

    @Test
    public void marketActionOpensTheMarketPage() {
        conver.promotion().addProperty("url", "shark://market?pkg=com.example.promoted");
        SharkCurrencyMainActivity activity = open();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.promoted"), market.getData());
    }
}
