/*
 * Screen for the about page: after the base onCreate it loads a new SharkCurrencyAboutFragment
 * through loadRootFragment, and initViews passes a fixed title to setTitleWithUp.
 */
package com.fennovo.currency.app.module.about;

import android.os.Bundle;

import com.fennovo.currency.app.base.SharkCurrencySappBaseActivity;

public final class SharkCurrencyAboutActivity extends SharkCurrencySappBaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitleWithUp("关于", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadRootFragment(new SharkCurrencyAboutFragment());
    }
}
