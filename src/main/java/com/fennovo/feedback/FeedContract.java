/*
 * Pairs a feedback presenter with its view: the presenter loads and sends FeedNetBean messages,
 * and the view takes results as appended, prepended or replaced message lists.
 */
package com.fennovo.feedback;

import com.fennovo.common.base.ui.UiHelper;

import java.util.List;

public interface FeedContract {

    interface FeedPresenter {

        void loadMessages(long lastId);

        void loadOlderMessages(long lastId);

        void sendMessage(FeedNetBean message);
    }

    interface FeedView extends UiHelper {

        void appendMessage(FeedNetBean message);

        void prependMessages(List<FeedNetBean> messages);

        void stopRefreshing();

        void onMessageSent(FeedNetBean message);

        void setMessages(List<FeedNetBean> messages);
    }
}
