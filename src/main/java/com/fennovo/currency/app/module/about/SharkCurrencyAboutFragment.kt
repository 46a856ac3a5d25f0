/*
 * Fills the shared about screen with this app's icon, name, about text and type label.
 */
package com.fennovo.currency.app.module.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennovo.common.base.BaseFragment
import com.fennovo.currency.app.R
import com.fennovo.currency.app.base.SharkCurrencySappBaseActivity
import com.fennovo.sapp.common.AboutView

class SharkCurrencyAboutFragment : BaseFragment() {
    /**
     * Inflation and binding are split: the view is made here and filled in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            AboutView.inflate(inflater, container)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AboutView.bind(view).apply {
            setIconResource(R.drawable.skc_logo)
            setAppName(getString(R.string.currency_app_name))
            setAboutText(getString(R.string.skc_sapp_about_text))
            setTypeText("工具")
            (activity as? SharkCurrencySappBaseActivity)?.let {
                setListener(it)
            }
        }
    }
}
