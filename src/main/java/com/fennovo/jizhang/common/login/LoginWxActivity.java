/*
 * Hosts LoginWxFragment in a single container and passes the intent's showTrial, showClose and
 * first flags (each false when missing) to it as arguments. Every activity result goes to
 * UMShareAPI first. After that, an OK result for codes 110 or 111 is returned to this activity's
 * caller, and the activity finishes. From onCreate to onDestroy it listens on EventBus for
 * RouteEvent, which routes through Router, and for FinishLoginEvent, which closes the screen.
 */
package com.fennovo.jizhang.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.base.BaseActivity;
import com.fennovo.jizhang.common.event.FinishLoginEvent;
import com.fennovo.jizhang.common.event.RouteEvent;
import com.fennovo.jizhang.common.route.Router;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginWxActivity extends BaseActivity {

    public boolean shouldAnimateBottomToTop() {
        return getIntent().getBooleanExtra("bottom_to_top", false);
    }

    @Override
    public void finish() {
        super.finish();

        // Swaps in the bottom-to-top exit animation only when the "bottom_to_top" extra is true.
        if (shouldAnimateBottomToTop()) {
            overridePendingTransition(R.anim.sapp_fade_in, R.anim.sapp_bottom_to_top_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before the request-code checks, so the WeChat authorization result reaches the SDK
        // whatever the code is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Both codes pass the child's data back unchanged and then finish, so one successful flow
        // ends both screens.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_fragment_no_appbar);

        boolean showTrial = getIntent().getBooleanExtra("showTrial", false);
        boolean showClose = getIntent().getBooleanExtra("showClose", false);

        boolean first = getIntent().getBooleanExtra("first", false);

        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        EventBus.getDefault().register(this);

        // A recreated activity gets the fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, LoginWxFragment.newInstance(showTrial, showClose, first), "login")
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteEvent event) {
        Router.navigate(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishLoginEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
