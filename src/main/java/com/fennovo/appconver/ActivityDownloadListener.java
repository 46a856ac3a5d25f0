/*
 * Download listener tied to an Activity and backed by a notification; once the superclass has
 * handled completion, it asks ConverManager.installApk to open the downloaded file's install
 * screen from that activity.
 */
package com.fennovo.appconver;

import android.app.Activity;

public abstract class ActivityDownloadListener extends com.liulishuo.filedownloader.notification.FileDownloadNotificationListener {
    Activity activity;
    public ActivityDownloadListener(Activity activity, com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper helper) {
        super(helper);
        this.activity = activity;
    }

    @Override
    protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
        super.completed(task);
        ConverManager.installApk(activity, task);
    }
}
