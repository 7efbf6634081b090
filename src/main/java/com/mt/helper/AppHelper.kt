/*
 * Runs the in-app update flow. checkUpdate reads the update info held by the account manager and
 * shows a confirm dialog. On confirmation, checkPermissionAndDownload either installs an APK that
 * is already downloaded, or gets storage permission, enqueues a download and registers an
 * ApkInstallReceiver for it. checkUpdate must run first, because the later steps read updateModel
 * from the shared fields. An optional update shows its dialog at most once per calendar day, while
 * a forced update shows every time.
 */
package com.mt.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity

import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.utils.ApkUpdater
import com.tg.baselogin.user.model.UpdateModel
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.permission.PermissionHelper

import app.util4.DateUtils
import app.dialog.CommonDialog
import app.lifecycle.AppLifecycleManager
import app.storage.CommonPreferences as SpCommon
import app.toast.ToastUtils
import app.tracking.TrackerApi
import app.account.AccountManager as UserManager

/**
 * App相关辅助类
 **/
object AppHelper {

    /**
     * Receiver for the current download, kept so it can be unregistered before a new one replaces
     * it.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Id of the download the receiver follows; -1 until set, and changed only inside the
     * permission callback.
     */
    private var downloadId: Long = -1
    /**
     * Set by each checkUpdate call; when null, isApkInstalled gives false and enqueueDownload
     * returns -1.
     */
    private var updateModel: UpdateModel? = null

    init {
        AppMethodBeat.i(4629);
        AppMethodBeat.o(4629);
    }

    fun checkUpdate(activity: AppCompatActivity?){
        AppMethodBeat.i(4623);
        val accountManager = UserManager.getInstance()
        val updateInfo = accountManager.getUpdateInfo()
        updateModel = updateInfo
        updateInfo?.let {
            // With neither flag set, no dialog is built.
            if (it.forcedUpgrade || it.canUpgraded) {
                val dialog = CommonDialog()
                dialog.setContent(updateInfo.upMsg)
                dialog.isCancelable = !updateInfo.forcedUpgrade
                // The event fires whenever an update is offered, even when the daily limit below
                // keeps the optional dialog hidden.
                TrackerApi.trackEvent(
                    if (updateInfo.forcedUpgrade) {
                        TrackingConstants.elementId09
                    } else {
                        TrackingConstants.elementId08
                    }, TrackingConstants.pageIdOne
                )
                dialog.setSureText("前往更新")
                dialog.setListener(object : CommonDialog.ButtonListener() {
                    override fun onSure() {
                        AppMethodBeat.i(4621);
                        super.onSure()
                        // The toast shows whether or not permission is granted or a download
                        // actually starts.
                        checkPermissionAndDownload(activity)
                        ToastUtils.showIconToast("新版糖果APP正在下载...")
                        AppMethodBeat.o(4621);
                    }
                })
                if (updateInfo.forcedUpgrade) {
                    dialog.setTitle("版本过低")
                    // A forced update skips the daily check and records no show time; activity
                    // must be non-null, or the !! throws.
                    dialog.show(activity?.supportFragmentManager!!)
                } else {
                    dialog.setTitle("版本更新")
                    dialog.setCancelText("下次再说")
                    // Example: stored at 09:00 yesterday, isTodayMillis is false and the dialog
                    // shows; stored at 09:00 today, it stays hidden until tomorrow. A value of
                    // zero or less shows the dialog.
                    val lastShow = SpCommon.getInstance().getStore().decodeLong("update_dialog_show")
                    if (lastShow > 0) {
                        if (!DateUtils.isTodayMillis(lastShow)) {
                            showDialog(dialog, activity)
                        }
                    } else {
                        showDialog(dialog, activity)
                    }
                }
            }
        }
        AppMethodBeat.o(4623);
    }

    /**
     * Asks for permission on the foreground activity from AppLifecycleManager, not on the passed
     * one; the enqueue happens only in the granted callback.
     */
    private fun checkPermissionAndDownload(activity: AppCompatActivity?) {
        AppMethodBeat.i(4624);
        if (isApkInstalled()) {
            downloadUpdate()
        } else {
            val instance = AppLifecycleManager.getInstance()
            PermissionHelper.requestStoragePermission(instance.getPresentActivity(), Runnable {
                AppMethodBeat.i(4622);
                val enqueueDownload = enqueueDownload(updateModel)
                // Only a new id rebinds the receiver. Example: a first run gets 42 against -1 and
                // registers a receiver; a second tap that gets 42 back keeps the existing
                // receiver, so one completion is not handled twice.
                if (downloadId != enqueueDownload) {
                    //移除上一次的广播
                    downloadId = enqueueDownload
                    receiver?.let {
                        activity?.unregisterReceiver(it)
                    }
                    val filter = IntentFilter()
                    filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                    // With no activity, the id is still stored but no receiver is registered.
                    if (activity != null) {
                        receiver = ApkInstallReceiver(updateModel?.appName)
                        // 注册广播
                        activity.registerReceiver(receiver, filter)
                    }
                }
                AppMethodBeat.o(4622);
            })
        }
        AppMethodBeat.o(4624);
    }

    private fun showDialog(
        dialog: CommonDialog,
        activity: AppCompatActivity?
    ) {
        AppMethodBeat.i(4625);
        dialog.show(activity?.supportFragmentManager!!)
        // Only optional dialogs reach this call, so only they feed the daily check.
        SpCommon.getInstance().getStore().encode("update_dialog_show", System.currentTimeMillis())
        AppMethodBeat.o(4625);
    }

    private fun isApkInstalled(): Boolean {
        AppMethodBeat.i(4626);
        var result = false
        updateModel?.let {
            val instance = EnvironmentService.getInstance()
            val context = instance.getContext()
            result = ApkUpdater.getInstance().isApkDownloaded(context, it.appName)
        }
        AppMethodBeat.o(4626);
        return result
    }

    private fun downloadUpdate() {
        AppMethodBeat.i(4627);
        updateModel?.let {
            // This local shadows the field; it is the id ApkUpdater keeps for appName.
            val downloadId = ApkUpdater.getInstance().getDownloadId(it.appName)
            val environmentService = EnvironmentService.getInstance()
            ApkUpdater.getInstance().installDownloadedApk(environmentService.getContext(), downloadId, it.appName)
        }
        AppMethodBeat.o(4627);
    }

    /**
     * Returns the download id to follow, or -1 when the model is null or the download manager is
     * disabled.
     */
    private fun enqueueDownload(updateModel: UpdateModel?): Long {
        AppMethodBeat.i(4628);
        updateModel?.let {
            val instance = EnvironmentService.getInstance()
            val context = instance.getContext()
            if (!ApkUpdater.getInstance().isDownloadManagerEnabled(context)) {
                // 下载管理器不可用，引导用户启用
                // 调用提示用户启用下载服务的代码
                ToastUtils.showIconToast("下载服务不可用,请您启用")
                ApkUpdater.getInstance().openDownloadManagerSettings(context)
                AppMethodBeat.o(4628);
                return -1
            }
            var status: Int
            val downloadId = ApkUpdater.getInstance().getDownloadId(it.appName)
            // An earlier download exists for this appName, so its status decides what happens
            // next.
            if (downloadId != -1L) {
                status =
                    DownloadHelper.getInstance().getDownloadStatus(context, downloadId)
                // SUCCESSFUL installs now and returns the old id. FAILED removes the download and
                // returns a fresh one. Any other status returns the existing id without enqueuing
                // again.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> downloadUpdate()
                    DownloadManager.STATUS_FAILED -> {
                        DownloadHelper.getInstance().getDownloadManager(context).remove(downloadId)
                        val enqueue = ApkUpdater.getInstance().startDownload(it)
                        AppMethodBeat.o(4628);
                        return enqueue
                    }
                }
                AppMethodBeat.o(4628);
                return downloadId
            }
            val enqueue = ApkUpdater.getInstance().startDownload(it)
            AppMethodBeat.o(4628);
            return enqueue
        }
        AppMethodBeat.o(4628);
        return -1
    }

}
