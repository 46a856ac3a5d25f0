/*
 * Notification item driven by FileDownloader's notification helper. The builder is configured once
 * in the constructor and reused: each show() call rewrites its title and text and posts it under
 * the same id, so a single notification is updated in place. The text is the item's description
 * followed by a label for the download status, plus a percentage while downloading.
 */
package com.fennovo.appconver;

import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.text.NumberFormat;

public class DownloadNotification extends com.liulishuo.filedownloader.notification.BaseNotificationItem {
    NotificationCompat.Builder builder;
    /**
     * The builder is bound to the application context returned by FileDownloadHelper, not to any
     * activity.
     */
    public DownloadNotification(int id, String title, String loadingText, int smallIcon) {
        super(id, title, loadingText);
        builder = new NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext());


        builder
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)   // 闪灯使用当前的用户默认设置
                .setOngoing(true)   // 通知不能滑动清除
                .setPriority(NotificationCompat.PRIORITY_MIN)     // 设置该通知优先级
                .setContentTitle(getTitle())
                .setContentText(loadingText)    // 不下载时候 状态显示
                .setSmallIcon(smallIcon);
    }

    @Override
    public void show(boolean showTicker, int completedStatus, boolean showProgress) {
        final int total = getTotal();
        final int sofar = getSofar();
        String status = getDesc();

        // download status codes
        switch (completedStatus) {
            case FileDownloadStatus.warn:
                status = status + " 警告";
                break;
            case FileDownloadStatus.completed:
                status = status + " 下载完成";
                break;
            case FileDownloadStatus.paused:
                status = status + " 暂停";
                break;
            case FileDownloadStatus.error:
                status = status + " 错误";
                break;
            case FileDownloadStatus.pending:
                status = status + " 准备中...";
                break;
            case FileDownloadStatus.progress:
                // Only the progress status adds a percentage; for example, 300 of 1200 bytes
                // appends 25%.
                status = status + " 下载中..." + formatPercent(total, sofar);
                break;
            case FileDownloadStatus.retry:
                status = status + " 重试";
                break;
            case FileDownloadStatus.started:
                status = status + " 开始下载";
                break;
            // Statuses not listed leave the description unchanged.
            default:
                break;
        }

        builder
                .setContentTitle(getTitle())
                .setContentText(status);

        if (showTicker) {
            builder.setTicker(status);
        }

        // When showProgress is false the bar is indeterminate, so the counts passed are not drawn.
        builder.setProgress(getTotal(), getSofar(), !showProgress);

        // Posting under the same id each time replaces the previous notification instead of adding
        // another.
        getManager().notify(getId(), builder.build());
    }

    public String formatPercent(int total, int sofar) {
        return NumberFormat.getPercentInstance().format((float) sofar / total);
    }
}
