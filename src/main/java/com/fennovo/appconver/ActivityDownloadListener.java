package com.fennovo.appconver;

import android.app.Activity;

public abstract class ActivityDownloadListener extends com.liulishuo.filedownloader.e.c {
    Activity activity;
    public ActivityDownloadListener(Activity activity, com.liulishuo.filedownloader.e.b animatingListener) {
        super(animatingListener);
        this.activity = activity;
    }

    @Override
    protected void c(com.liulishuo.filedownloader.a_2 task) {
        super.c(task);
    }
}
