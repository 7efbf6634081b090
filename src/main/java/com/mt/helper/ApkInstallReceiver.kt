/*
 * Handles DownloadManager broadcasts for one APK, identified by apkName. A completed download is
 * installed only when its id matches the id ApkUpdater holds for that name. A click on the
 * download notification opens the system downloads screen.
 */
package com.mt.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.utils.ApkUpdater

/**
 * apk安装广播接收者
 **/
class ApkInstallReceiver(var apkName: String?) : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        AppMethodBeat.i(4619);
        intent?.let {
            if (TextUtils.equals(it.action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                // A missing extra yields -1, which matches only if ApkUpdater also returns -1 for
                // the name.
                val downloadId = it.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadId == ApkUpdater.getInstance().getDownloadId(apkName)){
                    ApkUpdater.getInstance().installDownloadedApk(context, downloadId,apkName)
                }
            }else if (TextUtils.equals(it.action, DownloadManager.ACTION_NOTIFICATION_CLICKED)){
                val intent1 = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                // Needed because the receiver's context is not an activity; context must be
                // non-null here, or the !! throws.
                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context!!.startActivity(intent1)
            }
        }
        AppMethodBeat.o(4619);
    }
}
