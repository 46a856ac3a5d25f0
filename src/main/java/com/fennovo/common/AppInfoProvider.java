/*
 * Supplies the app's and device's facts, mostly as strings, plus the Application and a DeviceInfo,
 * to the shared request-param code. SharkCurrencyApp implements it and returns "" for the channel
 * when none is set.
 */
package com.fennovo.common;

import android.app.Application;
import android.content.Context;

/**
 * The app's facts that the common request params and CommonManager read.
 */
public interface AppInfoProvider {
    Application getApplication();

    String getChannel();

    String getLanguages();

    String getDeviceType();

    String getDeviceVersion();

    String getAppVersion();

    String getAppVersionCode();

    String getPackageName();

    String getSignKey();

    String getAppName();

    String getDeviceBrand();

    DeviceInfo getDeviceInfo(Context context);
}
