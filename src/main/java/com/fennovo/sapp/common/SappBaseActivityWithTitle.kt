/*
 * Extends the base activity with a toolbar title, a menu button that opens the bottom dialog and a
 * home button, and serves as both the dialog's listener and the about screen's listener. initViews
 * runs from the base onCreate after the layout is set; it looks up these views and wires their
 * clicks. Forward and the two about buttons are routed to abstract hooks that each subclass
 * supplies.
 */
package com.fennovo.sapp.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fennovo.common.utils.ShortcutUtils
import com.fennovo.sapp.R

abstract class SappBaseActivityWithTitle : SappBaseActivity(), SappBottomDialog.Listener, AboutListener {
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var menuButton: View? = null
    private var homeButton: View? = null
    private var bottomDialog: SappBottomDialog? = null
    private var menuLayout: View? = null
    private var appBarLayout: AppBarLayout? = null

    abstract fun getIconResId(): Int

    abstract fun getAppName(): String

    override fun getLayoutId(): Int {
        return R.layout.shark_sapp_base_activity_with_title
    }

    /**
     * Replaces only the stored reference, and no click handler is attached to the new view here.
     */
    fun setSappHome(button: View?) {
        homeButton = button;
    }

    fun setSappMenu(button: View?) {
        menuButton = button;
    }

    fun setSappMenuLayout(v: View?) {
        menuLayout = v
    }

    open fun setTitle2(title: CharSequence?) {
        setTitleWithUp(title, false)
    }

    /**
     * The toolbar's own title is blanked and the text goes to titleView, so the title shows only
     * in the custom text view; initViews must have found the toolbar first.
     */
    open fun setTitleWithUp(title: CharSequence?, upEnable: Boolean) {
        toolbar?.setTitle("")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(upEnable)
        titleView?.text = title;
    }

    abstract fun getActivityClass():Class<*>?

    /** The about screen's "enter" button. */
    abstract fun backToMain()

    /** The about screen's "share" button. */
    abstract fun onShareAbout()

    /** The bottom menu's forward button. */
    abstract fun onShareFromMenu()

    override fun onForward() {
        onShareFromMenu()
    }

    override fun onEnterClick() {
        backToMain()
    }

    override fun onShareClick() {
        onShareAbout()
    }

    /**
     * Carries the subclass's class name so the shortcut activity can later find or start it; the
     * name is null when getActivityClass returns null.
     */
    private fun buildArgs() :Bundle {
        val b = Bundle();
        b.putString("activityName", getActivityClass()?.name)
        return b;
    }

    open fun showBottomDialog() {
        // The add-to-desktop entry is shown only when no shortcut with this app name and the same
        // launch intent exists yet.
        bottomDialog = SappBottomDialog.newInstance(getAppName()).setListener(this).setShowAddToDesk(!ShortcutUtils.shortcutExists(this, getAppName(), ShortcutUtils.createShortcutIntent(this, SappShortCutActivity::class.java, buildArgs())))
        bottomDialog?.show(supportFragmentManager, "SappBottomDialog")
    }

    open fun goHome() {
        val i = Intent()
        i.action = "com.fennovo.jizhang.VIEW";
        i.data = Uri.parse("shark://jizhang/main");
        startActivity(i)
        // Replaces the default transition with a fade in and a bottom-to-top exit.
        overridePendingTransition(R.anim.sapp_fade_in, R.anim.sapp_bottom_to_top_out);
    }

    override fun initViews() {
        appBarLayout = findViewById(R.id.appBarLayout)
        menuLayout = findViewById(R.id.sappMenuLayout)
        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.sappTitle)
        menuButton = findViewById(R.id.sappMenu)
        menuButton?.setOnClickListener {
            showBottomDialog()
        }
        homeButton = findViewById(R.id.sappHome)
        homeButton?.setOnClickListener { goHome() }
    }

    override fun onCancel() {

    }

    override fun onAddToDesk() {
        ShortcutUtils.addShortcutWithDialog(this, SappShortCutActivity::class.java, buildArgs(), getAppName(), getIconResId(),
                AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("已经尝试发送到桌面，如果在桌面未能找到该小程序图标，请检查系统设置中是否开启了\"发送到桌面功能\"")
                        .setPositiveButton("确定", { _, _ -> }).create())
        // Shown right after the ShortcutUtils call returns, whatever the user later sees in the
        // dialog.
        Toast.makeText(this, "已添加", Toast.LENGTH_SHORT).show()
    }
}
