/*
 * Hosts the currency picker fragment on a screen opened for a result. start packs the current
 * currency into the intent. onCreate sets a white status bar and a toolbar with an up arrow, then
 * passes that currency to the fragment. The fragment sets the result and finishes the activity.
 */
package com.fennovo.currency.app.module.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView
import com.fennovo.currency.app.R
import com.fennovo.currency.app.base.AppBaseActivity
import com.fennovo.currency.app.data.Currency
import com.fennovo.currency.app.module.setStatusBarColor

class SelectCurrencyActivity : AppBaseActivity() {

    companion object {
        fun start(activity: Activity?, selectedCurrency: Currency, requestCode: Int) {
            // A null activity makes start return without launching anything.
            val intent = Intent(activity ?: return, SelectCurrencyActivity::class.java)
            intent.putExtra("currency", selectedCurrency)
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.skc_activity_select)
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite))
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The toolbar's own title is blanked; the heading text goes in titleTextView instead.
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val titleView = findViewById<TextView>(R.id.titleTextView)
        titleView.text = "切换币种"
        // A recreated activity gets the fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(
                R.id.fragment_container,
                SharkSelectCurrencyFragment.newInstance(intent.getParcelableExtra("currency"))
            )
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is handled the same as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
