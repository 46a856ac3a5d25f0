/*
 * Chat-style feedback screen with a list of FeedNetBean messages, a text field with a send button,
 * and pull-to-refresh that fetches older messages. onCreate wires the views, creates a
 * FeedbackPresenter with this activity as its view and requests the latest messages. The FeedView
 * methods it implements forward results to the inner FeedAdapter. A sent message is added locally
 * in the sending state before the presenter is asked to send it, and onMessageSent reloads the
 * latest messages. The adapter reaches back into the activity for layoutManager and sendMessage.
 */
package com.fennovo.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovo.common.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackActivity extends BaseActivity  implements View.OnClickListener, FeedContract.FeedView {

    /**
     * The message list stays null until setMessages or addMessage supplies one; until then
     * getItemCount reports 0.
     */
    class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

        LayoutInflater    inflater;
        List<FeedNetBean> messages;

        FeedAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).sid;
        }

        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FeedViewHolder holder, int position) {
            bindMessageViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return messages == null ? 0 : messages.size();
        }

        public FeedViewHolder createHolder(ViewGroup parent, int viewType) {
            // Every row uses one layout that holds both sides; binding hides the side that is not
            // used.
            View view = this.inflater.inflate(R.layout.shark_feedback_item, parent, false);
            return new FeedViewHolder(view);
        }

        /**
         * Creates the list on first use, appends, redraws all rows and scrolls to the index
         * indexOf returns for the item, using the activity's layoutManager.
         */
        public void addMessage(FeedNetBean item) {
            if (this.messages == null) {
                this.messages = new ArrayList<>();
            }
            this.messages.add(item);
            this.notifyDataSetChanged();
            layoutManager.scrollToPosition(messages.indexOf(item));
        }

        public void setMessages(List<FeedNetBean> messages) {
            // Keeps the given list itself rather than a copy, so later appends and prepends change
            // the caller's list too.
            this.messages = messages;
            notifyDataSetChanged();
        }

        public void bindMessageViewHolder(FeedViewHolder holder, int position) {
            FeedNetBean msg = this.messages.get(position);
            // The date header shows only when isShowDate is set; GONE otherwise, so it takes no
            // space.
            if (msg.isShowDate) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(msg.date);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
            // 0=右边 其他=左边
            if (msg.is_revert == 0) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.GONE);

                holder.rightText.setText(msg.content);
                // 1=重新发送 2=发送中
                if (msg.state == 1) {
                    holder.notSentIcon.setVisibility(View.VISIBLE);
                    holder.sendingIcon.setVisibility(View.GONE);
                } else {
                    if (msg.state == 2) {
                        holder.sendingIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.sendingIcon.setVisibility(View.GONE);
                    }
                    holder.notSentIcon.setVisibility(View.GONE);
                }
            } else {
                holder.rightLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftText.setText(msg.content);
            }
        }

        public FeedNetBean getOldestMessage() {
            // Index 0 counts as the oldest because older batches are inserted at the front; null
            // means nothing is loaded yet.
            if (messages == null || messages.isEmpty()) {
                return null;
            }
            return this.messages.get(0);
        }

        public void prependMessages(List<FeedNetBean> older) {
            // The batch keeps its own order and goes before the current first message, then every
            // row is redrawn.
            this.messages.addAll(0, older);
            this.notifyDataSetChanged();
        }

        class FeedViewHolder extends RecyclerView.ViewHolder {

            View leftLayout;
            View rightLayout;
            TextView dateText;
            TextView leftText;
            TextView rightText;
            ImageView notSentIcon;
            ProgressBar sendingIcon;

            public FeedViewHolder(View root) {
                super(root);
                leftLayout = root.findViewById(R.id.leftLayout);
                rightLayout = root.findViewById(R.id.rightLayout);
                dateText = root.findViewById(R.id.chatDate);
                leftText = root.findViewById(R.id.leftChatText);
                rightText = root.findViewById(R.id.rightChatText);
                notSentIcon = root.findViewById(R.id.notSendIcon);
                sendingIcon = root.findViewById(R.id.sendingIcon);
                notSentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the bean by the row's layout position and resends its text as a
                        // brand-new message through the activity's sendMessage; the original bean
                        // stays in the list.
                        int position = getLayoutPosition();
                        FeedNetBean msg = messages.get(position);
                        sendMessage(msg.content);
                    }
                });
            }
        }
    }

    /**
     * Minute-precision local time written into each outgoing bean's date.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    PtrClassicFrameLayout  refreshLayout;
    RecyclerView           chatList;
    EditText               inputText;
    Button                 sendButton;
    FeedAdapter            adapter;
    LinearLayoutManager    layoutManager;

    FeedContract.FeedPresenter presenter;

    /**
     * Builds the outgoing bean locally: is_revert 0 for the right side, state 2 for the progress
     * bar, date shown, and the current millisecond time as sid. It is appended before the
     * presenter is called, so it is on screen before the request is made.
     */
    private void sendMessage(String content) {
        FeedNetBean bean = new FeedNetBean();
        bean.is_revert = 0;
        bean.content = content;
        bean.date = dateFormat.format(new Date(System.currentTimeMillis()));
        bean.isShowDate = true;
        bean.sid = System.currentTimeMillis();
        bean.state = 2;

        appendMessage(bean);

        presenter.sendMessage(bean);
    }

    private void loadLatestMessages() {
        presenter.loadMessages(0);
    }

    private void loadOlderMessages() {
        FeedNetBean oldest = adapter.getOldestMessage();
        // With nothing loaded the sid falls back to 0, the same value loadLatestMessages sends.
        long sid = oldest == null ? 0 : oldest.sid;
        presenter.loadOlderMessages(sid);
    }

    @Override
    public void appendMessage(FeedNetBean message) {
        adapter.addMessage(message);
    }

    @Override
    public void prependMessages(List<FeedNetBean> messages) {
        adapter.prependMessages(messages);
    }

    @Override
    public void stopRefreshing() {
        // Completes only while a pull is running, so it can be called after any load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onMessageSent(FeedNetBean message) {
        // Redraws all rows, then asks the presenter for the latest messages again.
        adapter.notifyDataSetChanged();
        loadLatestMessages();
    }

    @Override
    public void setMessages(List<FeedNetBean> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void onClick(View v) {
        // The first check rejects an empty field, and the second catches whitespace: three spaces
        // have length 3 but trim to 0. The trimmed text is sent, and the field is cleared only
        // after sendMessage has added the bubble.
        if (v.getId() == R.id.sendBtn) {
            if (inputText.getText().length() == 0) {
                this.showToast("不能发送空内容");
                return;
            }
            String content = inputText.getText().toString().trim();
            if (content.length() == 0) {
                this.showToast("不能发送空内容");
                return;
            }
            sendMessage(content);
            inputText.getText().clear();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shark_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Blanks the toolbar's own title; the visible title goes into the separate toolbarTitle
        // view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("意见反馈");

        presenter = new FeedbackPresenter(this);

        refreshLayout = findViewById(R.id.ptrClassicFrameLayout);
        // A pull asks for messages older than the first one shown; the indicator stays until
        // stopRefreshing is called.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOlderMessages();
            }
        });

        chatList = findViewById(R.id.chatListView);
        adapter = new FeedAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        // Anchors items to the bottom, so a short conversation sits at the bottom of the list
        // rather than the top.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(adapter);

        inputText = findViewById(R.id.sendText);
        sendButton = findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(this);
        inputText.requestFocus();

        // Runs last, so the adapter, layoutManager and refreshLayout all exist before any result
        // is delivered.
        loadLatestMessages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
