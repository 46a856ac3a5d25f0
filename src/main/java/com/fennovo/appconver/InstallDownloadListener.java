/*
 * Simple download listener that keeps an activity, so that a subclass can call installDownloaded
 * when a download finishes and open the APK's install screen through ConverManager.installApk.
 */
package com.fennovo.appconver;

import android.app.Activity;

import com.liulishuo.filedownloader.FileDownloadSampleListener;

public class InstallDownloadListener extends FileDownloadSampleListener {
    protected Activity activity;

    public InstallDownloadListener(Activity activity) {
        this.activity = activity;
    }

    public void installDownloaded(com.liulishuo.filedownloader.BaseDownloadTask task){
        ConverManager.installApk(activity,task);
    }
}
