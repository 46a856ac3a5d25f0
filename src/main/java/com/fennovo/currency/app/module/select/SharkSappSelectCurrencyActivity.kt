/*
 * A second host for the currency picker fragment, built on SharkCurrencySappBaseActivity. start
 * launches it for a result with the current currency as an extra. getLayoutId names the layout for
 * the base class. onCreate styles the status bar and toolbar, then loads the fragment with that
 * currency.
 */
package com.fennovo.currency.app.module.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.fennovo.currency.app.R
import com.fennovo.currency.app.base.SharkCurrencySappBaseActivity
import com.fennovo.currency.app.data.Currency
import com.yanzhenjie.sofia.Sofia

class SharkSappSelectCurrencyActivity : SharkCurrencySappBaseActivity() {

    companion object {
        fun start(activity: Activity?, selectedCurrency: Currency, requestCode: Int) {
            // Returns without launching when activity is null.
            val intent = Intent(activity ?: return, SharkSappSelectCurrencyActivity::class.java)
            intent.putExtra("currency", selectedCurrency)
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    override fun initViews() {
        super.initViews()
        setTitleWithUp(getString(R.string.app_name), true)
    }

    override fun getLayoutId(): Int {
        return R.layout.skc_activity_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarDarkFont draws the status bar text and icons dark against the white background
        // set here.
        Sofia.with(this).statusBarDarkFont().statusBarBackground(ContextCompat.getColor(this, R.color.colorWhite))
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val titleView = findViewById<TextView>(R.id.titleTextView)
        titleView.text = "切换币种"
        loadRootFragment(SharkSelectCurrencyFragment.newInstance(intent.getParcelableExtra("currency")))
    }
}
