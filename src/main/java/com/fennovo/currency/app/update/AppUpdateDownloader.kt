/*
 * Builds the notification for an update-package download: the listener base class, given the
 * activity and the notification helper, asks create for one item per task, and this gives an item
 * keyed by the task id with a fixed title, empty text and the launcher icon.
 */
package com.fennovo.currency.app.update

import android.app.Activity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.notification.BaseNotificationItem
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper
import com.fennovo.appconver.ActivityDownloadListener
import com.fennovo.appconver.DownloadNotification
import com.fennovo.currency.app.R

class AppUpdateDownloader(activity: Activity, listener: FileDownloadNotificationHelper<*>) : ActivityDownloadListener(activity, listener) {

    // 创建更新包下载的通知项
    override fun create(task: BaseDownloadTask): BaseNotificationItem {
        return DownloadNotification(task.id, "鲨鱼记账更新包下载", "", R.mipmap.app_launcher)
    }

}
