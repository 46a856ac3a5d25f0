/*
 * Drives the feedback screen. Pages are loaded through FeedApiClient, sorted by sid and marked for
 * dates, then handed to the view to replace or prepend. Sending posts one message and sets its
 * state to 0 on success or 1 on failure. Failed messages are kept in the unsent list, the only
 * state shared between the callbacks. The newest-page load appends that list so failed messages
 * stay on screen until a resend succeeds. Every callback ends by telling the view to stop
 * refreshing or by reporting the send.
 */
package com.fennovo.feedback;

import android.text.TextUtils;

import com.fennovo.common.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads and sends feedback messages through FeedApiClient. The user is this device's stored
 * client id (DeviceInfo.getClientUUID) with an empty token. Retrofit delivers the callbacks on
 * the main thread.
 */
public class FeedbackPresenter implements FeedContract.FeedPresenter {

    /**
     * Shown when a call fails outright, or when the server answer carries no msg of its own.
     */
    private static final String NETWORK_ERROR = "网络不给力，请稍后再试";

    /**
     * The screen receives pages, toasts, refresh stops and send results.
     */
    private final FeedContract.FeedView view;

    /**
     * Own messages that failed to send. They are added after the latest page each time it is
     * loaded, so their resend icon stays visible.
     */
    private final List<FeedNetBean> unsent = new ArrayList<>();

    public FeedbackPresenter(FeedContract.FeedView view) {
        this.view = view;
    }

    /**
     * The id is read on each request, so every call sends the id stored at that moment.
     */
    private String userId() {
        return DeviceInfo.getClientUUID(view.getContext());
    }

    /**
     * Always empty, and sent as the token param or field.
     */
    private String token() {
        return "";
    }

    @Override
    public void loadMessages(long lastId) {
        // Whatever lastId is given is sent unchanged, and 0 asks for the newest page.
        FeedApiClient.getInstance().fetchFeedList(userId(), token(), String.valueOf(lastId))
                .enqueue(new Callback<NetRespFeedList>() {
                    @Override
                    public void onResponse(Call<NetRespFeedList> call, Response<NetRespFeedList> response) {
                        List<FeedNetBean> page = pageOf(response);
                        if (page != null) {
                            // Unsent messages go after the server rows, so they end the list
                            // whatever their sid.
                            page.addAll(unsent);
                            // Dates are marked after the append, so an unsent message with the
                            // same minute as the last server row hides its date.
                            markDates(page);
                            view.setMessages(page);
                        }
                        // Runs after success and after a server error alike, so the refresh
                        // indicator always stops.
                        view.stopRefreshing();
                    }

                    @Override
                    public void onFailure(Call<NetRespFeedList> call, Throwable t) {
                        view.showToast(NETWORK_ERROR);
                        view.stopRefreshing();
                    }
                });
    }

    @Override
    public void loadOlderMessages(long lastId) {
        if (lastId == 0) {
            // Nothing is loaded yet: there is no list to put older messages in front of.
            loadMessages(0);
            return;
        }
        // lastId is the oldest sid shown, and the answer holds the page before it.
        FeedApiClient.getInstance().fetchFeedList(userId(), token(), String.valueOf(lastId))
                .enqueue(new Callback<NetRespFeedList>() {
                    @Override
                    public void onResponse(Call<NetRespFeedList> call, Response<NetRespFeedList> response) {
                        List<FeedNetBean> page = pageOf(response);
                        // An empty page means there is no older history, so nothing is prepended.
                        if (page != null && !page.isEmpty()) {
                            // Dates are marked within this page only, so its last row is not
                            // compared with the first row already shown.
                            markDates(page);
                            view.prependMessages(page);
                        }
                        view.stopRefreshing();
                    }

                    @Override
                    public void onFailure(Call<NetRespFeedList> call, Throwable t) {
                        view.showToast(NETWORK_ERROR);
                        view.stopRefreshing();
                    }
                });
    }

    /**
     * The view reloads the latest page in onMessageSent, whatever the outcome.
     */
    @Override
    public void sendMessage(final FeedNetBean message) {
        FeedApiClient.getInstance().submitFeed(userId(), token(), message.content, message.date)
                .enqueue(new Callback<NetRespFeed>() {
                    @Override
                    public void onResponse(Call<NetRespFeed> call, Response<NetRespFeed> response) {
                        NetRespFeed body = response.body();
                        // Success needs HTTP 2xx, a body and code 0, and anything else counts as a
                        // failure.
                        if (response.isSuccessful() && body != null && body.code == 0) {
                            message.state = 0;
                            // FeedNetBean keeps identity equality, so only this same object leaves
                            // the list. A resend must pass the object that failed.
                            unsent.remove(message);
                        } else {
                            failed(message);
                            // The server's msg is preferred, and a missing or empty one falls back
                            // to NETWORK_ERROR. The onFailure branch below shows no toast.
                            view.showToast(body != null && !TextUtils.isEmpty(body.msg) ? body.msg : NETWORK_ERROR);
                        }
                        // The message is passed back in both branches with its state already set
                        // to 0 or 1.
                        view.onMessageSent(message);
                    }

                    @Override
                    public void onFailure(Call<NetRespFeed> call, Throwable t) {
                        failed(message);
                        view.onMessageSent(message);
                    }
                });
    }

    private void failed(FeedNetBean message) {
        message.state = 1;
        // The contains check keeps a message that fails twice from being listed twice.
        if (!unsent.contains(message)) {
            unsent.add(message);
        }
    }

    /**
     * The page oldest first, or null (after telling the user) when the request failed.
     */
    private List<FeedNetBean> pageOf(Response<NetRespFeedList> response) {
        NetRespFeedList body = response.body();
        if (!response.isSuccessful() || body == null || body.code != 0) {
            view.showToast(body != null && !TextUtils.isEmpty(body.msg) ? body.msg : NETWORK_ERROR);
            return null;
        }
        // The data is copied into a new list so the sort and the unsent append leave the decoded
        // body alone, and a null data becomes an empty page.
        List<FeedNetBean> page = body.data == null ? new ArrayList<FeedNetBean>() : new ArrayList<>(body.data);
        Collections.sort(page, new Comparator<FeedNetBean>() {
            @Override
            public int compare(FeedNetBean a, FeedNetBean b) {
                // Sorts by ascending sid: for example, 14, 12, 13 becomes 12, 13, 14. The
                // comparisons avoid subtracting longs into an int, and Collections.sort keeps rows
                // with equal sids in their received order.
                return a.sid < b.sid ? -1 : (a.sid == b.sid ? 0 : 1);
            }
        });
        return page;
    }

    /**
     * A row shows its date when it is the first of the page or its minute differs from the row
     * before.
     */
    private static void markDates(List<FeedNetBean> page) {
        String previous = null;
        for (FeedNetBean bean : page) {
            // TextUtils.equals treats two nulls as equal. For example, dates 09:30, 09:30 and
            // 09:31 give true, false, true.
            bean.isShowDate = previous == null || !TextUtils.equals(previous, bean.date);
            previous = bean.date;
        }
    }
}
