/*
 * Requests Android runtime permissions for an Activity through RxPermissions and turns each
 * emitted Permission result into the caller's callbacks. Every entry point returns early if the
 * activity is finishing or destroyed, then creates an RxPermissions on it, requests, and
 * subscribes a handler. Each handler checks granted first, then
 * shouldShowRequestPermissionRationale, then the remaining denial. Only the storage and
 * single-permission requests can show AuthorityPopWindow with the given text on denial. Nothing is
 * kept between calls.
 */
package com.velvatra.util.permission

import android.Manifest
import android.app.Activity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

object PermissionHelper {

    @JvmOverloads
    fun requestStoragePermission(
        activity: Activity,
        onGranted: Runnable?,
        onDenied: Runnable? = null,
        showDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        // Returning here skips the request, so no callback of any kind runs for a finishing or
        // destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        val rxPermissions = RxPermissions(activity)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        rxPermissions.requestEach(permission).subscribe(
            PermissionCallback(
            onGranted,
            onDenied,
            showDialog,
            activity,
            defaultDialogText
        )
        )
    }

    /**
     * Although it is generic over T, accept casts each item to Permission, so it can only be
     * subscribed to a stream of Permission, which requestEach emits.
     */
    private class PermissionCallback<T>(
        private val onGranted: Runnable?,
        private val onDenied: Runnable?,
        private val showDialog: Boolean,
        private val activity: Activity,
        private val defaultDialogText: String
    ) : Consumer<T> {
        override fun accept(result: T) {
            handleResult(result as Permission)
        }

        /**
         * Both denial branches act the same: onDenied runs first, then the popup is shown if
         * showDialog is set. onGranted runs only for a grant.
         */
        fun handleResult(result: Permission) {
            when {
                result.granted -> onGranted?.run()
                result.shouldShowRequestPermissionRationale -> {
                    onDenied?.run()
                    if (showDialog)
                        AuthorityPopWindow.show(activity, defaultDialogText)
                }
                else -> {
                    onDenied?.run()
                    if (showDialog)
                        AuthorityPopWindow.show(activity, defaultDialogText)
                }
            }
        }
    }


    /**
     * 申请单个权限
     * @param activity 上下文
     * @param permission 权限名
     * @param callback 成功或失败的回调
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermission(
        activity: Activity,
        permission: String,
        callback: ((isGranted: Boolean, hasShowDialog: Boolean) -> Unit)?,
        showDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        RxPermissions(activity)
            .requestEach(permission)
            .subscribe {
                // The callback's first argument is true only on grant. Its second argument is true
                // only in the last branch, a denial where the rationale flag is false. For
                // example, (false, false) means denied with the rationale flag set.
                when {
                    it.granted -> {
                        callback?.invoke(true, false)
                    }
                    it.shouldShowRequestPermissionRationale -> {
                        callback?.invoke( false, false)
                        if (showDialog)
                            AuthorityPopWindow.show(activity, defaultDialogText)
                    }
                    else -> {
                        callback?.invoke( false, true)
                        if (showDialog)
                            AuthorityPopWindow.show(activity, defaultDialogText)
                    }
                }
            }
    }

    /**
     * 申请多个权限
     * @param activity 当前Activity
     * @param permissionArr 要申请的权限数组
     * @param onGranted 授予权限时的回调，回调携带已经获得授权的权限名
     * @param onDenied 拒绝权限的时的回调，回调被拒绝的权限名
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermissions(
        activity: Activity,
        permissionArr: Array<String>,
        onGranted: ((permission: String) -> Unit)?,
        onDenied: ((permission: String, isShowRequestPermissionRationale: Boolean) -> Unit)? = null
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        // requestEach emits one Permission per requested name, so onGranted and onDenied may each
        // run several times, once per permission, with that permission's name.
        RxPermissions(activity)
            .requestEach(*permissionArr)
            .subscribe {
                when {
                    it.granted -> {
                        onGranted?.invoke(it.name)
                    }
                    it.shouldShowRequestPermissionRationale -> {
                        // The Boolean passed is false when the rationale flag is set and true
                        // otherwise, the same mapping the overload below uses.
                        onDenied?.invoke(it.name, false)
                    }
                    else -> {
                        onDenied?.invoke(it.name, true)
                    }
                }
            }
    }

    /**
     * 申请多个权限
     * @param activity 当前Activity
     * @param permissionArr 要申请的权限数组
     * @param onGranted 全部授予权限时的回调
     * @param onDenied 拒绝权限的时的回调，回调被拒绝的权限名
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermissions(
        activity: Activity,
        permissionArr: Array<String>,
        onGranted: (() -> Unit)?,
        onDenied: ((permission: String, isShowRequestPermissionRationale: Boolean) -> Unit)? = null
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        // requestEachCombined folds all results into one Permission, so onGranted runs once and
        // only when every permission is granted. On denial, it.name is the combined result's name
        // rather than a single permission's name.
        RxPermissions(activity)
            .requestEachCombined(*permissionArr)
            .subscribe {
                when {
                    it.granted -> {
                        onGranted?.invoke()
                    }
                    it.shouldShowRequestPermissionRationale -> {
                        onDenied?.invoke(it.name, false)
                    }
                    else -> {
                        onDenied?.invoke(it.name, true)
                    }
                }
            }
    }
}
