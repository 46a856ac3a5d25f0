/*
 * Gives fragment screens the same title, menu and home wiring as the titled activity, applied in
 * onViewCreated to the fragment's own layout. The bottom dialog is shown with the child fragment
 * manager, so a recreated dialog finds this fragment as its parent and uses it as its listener.
 */
package com.fennovo.sapp.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.fennovo.common.utils.ShortcutUtils
import com.fennovo.sapp.R
import me.yokeyword.fragmentation.SupportFragment

abstract class SappBaseFragment : SupportFragment(), SappBottomDialog.Listener, AboutListener {
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var bottomDialog: SappBottomDialog? = null
    private var handler:Handler = Handler();

    abstract fun getAppName(): String

    private fun buildArgs() :Bundle {
        val b = Bundle();
        b.putString("activityName", getActivityClass()?.name)
        return b;
    }

    open fun showBottomDialog() {
        // As in the activity, the add-to-desktop entry is hidden when a matching shortcut already
        // exists.
        bottomDialog = SappBottomDialog.newInstance(getAppName()).setListener(this).setShowAddToDesk(
                !ShortcutUtils.shortcutExists(context, getAppName(), ShortcutUtils.createShortcutIntent(context, SappShortCutActivity::class.java, buildArgs())))
        bottomDialog?.show(childFragmentManager, "SappBottomDialog")
    }

    open fun goHome() {
        (activity as SappBaseActivity).startActivity(Intent().run { action = "com.fennovo.jizhang.VIEW";
            data = Uri.parse("shark://jizhang/main"); this })
        activity?.finish();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment take part in options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.sappTitle)
        view.findViewById<View>(R.id.sappMenu)?.setOnClickListener {
            showBottomDialog()
        }
        view.findViewById<View>(R.id.sappHome)?.setOnClickListener { goHome() }
    }

    abstract fun getActivityClass():Class<*>?
}
