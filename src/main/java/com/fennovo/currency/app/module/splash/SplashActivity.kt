/*
 * Shows the splash screen and starts the app's background setup, asking first for any of four
 * permissions not yet granted. If a request is made in onCreate, the flag it sets makes onStart
 * skip startup, and startApp runs from the permission result instead. startApp starts a two-second
 * timer whose finish opens the main screen. onDestroy cancels that timer.
 */
package com.fennovo.currency.app.module.splash

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.ActivityCompat
import com.fennovo.appconver.ConverManager
import com.fennovo.configparams.ConfigManager
import com.fennovo.currency.app.R
import com.fennovo.currency.app.SharkCurrencyApp
import com.fennovo.currency.app.base.AppBaseActivity
import com.fennovo.currency.app.data.repository.CurrencyRepository
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity

class SplashActivity : AppBaseActivity() {

    companion object {
    }

    /**
     * True from the permission request in onCreate until its result arrives; onStart reads it so
     * startup waits for the dialog.
     */
    private var permissionRequested = false

    fun getLayoutId() = R.layout.skc_activity_splash

    /**
     * Fires onFinish 2000 ms after start; onTick does nothing, so the 1000 ms interval has no
     * effect.
     */
    private val timer = object : CountDownTimer(2000, 1000) {
        override fun onFinish() {
            goToMain()
        }

        override fun onTick(millisUntilFinished: Long) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // Only permissions not yet granted are collected, so a request asks for zero to four of
        // them.
        val needPermissions = arrayListOf<String>()

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (needPermissions.isNotEmpty()) {
            // The code 123 is matched in onRequestPermissionsResult; onCreate runs before onStart,
            // so the flag is already set when onStart reads it.
            ActivityCompat.requestPermissions(this, needPermissions.toTypedArray(), 123)
            permissionRequested = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops onFinish from opening the main screen after this activity is destroyed.
        timer.cancel()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Startup goes ahead whether or not anything was granted, because grantResults is never
        // inspected.
        if (requestCode == 123) {
            permissionRequested = false
            startApp()
        }
    }

    override fun onStart() {
        super.onStart()
        // While a permission request is pending, the app starts from its result instead
        if (!permissionRequested) {
            startApp()
        }
    }

    /**
     * Runs from the timer's onFinish; finish() removes the splash so it is not left behind the
     * main screen.
     */
    fun goToMain() {
        SharkCurrencyApp.instance().initAnalytics()
        SharkCurrencyMainActivity.launch(this)
        finish()
    }

    private fun startApp() {
        // The countdown starts before the setup calls below, so the two seconds are counted from
        // here.
        timer.start()
        SharkCurrencyApp.instance().startNetworkSync()
        CurrencyRepository.instance.refresh()
        SharkCurrencyApp.instance().initConfigParams()
        ConfigManager.fetchConfig(application)
        ConverManager.initHttpClient()
    }
}
