package com.fennovo.appconver;

import android.app.Activity;

import com.liulishuo.filedownloader.m;

public class InstallDownloadListener extends m {
    protected Activity activity;

    public InstallDownloadListener(Activity activity) {
        this.activity = activity;
    }

    public void installDownloaded(com.liulishuo.filedownloader.a_2 task){
        ConverManager.installApk(activity,task);
    }
}
