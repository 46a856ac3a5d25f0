package com.fennovo.currency.app.update

import android.app.Activity
import com.liulishuo.filedownloader.e.b
import com.fennovo.appconver.ActivityDownloadListener
import com.fennovo.appconver.DownloadNotification
import com.fennovo.currency.app.R

class AppUpdateDownloader(activity: Activity, listener: b<*>) : ActivityDownloadListener(activity, listener) {

    // 创建更新包下载的通知项
    override fun h(task: com.liulishuo.filedownloader.a_2): com.liulishuo.filedownloader.e.a_2 {
        // The notification shows a fixed title, an empty description and the launcher icon.
        return DownloadNotification(task.d(), "鲨鱼记账更新包下载", "", R.mipmap.app_launcher) as com.liulishuo.filedownloader.e.a_2
    }

}
