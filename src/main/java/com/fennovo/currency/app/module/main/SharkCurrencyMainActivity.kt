/*
 * The main screen. It binds the layout to a MainViewModel, hosts the main fragment and starts the
 * update download check. On each start it refreshes the currency list when a sync is due. The menu
 * button opens the more screen, and activity results are passed on to the hosted fragment by its
 * tag.
 */
package com.fennovo.currency.app.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper
import com.fennovo.appconver.ConverManager
import com.fennovo.appconver.DownloadNotification
import com.fennovo.currency.app.R
import com.fennovo.currency.app.base.AppBaseActivity
import com.fennovo.currency.app.binding.ActivityMainBinding
import com.fennovo.currency.app.sync.SyncPrefs
import com.fennovo.currency.app.data.repository.CurrencyRepository
import com.fennovo.currency.app.module.createViewModel
import com.fennovo.currency.app.module.setStatusBarColor
import com.fennovo.currency.app.module.more.SharkCurrencyMoreActivity
import com.fennovo.currency.app.update.AppUpdateDownloader

class SharkCurrencyMainActivity : AppBaseActivity(), MainMenuListener {
    private lateinit var binding : ActivityMainBinding
    /**
     * Notification helper shared with the update downloader for its download notifications.
     */
    private val downloadListeners = FileDownloadNotificationHelper<DownloadNotification>()

    fun initDownloader() {
        ConverManager.fetchConver(this, AppUpdateDownloader(this, downloadListeners))
    }

    companion object {
        fun launch(ctx: Context) {
            ctx.startActivity(Intent(ctx, SharkCurrencyMainActivity::class.java))
        }
    }

    override fun clickMainMenu(v: View) {
        SharkCurrencyMoreActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment is looked up by tag; if it is absent, the result goes no further than the
        // activity.
        supportFragmentManager.findFragmentByTag("currency_main")?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this)).apply {
            setContentView(root)
            // The view model comes through ViewModelProviders scoped to this activity, so it
            // survives configuration changes.
            setViewModel(createViewModel(MainViewModel::class.java))
            setMenuHandler(this@SharkCurrencyMainActivity)
        }
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite))
        // The tag must stay "currency_main" for onActivityResult to find this fragment. A
        // recreated activity gets it back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, SharkCurrencyMainFragment(), "currency_main").commit()
        initDownloader()
    }

    override fun onStart() {
        super.onStart()
        // Running on every start means a return to this screen can also trigger a refresh. The
        // result reaches the view model through the repository's onRefreshed.
        if(SyncPrefs.INSTANCE.isSyncDue()) {
            CurrencyRepository.instance.refresh()
        }
    }
}
