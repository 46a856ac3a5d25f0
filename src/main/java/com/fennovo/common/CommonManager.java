/*
 * Keeps one process-wide AppInfoProvider behind a static singleton and forwards every
 * AppInfoProvider call to it unchanged. setInstance must run before getInstance returns anything
 * other than null. Each setInstance call replaces the previous instance with a new wrapper around
 * the given delegate. No method adds logic, so results, nulls and exceptions are exactly those of
 * the delegate.
 */
package com.fennovo.common;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

public class CommonManager implements AppInfoProvider {

    private static CommonManager instance;

    /**
     * Returns null until setInstance has been called, so callers must check the result.
     */
    public static @Nullable CommonManager getInstance() {
        return instance;
    }

    /**
     * Calling again replaces the shared instance, but code still holding the earlier reference
     * keeps using the old delegate.
     */
    public static void setInstance(AppInfoProvider delegate) {
        instance = new CommonManager(delegate);
    }

    private AppInfoProvider delegate;

    private CommonManager(AppInfoProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Application getApplication() {
        return delegate.getApplication();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getLanguages() {
        return delegate.getLanguages();
    }

    @Override
    public String getDeviceType() {
        return delegate.getDeviceType();
    }

    @Override
    public String getDeviceVersion() {
        return delegate.getDeviceVersion();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    @Override
    public String getAppVersionCode() {
        return delegate.getAppVersionCode();
    }

    @Override
    public String getPackageName() {
        return delegate.getPackageName();
    }

    @Override
    public String getSignKey() {
        return delegate.getSignKey();
    }

    @Override
    public String getAppName() {
        return delegate.getAppName();
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // The context is passed straight through, and this wrapper does not cache the returned
        // DeviceInfo.
        return delegate.getDeviceInfo(context);
    }

    @Override
    public String getDeviceBrand() {
        return delegate.getDeviceBrand();
    }
}
