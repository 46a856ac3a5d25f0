/*
 * Hosts SharkCurrencyMainFragment in the Sapp variant. onCreate tracks an entry event chosen by
 * the referer, initialises data and the app's data layer, and adds the fragment only on first
 * creation. The selection screens are started with the activity, so their results arrive here.
 * They are forwarded to the fragment found by FRAGMENT_TAG_MAIN.
 */
package com.fennovo.currency.app.module.main

import android.content.Intent
import android.os.Bundle
import com.fennovo.currency.app.R
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.base.SharkCurrencySappBaseActivity
import com.fennovo.jizhang.common.analytics.EventTracker

class SharkCurrencySappMainActivity : SharkCurrencySappBaseActivity() {

    override fun finish() {
        super.finish()
        // The exit animation is applied after finishing.
        overridePendingTransition(R.anim.sapp_fade_in, R.anim.sapp_bottom_to_top_out)
    }

    override fun initViews() {
        super.initViews()
        setTitle2(getString(R.string.currency_app_name))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAIN)
        // If no fragment is found under the tag, the result is dropped.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if ("jizhang/find" == getReferer()) {
            EventTracker.trackEvent(this, "汇率换算器_发现页进入")
        } else if ("shortcut" == getReferer()) {
            EventTracker.trackEvent(this, "汇率换算器_快捷方式进入")
        }

        initData()

        // The data layer is initialised before the fragment is added.
        SharkCurrencyApp.instance.initDataLayer()

        // A recreated activity gets the fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, SharkCurrencyMainFragment(), FRAGMENT_TAG_MAIN)
            .commit()
    }

    companion object {
        /**
         * The same tag is used to add the fragment and to look it up.
         */
        const val FRAGMENT_TAG_MAIN = "currency_main"
    }
}
