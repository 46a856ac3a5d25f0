/*
 * Extension helpers for AppBaseActivity: view models made through the shared factory, the status
 * bar colour, and toolbar setup as the action bar.
 */
package com.fennovo.currency.app.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.support.v7.widget.Toolbar
import com.fennovo.currency.app.R
import com.fennovo.currency.app.base.AppBaseActivity
import com.yanzhenjie.sofia.d

fun <T : ViewModel> AppBaseActivity.createViewModel(modelClass: Class<T>): T {
    return ViewModelProviders.of(this, ViewModelFactory.instance).get(modelClass)
}

fun AppBaseActivity.setStatusBarColor(color: Int) {
    d.a(this, true)
    // Up to API 22 the colour argument is ignored and the app's fixed status bar colour resource
    // is used.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        d.a(this, resources.getColor(R.color.skc_status_bar_color))
    } else {
        d.a(this, color)
    }
}

fun  AppBaseActivity.setupToolbar(toolbar: Toolbar, title: String, displayHomeAsUp: Boolean) {
    toolbar.title = title
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUp)
}
