/*
 * Acts as a shortcut trampoline that shows no UI. It reads the target activity class name from the
 * intent extras and looks through the app's tasks for one rooted at that class. A matching task
 * whose top differs from its root gets its top activity brought forward. Otherwise the target
 * starts in a new task with the referer passed along, and this activity finishes in both cases.
 */
package com.fennovo.sapp.common

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SappShortCutActivity : AppCompatActivity() {

    private fun launchTargetActivity() {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val targetActivityName = intent.extras.getString("activityName");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M onward the app's own task list is used; older versions read at most 10
            // running tasks.
            for (appTask in activityManager.appTasks) {
                var topActivity: ComponentName? = appTask.getTaskInfo().topActivity
                var baseActivity:ComponentName? = appTask.getTaskInfo().baseActivity
                if (topActivity == null || baseActivity == null) {
                    continue
                }
                if (bringTaskToFront(baseActivity, topActivity, targetActivityName)) {
                    return
                }
            }
        } else {
            for (appTask in activityManager.getRunningTasks(10)) {
                var topActivity: ComponentName? = appTask.topActivity
                var baseActivity: ComponentName? = appTask.baseActivity
                if (topActivity == null || baseActivity == null) {
                    continue
                }
                if (bringTaskToFront(baseActivity, topActivity, targetActivityName)) {
                    return
                }
            }
        }
        // 没找到已经启动的任务
        var i = Intent().setClassName(this, targetActivityName)
        i.putExtra("referer", intent.getStringExtra("referer"))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i)
        finish()
    }

    fun bringTaskToFront(baseActivity: ComponentName, topActivity: ComponentName, activityName: String): Boolean {
        // A match needs the task's root to be the target. If the target is itself on top, false is
        // returned and the search goes on, which can end in a fresh launch.
        if (baseActivity.className == activityName) {
            if (topActivity.className != baseActivity.className) {
                val intent = Intent()
                intent.component = topActivity;
                // SINGLE_TOP reuses the top activity instance instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchTargetActivity()
    }
}
