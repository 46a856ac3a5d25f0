/*
 * Activity base class that reports each pause and resume to the analytics helper, after the parent
 * has handled that lifecycle step.
 */
package com.fennovo.currency.app.base;

import com.fennovo.common.base.BaseActivity;
import com.fennovo.currency.app.analytics.AnalyticsHelper;

public class AppBaseActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.INSTANCE.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.INSTANCE.resume(this);
    }
}
