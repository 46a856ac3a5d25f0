/*
 * Checks how the main screen handles the served promotion dialog: when an optional one shows
 * again, how a forced one behaves, where its url opens, how the request is signed, and what the
 * update download notification says. Each test edits conver's promotion before calling open, so
 * the next request is answered with the changed fields. open only returns once that answer has
 * been handled. Assertions read the latest showing dialog and the intents the activity started.
 */
package com.fennovo.appconver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.update.AppUpdateDownloader;
import com.fennovo.jizhang.common.webview.WebViewActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import host.ConverService;
import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverRulesTest extends ConverTestBase {

    @Test
    public void optionalDialogShowsOncePerDayAndCampaignWhileTheForcedOneAlwaysShows() {
        // The served promotion: optional, once a day (alert_type 1), three times.
        SharkCurrencyMainActivity activity = open();
        // open waits for the promotion answer, so the dialog is already up on the first start. The
        // negative button dismisses it, and a second open on the same day shows nothing.
        assertNotNull(shown());
        click(DialogInterface.BUTTON_NEGATIVE);
        open();
        assertNull(shown());

        // Overwrites, in the conver_prep preferences, the key this campaign's last-shown day is
        // stored under, setting an earlier day so the once-a-day dialog is due again. commit
        // writes synchronously, so the value is in place before the next open reads it.
        activity.getSharedPreferences("conver_prep", Context.MODE_PRIVATE).edit()
                .putString("conver_datecurrency-update-1", "20000101").commit();
        open();
        assertNotNull(shown());
        click(DialogInterface.BUTTON_NEGATIVE);

        // A different uuid counts as a different campaign, so it shows even though one was
        // dismissed today.
        conver.promotion().addProperty("uuid", "another-campaign");
        open();
        assertNotNull(shown());
        click(DialogInterface.BUTTON_NEGATIVE);

        // conver_type 1 makes the dialog forced, so it shows again right after a same-day
        // dismissal.
        conver.promotion().addProperty("conver_type", 1);
        open();
        assertNotNull(shown());
    }

    @Test
    public void forcedDialogStaysWhileBothButtonsAct() {
        conver.promotion().addProperty("conver_type", 1);
        conver.promotion().addProperty("url", "shark://market");
        SharkCurrencyMainActivity activity = open();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Uri.parse("market://details?id=com.fennovo.currency.app"), shadowOf(activity).getNextStartedActivity().getData());
        assertNotNull(shown());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.fennovo.currency.app"), shadowOf(activity).getNextStartedActivity().getData());
        assertNotNull(shown());
    }

    @Test
    public void pagesOpenInTheAppWebViewOrTheBrowser() throws Exception {
        // alert_type 0 with an https url: the positive button opens the page inside the app.
        conver.promotion().addProperty("url", "https://promo.example/page");
        conver.promotion().addProperty("alert_type", 0);
        SharkCurrencyMainActivity activity = open();
        click(DialogInterface.BUTTON_POSITIVE);
        // StandIn.next applied twice reaches the WebViewActivity. Its WebView must have loaded the
        // promotion url, and hideNavRightItem arrives as 0.
        WebViewActivity web = (WebViewActivity) StandIn.next(StandIn.next(activity));
        assertEquals("https://promo.example/page", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(0, web.getIntent().getIntExtra("hideNavRightItem", -1));

        // With open_browser 1, the same url goes to the system as an ACTION_VIEW intent instead.
        conver.promotion().addProperty("open_browser", 1);
        activity = open();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://promo.example/page"), page.getData());
    }

    @Test
    public void requestIsSignedWithItsPathAndTime() throws Exception {
        open();
        List<StubServer.Request> requests = StandIn.server().requests(ConverService.PREFIX);
        StubServer.Request request = requests.get(requests.size() - 1);
        // The path carries the app id and the version, and the query carries tms and sign.
        assertEquals("/conver/APP_ID_PLACEHOLDER/1.1.1/", request.path);
        Map<String, String> query = request.params();
        // Recomputes sign as MD5 over app id, version, the request's own tms and a fixed trailing
        // string. The digest is written as 32 hex digits (%032x pads the zeros BigInteger drops),
        // and characters 2 through 7 are kept, six in all.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("APP_ID_PLACEHOLDER1.1.1" + query.get("tms") + "SIGN_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)).substring(2, 8), query.get("sign"));
        // The server checks the sign the same way and answers.
        assertNotNull(shown());
    }

    @Test
    public void downloadNotificationTellsTheState() {
        // AppUpdateDownloader is tied to the helper, so the notifications it builds for the task
        // reach the shadowed NotificationManager under the task id.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FileDownloadNotificationHelper<DownloadNotification> helper = new FileDownloadNotificationHelper<>();
        AppUpdateDownloader listener = new AppUpdateDownloader(activity, helper);
        BaseDownloadTask task = FileDownloader.getImpl().create(StandIn.server().baseUrl() + "conver/download/conver-app.apk");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        listener.addNotificationItem(task);
        helper.showIndeterminate(task.getId(), FileDownloadStatus.pending);
        Notification shown = shadowOf(manager).getNotification(task.getId());
        assertEquals("鲨鱼记账更新包下载", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(" 准备中...", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // 47 of 188 bytes is exactly 25 percent, so the text shows 25%.
        helper.showProgress(task.getId(), 47, 188);
        assertEquals(" 下载中...25%", shadowOf(manager).getNotification(task.getId()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        helper.showIndeterminate(task.getId(), FileDownloadStatus.error);
        assertEquals(" 错误", shadowOf(manager).getNotification(task.getId()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
