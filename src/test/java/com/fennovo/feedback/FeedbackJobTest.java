/*
 * Exercises the feedback chat screen against a feedback store: loading a conversation, sending,
 * refusing blank input, a failed send with resend, and loading older pages by pulling down. setUp
 * installs this test's FeedbackService for the feedback prefix. It wraps the submit path in a
 * handler that either answers 503 or spins while hold is set, then passes the exchange to the
 * store. The volatile flags are written on the test thread and read on the server's thread.
 * tearDown restores the plain store on the submit path, because the server is shared.
 */
package com.fennovo.feedback;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fennovo.common.utils.DeviceInfo;
import com.fennovo.currency.app.Screen;
import com.fennovo.currency.app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import host.FeedbackService;
import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    private final StubServer server = StandIn.server();
    private final FeedbackService feedback = new FeedbackService();
    /**
     * When true, submits get a 503 with an empty JSON body and never reach the store.
     */
    private volatile boolean refuse;
    /**
     * When true, submit handling parks in 1 ms steps until the flag is cleared, so the in-flight
     * state can be inspected.
     */
    private volatile boolean hold;
    private FeedbackActivity activity;
    private RecyclerView chat;

    @Before
    public void setUp() {
        // Tall enough to lay out every row.
        RuntimeEnvironment.setQualifiers("h12000dp");
        // This test's own store, whose submits can be refused or held back.
        server.handle(FeedbackService.PREFIX, feedback);
        // The submit path gets its own handler so that only submits are refused or held; other
        // feedback calls go straight to the store.
        server.handle(FeedbackService.PREFIX + "submit/", ex -> {
            if (refuse) {
                StubServer.sendJson(ex, 503, "{}");
            } else {
                while (hold) {
                    LockSupport.parkNanos(1_000_000);
                }
                feedback.handle(ex);
            }
        });
    }

    @After
    public void tearDown() {
        server.handle(FeedbackService.PREFIX + "submit/", feedback);
    }

    private static String user() {
        // The same id the app uses, so posts made here appear in the screen's conversation.
        return DeviceInfo.getClientUUID(RuntimeEnvironment.getApplication());
    }

    /** Posts as this device's user through the app's client, as an earlier session would have. */
    private static void post(String content, String date) throws IOException {
        // Goes through the app's own client synchronously; a response code of 0 is what the test
        // requires.
        assertEquals(0, FeedApiClient.getInstance().submitFeed(user(), "", content, date).execute().body().code);
    }

    private void open(int rows) {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        chat = activity.chatList;
        // Waits both for the adapter's list to be set and for that many laid-out rows, so open(0)
        // waits for a loaded but empty list.
        StandIn.await(() -> activity.adapter.messages != null && chat.getChildCount() == rows);
    }

    private void send(String text) {
        activity.inputText.setText(text);
        activity.sendButton.performClick();
    }

    private View row(int i, int id) {
        return chat.getChildAt(i).findViewById(id);
    }

    @Test
    public void loadsConversationOldestFirstOnBothSides() throws IOException {
        post("a", "2024-05-01 09:30");
        // Index 1 is the store's reply to "a". Its date is reused for "b", so the reply and "b"
        // share a minute.
        String replyDate = FeedApiClient.getInstance().fetchFeedList(user(), "", "0")
                .execute().body().data.get(1).date;
        post("b", replyDate);
        open(4);

        List<List<String>> rows = Screen.rows(chat);
        assertEquals(Arrays.asList("2024-05-01 09:30", "a"), rows.get(0));
        assertEquals(Arrays.asList(replyDate, "已收到您的反馈：a"), rows.get(1));
        // Same minute as the row before: no date.
        assertEquals(Arrays.asList("b"), rows.get(2));
        // The user's own messages use the right-hand layout and replies use the left.
        assertTrue(row(0, R.id.rightLayout).isShown() && !row(0, R.id.leftLayout).isShown());
        assertTrue(row(1, R.id.leftLayout).isShown() && !row(1, R.id.rightLayout).isShown());
    }

    @Test
    public void sendShowsMessageAtOnceThenReloadsWithReply() {
        open(0);
        // Set before sending, so the message stays in its sending state until released.
        hold = true;
        send("  汇率不准  ");
        assertEquals(1, chat.getAdapter().getItemCount());
        Screen.rows(chat);
        assertTrue(row(0, R.id.sendingIcon).isShown());
        // The input is cleared on send. The row text checked later shows that the leading and
        // trailing spaces were trimmed.
        assertEquals("", activity.inputText.getText().toString());
        hold = false;

        // Two items after release: the sent message and the store's reply, shown after the reload.
        StandIn.await(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("汇率不准", Screen.rows(chat).get(0).get(1));
        assertFalse(row(0, R.id.sendingIcon).isShown());
        assertTrue(Screen.rows(chat).get(1).contains("已收到您的反馈：汇率不准"));
    }

    @Test
    public void emptyOrBlankInputIsRefused() {
        open(0);
        // Empty input and whitespace-only input both produce the same toast.
        for (String text : Arrays.asList("", " \n ")) {
            ShadowToast.reset();
            send(text);
            assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
        }
        // Idles once so that any asynchronous send could post before the items are counted.
        StandIn.await(() -> true);
        assertEquals(0, chat.getAdapter().getItemCount());
        // Also confirms that no submit carrying this device's user reached the server, not merely
        // that nothing was listed.
        assertTrue(server.requests("/feedback/submit/").stream()
                .noneMatch(r -> r.body.contains(user())));
    }

    @Test
    public void failedSendShowsResendAndResendPostsAgain() {
        open(0);
        refuse = true;
        send("hello");
        // The failed row shows the not-sent icon in place of the sending icon.
        StandIn.await(() -> Screen.rows(chat).size() == 1 && row(0, R.id.notSendIcon).isShown());
        assertFalse(row(0, R.id.sendingIcon).isShown());
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());

        refuse = false;
        // Clicking the not-sent icon resends the message.
        row(0, R.id.notSendIcon).performClick();
        // Three rows: the resent copy and its reply from the store, plus the failed local entry,
        // which is still shown.
        StandIn.await(() -> chat.getChildCount() == 3);
        List<List<String>> rows = Screen.rows(chat);
        // The sent copy and its reply, then the failed entry kept with its resend icon.
        assertTrue(rows.get(0).contains("hello") && rows.get(1).contains("已收到您的反馈：hello"));
        assertTrue(row(2, R.id.notSendIcon).isShown());
    }

    @Test
    public void pullDownLoadsOlderPageAndStopsRefreshing() throws Exception {
        // Twelve messages one minute apart, m1 at :11 through m12 at :22, each with a reply, make
        // 24 items.
        for (int i = 1; i <= 12; i++) {
            post("m" + i, "2024-05-01 09:" + (10 + i));
        }
        // The first page shows 20 rows, so m1, m2 and their replies wait on the older page and m3
        // is first.
        open(20);
        assertEquals(Arrays.asList("2024-05-01 09:13", "m3"), Screen.rows(chat).get(0));

        long t = SystemClock.uptimeMillis();
        View frame = activity.refreshLayout;
        // A synthetic drag from y=10 down to 800 in 50-pixel steps, then a release, triggers the
        // pull to refresh.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 800; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // The header's scroll animation reposts itself until the clock moves: run task by task.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops when all 24 items show, refreshing has ended and the looper is empty, or after ten
        // seconds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !(chat.getAdapter().getItemCount() == 24 && !activity.refreshLayout.isRefreshing() && looper.isIdle()); ) {
            looper.runOneTask();
            // SystemClock.sleep moves the shadowed clock so the header animation can end;
            // Thread.sleep gives the network threads real time.
            SystemClock.sleep(5);
            Thread.sleep(1);
        }
        assertTrue(!activity.refreshLayout.isRefreshing() && looper.isIdle());

        List<List<String>> rows = Screen.rows(chat);
        // After the older page loads, m1 is first and m3 moves to index 4, behind m1, its reply,
        // m2 and m2's reply.
        assertEquals(Arrays.asList("2024-05-01 09:11", "m1"), rows.get(0));
        assertTrue(rows.get(4).contains("m3"));
    }
}
