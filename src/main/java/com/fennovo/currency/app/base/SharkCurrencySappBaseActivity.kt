/*
 * Gives the currency mini-app's name, launcher icon and main activity class to the shared titled
 * base activity, and wraps its menu actions so each one records an analytics event before acting.
 * The about, menu, circle and both share events carry the app name as their value, while
 * add-to-desktop sends only a key. Both share entries end in the same WeChat share of a download
 * link.
 */
package com.fennovo.currency.app.base

import android.content.Context
import android.content.Intent
import com.fennovo.common.utils.ShareUtils
import com.fennovo.currency.app.R
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.module.about.SharkCurrencyAboutActivity
import com.fennovo.currency.app.module.main.SharkCurrencySappMainActivity
import com.fennovo.jizhang.common.analytics.EventTracker
import com.fennovo.jizhang.common.share.ShareActionFactory
import com.fennovo.sapp.common.SappBaseActivityWithTitle
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

abstract class SharkCurrencySappBaseActivity : SappBaseActivityWithTitle() {

    override fun onAbout() {
        EventTracker.trackEvent(this, "小程序_点击关于", getAppName())
        startActivity(Intent(this, SharkCurrencyAboutActivity::class.java))
    }

    override fun showBottomDialog() {
        EventTracker.trackEvent(this, "小程序_右上角三个点", getAppName())
        super.showBottomDialog()
    }

    override fun getAppName(): String {
        return this.getString(R.string.currency_app_name)
    }

    override fun getIconResId(): Int {
        return R.mipmap.app_launcher
    }

    override fun getActivityClass(): Class<*> {
        return SharkCurrencySappMainActivity::class.java
    }

    override fun backToMain() {
        val intent = Intent(this, SharkCurrencySappMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Finishing right after the start takes this page off the back stack, so Back from the
        // main screen does not come back here.
        startActivity(intent)
        finish()
    }

    override fun onAddToDesk() {
        EventTracker.trackEvent(this, "汇率换算器_点击添加到桌面")
        super.onAddToDesk()
    }

    override fun goHome() {
        EventTracker.trackEvent(this, "小程序_右上角圆圈", getAppName())
        super.goHome()
    }

    override fun onShareAbout() {
        EventTracker.trackEvent(this, "小程序_点击关于页分享", getAppName())
        shareApp()
    }

    override fun onShareFromMenu() {
        EventTracker.trackEvent(this, "小程序_点击右上角分享", getAppName())
        shareApp()
    }

    // 通过微信分享应用下载链接，未安装微信时不分享
    private fun shareApp() {
        val context: Context = this
        // Returns with no share and no feedback when the WeChat package is not installed, because
        // the share below targets only that platform.
        if (!ShareUtils.isInstalled(context, "com.tencent.mm")) {
            return
        }
        val action = ShareActionFactory.create(this)

        val downloadUrl = String.format("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennovo.jizhang&ckey=YOUR_CKEY", SharkCurrencyApp.getAppkey(context))
        var web = UMWeb(downloadUrl)
        web.setTitle("强烈推荐鲨鱼记账" + getAppName() + "功能")
        web.setDescription(getString(R.string.skc_sapp_about_text))
        web.setThumb(UMImage(context, R.drawable.share_app_icon))
        // The page title, the about text as description and the bundled icon as thumbnail all go
        // into one web item, which is the only media shared.
        action.withMedia(web)
        action.setPlatform(SHARE_MEDIA.WEIXIN)
        action.share()
    }
}
