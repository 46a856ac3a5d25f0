/*
 * Wraps every screen's layout in a shared toolbar frame. setContentView inflates the frame, puts
 * the screen's own layout into its subContent container, and makes the toolbar the action bar with
 * an up arrow that acts as the back key.
 */
package com.fennovo.jizhang.common.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.jizhang.common.R;

/**
 * An account screen under a toolbar with a back arrow: the screen's layout goes below it, and
 * setToolbarTitle names the screen.
 */
public class BaseSubToolbarActivity extends BaseActivity {
    Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        // The frame goes to super, not the screen's layout; passing true to inflate attaches the
        // screen's views to subContent.
        super.setContentView(R.layout.sk_jizhang_activity_sub_toolbar);
        ViewGroup content = findViewById(R.id.subContent);
        getLayoutInflater().inflate(layoutResID, content, true);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setToolbarTitle relies on the action bar set up here, so call it only after
        // setContentView.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so a screen's own back handling also
                // covers the toolbar.
                onBackPressed();
            }
        });
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
