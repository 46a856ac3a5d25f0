/*
 * Keeps the one Application object that the static accessors hand out, and sets it at the start of
 * onCreate so that later static callers can reach it. onCreate then sets up the file downloader,
 * CommonManager, the image pipeline without native code, and the common request params, in that
 * order. Rate sync and the config fetch start later. initDataLayer starts them on the mini-program
 * path, and startNetworkSync guards itself so the receiver is registered once. Through
 * AppInfoProvider the object also supplies the channel, versions and device facts that the request
 * params are built from.
 */
package com.fennovo.currency.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.fennovo.common.AppInfoProvider;
import com.fennovo.common.CommonManager;
import com.fennovo.common.DeviceInfo;
import com.fennovo.common.net.CommonParams;
import com.fennovo.configparams.ConfigManager;
import com.fennovo.currency.app.analytics.AnalyticsHelper;
import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.sync.SyncPrefs;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.Locale;

/**
 * The application: the process-wide instance, the app's facts (version, channel, device) and the
 * settings its clients read.
 */
public class SharkCurrencyApp extends Application implements AppInfoProvider {

    /**
     * Base URL of the currency-rates server; Retrofit needs the trailing slash.
     */
    public static String BASE_URL = "https://api.currency-host.example/";

    /**
     * The same constant serves as the app key, the sign key and the app name.
     */
    private static final String APP_KEY = "currency";

    /**
     * Assigned in onCreate; every accessor returns null before that.
     */
    public static SharkCurrencyApp instance;

    /**
     * Set only by initDataLayer. isSapp reads it through instance, so it needs onCreate to have
     * run.
     */
    private boolean sapp;

    /**
     * This is never reset, so the receiver is registered at most once per process.
     */
    private boolean networkSyncStarted;

    /**
     * instance(), getConfig() and AppCompanion.getInstance() all return the same field.
     */
    public static SharkCurrencyApp instance() {
        return instance;
    }

    public static SharkCurrencyApp getConfig() {
        return instance;
    }

    /**
     * The context is not read, and every caller gets the same constant.
     */
    public static String getAppkey(Context context) {
        return APP_KEY;
    }

    /**
     * True once the converter was entered through the mini-program frame.
     */
    public static boolean isSapp() {
        return instance.sapp;
    }

    public static final class AppCompanion {
        public static SharkCurrencyApp getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything below reaching back through the static accessors gets this
        // object.
        instance = this;
        // ConverManager's static initialiser reads FileDownloader's context.
        FileDownloader.setup(this);
        // CommonManager receives this object before the params are populated at the end of
        // onCreate.
        CommonManager.setInstance(this);
        // Fresco (the account screens' avatars), without its native code: Java buffers and the
        // platform's decoder. Fresco.initialize would first load its native libraries.
        ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        // Drawee views need their controller supplier before any is inflated, and this one uses
        // the pipeline set up just above.
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(this));
        // The params are filled once at start and can be filled again later through
        // initConfigParams.
        initConfigParams();
    }

    /**
     * Refills the common request params; called again once permissions may have been granted.
     */
    public void initConfigParams() {
        // Passes this object, so the params are built from the getters below.
        CommonParams.populateParams(this);
    }

    public void initAnalytics() {
        // Logs an app_start event tagged with the channel, which may be "".
        AnalyticsHelper.INSTANCE.trackEvent(this, "app_start", getChannel());
    }

    /**
     * Refreshes the rates whenever the network comes back and the last sync is over a day old.
     */
    public void startNetworkSync() {
        // Later calls return here without registering a second receiver.
        if (networkSyncStarted) {
            return;
        }
        networkSyncStarted = true;
        // Registered on the application and never unregistered, so the receiver lives with the
        // process. CONNECTIVITY_ACTION is sticky, so onReceive also runs soon after registration
        // with the current state.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's extras are not read. The current active network is asked
                // instead, so a broadcast sent on disconnect does nothing.
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // With no network, no connection, or a sync that is not yet due by SyncPrefs, the
                // broadcast is ignored.
                if (info != null && info.isConnected() && SyncPrefs.INSTANCE.isSyncDue()) {
                    CurrencyRepository.Companion.getInstance().refresh();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * What the splash does for the data, for the mini-program entry that skips it.
     */
    public void initDataLayer() {
        // Set first so isSapp is already true for anything the calls below trigger.
        sapp = true;
        initConfigParams();
        startNetworkSync();
        // This refresh is unconditional, unlike the receiver's, which waits until a sync is due.
        CurrencyRepository.Companion.getInstance().refresh();
        // The fetch runs in the background, and the stored params stay until an answer with code 0
        // replaces them.
        ConfigManager.fetchConfig(this);
    }

    /**
     * getApplication, application and getContext all return this same object.
     */
    public Application getApplication() {
        return this;
    }

    public Application application() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public String appKey() {
        return APP_KEY;
    }

    public String baseUrl() {
        return BASE_URL;
    }

    @Override
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Reads the manifest meta-data under the key below. A missing bundle gives "". A
            // missing key goes through String.valueOf and becomes the text "null", and a number
            // becomes its digits.
            return meta == null ? "" : String.valueOf(meta.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Throws IllegalStateException through packageInfo when the lookup fails.
     */
    public String getVersionName() {
        return packageInfo().versionName;
    }

    @Override
    public String getLanguages() {
        return Locale.getDefault().toString();
    }

    @Override
    public String getDeviceType() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceVersion() {
        // The API level as digits, e.g. "28", not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String getAppVersion() {
        return getVersionName();
    }

    @Override
    public String getAppVersionCode() {
        // The version code as text, e.g. 42 gives "42".
        return String.valueOf(packageInfo().versionCode);
    }

    @Override
    public String getSignKey() {
        return APP_KEY;
    }

    @Override
    public String getAppName() {
        return APP_KEY;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // Builds a fresh DeviceInfo on each call from the utilities class of the same simple name
        // in another package, which is why that class's full name is written out.
        DeviceInfo info = new DeviceInfo();
        info.androidId = com.fennovo.common.utils.DeviceInfo.getAndroidId(context);
        info.imei = com.fennovo.common.utils.DeviceInfo.getImei(context);
        info.operator = com.fennovo.common.utils.DeviceInfo.getOperatorType(context);
        info.crack = com.fennovo.common.utils.DeviceInfo.getRootFlag();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one without a type name, gives "" rather than null. Otherwise the
        // type name is used, such as WIFI or MOBILE.
        info.network = network == null || network.getTypeName() == null ? "" : network.getTypeName();
        return info;
    }

    /**
     * Looks up this app's own package. NameNotFoundException is rethrown unchecked instead of
     * becoming a default value.
     */
    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
