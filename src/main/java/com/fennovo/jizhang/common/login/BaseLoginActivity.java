/*
 * Common base for the login screens. Each instance is subscribed to the default EventBus from
 * onCreate to onDestroy. Any FinishLoginEvent posted in that window finishes it on the main
 * thread, so every registered login screen in the stack closes at once.
 */
package com.fennovo.jizhang.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fennovo.jizhang.common.base.BaseSubToolbarActivity;
import com.fennovo.jizhang.common.event.FinishLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseLoginActivity extends BaseSubToolbarActivity {

    protected boolean isFirstLogin() {
        // False when the launching Intent has no "first" extra.
        return getIntent().getBooleanExtra("first", false);
    }

    /**
     * Returns a fixed suffix for a first login and the empty string otherwise.
     */
    public String getFirstLoginSuffix() {
        return isFirstLogin() ? "_首次" : "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishLoginEvent event) {
        finish();
    }
}
