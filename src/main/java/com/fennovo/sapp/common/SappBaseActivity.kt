/*
 * Provides a base activity that inflates a layout chosen by the subclass, records the launching
 * intent's referer, then lets the subclass set up its views. onCreate runs setContentView,
 * handleIntent and initViews in that order, so initViews can find views and read the referer.
 * onNewIntent refreshes the referer when an existing instance is reused.
 */
package com.fennovo.sapp.common

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem
import com.fennovo.sapp.R
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class SappBaseActivity : SupportActivity() {
    /**
     * Starts empty but becomes null once an intent without a referer extra is handled.
     */
    private var referer:String? = ""
    open fun getLayoutId(): Int {
        return R.layout.shark_sapp_base_activity
    }

    open fun initData() {

    }

    open fun initViews() {

    }

    /**
     * A recreated activity already holds its root fragment from the saved state, so none is added
     * then.
     */
    fun loadRootFragment(fragment: Fragment) {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator? {
        return DefaultHorizontalAnimator()
    }

    open fun getReferer(): String ? {
        return referer;
    }

    open fun setReferer(r:String? ) {
        referer = r
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        handleIntent(intent)
        initViews()
    }

    private fun handleIntent(intent: Intent?) {
        // Overwrites any earlier value, with null when the extra is missing.
        setReferer(intent?.getStringExtra("referer"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up button behaves like the back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
