/*
 * Exposes app-level actions to web pages through the bridge. These cover package-install checks,
 * keep-screen-on, permission status and requests, forwarding events to H5EventBus, launching
 * another app's activity, calendar reminders, desktop shortcuts and clipboard reads. onPrepare
 * registers the action names, and handleEvent then receives each subscribed event, stores its
 * bridge context and event in fields, and branches on the action string. Answers go back through
 * respondWithData, many as a JSON object whose status is 1 for success and -1 otherwise; the
 * notification-settings, keep-screen-on and shortcut actions send no answer. Helpers such as
 * onPermissionGranted, onDenied and checkNotificationSwitch read the stored fields rather than
 * parameters, so each one answers whichever event handleEvent stored last, including when a
 * permission result arrives later.
 */
package com.velvatra.android.h5container.plugin.app

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import h5.bridge.H5EventBus
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.CalendarReminder
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import java.text.SimpleDateFormat

/**
 * description: App js bridge extensions
 */
class AppPlugin : BasePlugin() {
    /**
     * Latest event passed to handleEvent, overwritten on every call and used by the helper methods
     * to address their response.
     */
    private var h5Event: H5Event? = null
    /**
     * Bridge context of the latest event; the helpers reply through it, so it must be set by
     * handleEvent before any of them runs.
     */
    private var renbeTorContext: RenbeTorContext? = null

    /**
     * Actions not matched below are ignored without any response.
     */
    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        renbeTorContext = bridgeContext
        h5Event = event
        when (h5Event?.action) {
            ACTION_OPEN_NOTIFICATION_SETTING -> openNotificationSetting()
            ACTION_CHECK_NOTIFICATION_SWITCH -> checkNotificationSwitch()
            ACTION_IS_APP_INSTALLED -> {
                // For a "packages" array, builds a boolean array of the same length where entry i
                // tells whether packages[i] is installed; for example ["a", "b"] with only "a"
                // present gives installedList [true, false]. A null entry is turned into an empty
                // name by orEmpty.
                h5Event?.params?.getJSONArray("packages")?.apply {
                    val isInstalledArray = JSONArray(size)
                    for (i in 0 until size) {
                        val pkg = getString(i).orEmpty()
                        isInstalledArray[i] = isInstalled(h5Context.activity, pkg)
                    }
                    renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                        this["installedList"] = isInstalledArray
                    }))
                }

                // A single "package" string is answered separately with an "installed" flag, so an
                // event carrying both keys gets two responses.
                h5Event?.params?.getString("package")?.run {
                    renbeTorContext?.respondWithData(event,
                            ResponseData(0, "", JSONObject().apply {
                                this["installed"] = isInstalled(h5Context.activity, this@run)
                            }))
                }
            }
            ACTION_KEEP_SCREEN_ON -> {
                // Only 1 adds and 0 clears the keep-screen-on window flag; any other value leaves
                // the window unchanged, and no response is sent either way.
                when (h5Event?.params?.getIntValue("isOpen")) {
                    1 -> {
                        h5Context.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                    0 -> {
                        h5Context.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
            ACTION_CHECK_AUTH_GRANTED -> {
                // Type codes: 1 microphone, 2 camera, 3 fine location, 4 notifications, 5 storage.
                // Types 1, 2 and 4 only report the current state, while 3 and 5 prompt the user
                // when the permission is not yet granted.
                when (h5Event?.params?.getIntValue("type")) {
                    1 -> {
                        val hasPermission = ActivityCompat.checkSelfPermission(h5Context.activity,
                                Manifest.permission.RECORD_AUDIO)
                        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = 1
                            }))
                        } else {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = -1
                            }))
                        }
                    }
                    2 -> {
                        val hasPermission = ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.CAMERA)
                        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = 1
                            }))
                        } else {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = -1
                            }))
                        }
                    }
                    3 -> {
                        val hasPermission = ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = 1
                            }))
                        } else {
                            // RxPermissions emits a single true only when every requested
                            // permission is granted, here both fine and coarse location. The
                            // answer arrives asynchronously through onPermissionGranted or
                            // onDenied, which reply to the event stored in h5Event at that moment.
                            RxPermissions(h5Context.activity as Activity)
                                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                                            .permission.ACCESS_COARSE_LOCATION)
                                    .subscribe { granted: Boolean ->
                                        if (granted) {
                                            onPermissionGranted()
                                        } else {
                                            onDenied()
                                        }
                                    }
                        }
                    }
                    4 -> {
                        // Reads the app-wide notification switch rather than a runtime permission,
                        // so no prompt is shown for this type.
                        val isNotificationEnabled = NotificationManagerCompat.from(h5Context.activity).areNotificationsEnabled()
                        if (isNotificationEnabled) {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = 1
                            }))
                        } else {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = -1
                            }))
                        }
                    }
                    5 -> {
                        val hasPermission = ActivityCompat.checkSelfPermission(h5Context.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                            renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                this["status"] = 1
                            }))
                        } else {
                            // Granted is true only if both read and write storage are allowed; the
                            // reply goes through the same helpers as the location case.
                            RxPermissions(h5Context.activity as Activity)
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe { granted: Boolean ->
                                        if (granted) {
                                            onPermissionGranted()
                                        } else {
                                            onDenied()
                                        }
                                    }
                        }
                    }
                }
            }
            ACTION_DISPATCH_EVENT -> {
                // Event name and payload are forwarded as plain strings, and success is answered
                // right after dispatch returns.
                val eventName: String = h5Event?.params?.getString("event").toString()
                val payload = h5Event?.params?.getString("payload").toString()
                H5EventBus.dispatch(eventName, payload)

                renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject()))
            }
            ACTION_OPEN_APP -> {
                val pkg: String = h5Event?.params?.getString("package").toString()
                val className: String = h5Event?.params?.getString("className").toString()
                val token: String? = h5Event?.params?.getString("token").toString()
                // Launching requires both a package and a class name; otherwise nothing is started
                // and no response is sent.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(className)) {
                    // runCatching absorbs any exception from the activity lookup or from
                    // startActivity; in that case the page receives no response.
                    runCatching {
                        val intent = Intent()
                        intent.setClassName(pkg, className)
                        // Stops without launching or responding when isLaunchableFromPage refuses
                        // the target.
                        if (!isLaunchableFromPage(h5Context.activity, intent)) {
                            return@runCatching
                        }
                        // The token string is passed to the launched activity as the "token"
                        // extra.
                        token?.run {
                            intent.putExtra("token", token)
                        }
                        h5Context.activity.startActivity(intent)
                        // Success is reported only after startActivity returned without throwing.
                        renbeTorContext?.respondWithData(event, ResponseData.EMPTY)
                    }
                }
            }
            ACTION_ADD_REMINDER -> {
                // Calendar read and write permissions are requested on every call; the grant flag
                // is true only when both are allowed.
                val rxPermissions = RxPermissions(bridgeContext.activity as Activity)
                rxPermissions.request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                        .subscribe { granted: Boolean? ->
                            if (granted!!) {
                                val title: String = h5Event?.params?.getString("title").toString()
                                val dateStr: String = h5Event?.params?.getString("date").toString()
                                // The "date" parameter must match this pattern exactly. It is
                                // parsed in the device's default time zone, and its epoch
                                // milliseconds become the reminder time.
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val date = sdf.parse(dateStr)
                                // The two callbacks map the outcome reported by CalendarReminder
                                // to status 1 on success and -1 on failure.
                                CalendarReminder.addCalendarEvent(bridgeContext.activity as Context?,
                                        title, "", date!!.time, 0, Runnable {
                                    renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                        this["status"] = 1
                                    }))
                                }, Runnable {
                                    renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                        this["status"] = -1
                                    }))
                                })
                            } else {
                                renbeTorContext?.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                                    this["status"] = -1
                                }))
                            }
                        }
            }
            ACTION_CREATE_DESKTOP_SHORTCUT -> {
                val icon: String = h5Event?.params?.getString("icon").toString()
                val title: String = h5Event?.params?.getString("title").toString()
                val link: String = h5Event?.params?.getString("link").toString()

                // The shortcut is delegated to the handler returned by
                // H5Container.getUploadHandler; when that returns null, nothing happens. No
                // response is sent in either case.
                H5Container.getUploadHandler()?.createDesktopShortcut(h5Context.activity, icon, title, link)
            }
            ACTION_CLIPBOARD_DATA -> {
                val context: Context? = h5Context?.activity
                val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val primaryClip = clipboardManager?.primaryClip
                // Only the first clip item is read; an item without text yields an empty content
                // string, and an empty clipboard produces no response.
                if (primaryClip != null && primaryClip.itemCount > 0) {
                    val item = primaryClip.getItemAt(0)
                    val data = item?.text?.toString()?:""
                    bridgeContext.respondWithData(event, ResponseData(0, "", JSONObject().apply {
                        this["content"] = data
                    }))
                }
            }
        }
    }

    /**
     * handleEvent receives only the actions added here, so a new action needs both an entry here
     * and a branch there.
     */
    override fun onPrepare(subscriptions: EventSubscriptions) {
        subscriptions.add(ACTION_IS_APP_INSTALLED)
        subscriptions.add(ACTION_OPEN_NOTIFICATION_SETTING)
        subscriptions.add(ACTION_CHECK_NOTIFICATION_SWITCH)
        subscriptions.add(ACTION_KEEP_SCREEN_ON)
        subscriptions.add(ACTION_CHECK_AUTH_GRANTED)
        subscriptions.add(ACTION_DISPATCH_EVENT)
        subscriptions.add(ACTION_OPEN_APP)
        subscriptions.add(ACTION_ADD_REMINDER)
        subscriptions.add(ACTION_CREATE_DESKTOP_SHORTCUT)
        subscriptions.add(ACTION_CLIPBOARD_DATA)
    }

    companion object {
        /**
         * is the application installed
         */
        const val ACTION_IS_APP_INSTALLED = "app_isAppInstalled"

        /**
         * open notification
         */
        const val ACTION_OPEN_NOTIFICATION_SETTING = "app_openNotificationSetting"

        /**
         * check notification switch
         */
        const val ACTION_CHECK_NOTIFICATION_SWITCH = "app_checkNotificationSwitch"

        /**
         * set keep screen on
         */
        const val ACTION_KEEP_SCREEN_ON = "app_keepScreenOn"

        /**
         * check params permission authorized
         */
        const val ACTION_CHECK_AUTH_GRANTED = "app_checkAuthGranted"

        /**
         * dispatch event
         */
        const val ACTION_DISPATCH_EVENT = "app_dispatchEvent"

        /**
         * open app
         */
        const val ACTION_OPEN_APP = "app_openApp"

        /**
         * add remind
         */
        const val ACTION_ADD_REMINDER = "app_addReminder"

        /**
         * create desktop shortcut
         */
        const val ACTION_CREATE_DESKTOP_SHORTCUT = "app_createDesktopShortcut"

        /**
         * get clip data
         */
        const val ACTION_CLIPBOARD_DATA = "app_get_clipboard_data"
    }

    /**
     * Reports true when the package manager resolves the name, and false when it throws
     * NameNotFoundException for an unknown package.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        try {
            val installedPkgInfo = packageManager.getPackageInfo(packageName, 0)
            return installedPkgInfo != null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Decides whether a target may be started: an intent with no component is refused, a component
     * in another package is allowed, and an activity of this app is allowed only if it is
     * exported. getActivityInfo throws for an unknown class; at the call site that exception ends
     * up inside runCatching.
     */
    private fun isLaunchableFromPage(context: Context, intent: Intent): Boolean {
        val component = intent.component ?: return false
        if (component.packageName != context.packageName) {
            return true
        }
        return context.packageManager.getActivityInfo(component, 0).exported
    }

    /**
     * Opens the per-app notification settings screen, putting the package and uid under both the
     * Settings extra keys and the plain "app_package"/"app_uid" keys. If starting that screen
     * throws, it falls back to the general app details screen for this package, which is not
     * itself guarded.
     */
    private fun openNotificationSetting() {
        try {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, h5Context.activity.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, h5Context.activity.applicationInfo.uid)
            intent.putExtra("app_package", h5Context.activity.packageName)
            intent.putExtra("app_uid", h5Context.activity.applicationInfo.uid)
            h5Context.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // fall back to the app details screen
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", h5Context.activity.packageName, null)
            h5Context.activity.startActivity(intent)
        }
    }

    /**
     * Answers synchronously with isOpen set to the current app-wide notification switch; the
     * non-null assertion requires handleEvent to have stored the context first.
     */
    private fun checkNotificationSwitch() {
        renbeTorContext!!.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
            val isNotificationEnabled = NotificationManagerCompat.from(h5Context.activity).areNotificationsEnabled()
            this["isOpen"] = isNotificationEnabled
        }))
    }

    /**
     * Shows a short toast, then answers the stored event with status 1; it serves both the
     * location and storage prompt results.
     */
    private fun onPermissionGranted() {
        Toast.makeText(h5Context.activity, "定位权限已开启", Toast.LENGTH_SHORT).show()
        renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
            this["status"] = 1
        }))
    }

    /**
     * Answers the stored event with status -1 when a prompted permission set was not fully
     * granted.
     */
    private fun onDenied() {
        renbeTorContext?.respondWithData(h5Event, ResponseData(0, "", JSONObject().apply {
            this["status"] = -1
        }))
    }
}
