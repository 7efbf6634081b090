/*
 * Entry activity for view links and push clicks. It takes a URI from the intent data or, if there
 * is none, from a recognised push intent, and routes it through ARouter only while an account is
 * logged in. A logged-out user is logged out again and the activity closes. For a logged-in user,
 * the main entry route opens first if no MainActivity is tracked, and the URI is navigated one
 * second later.
 */
package com.mt.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import app.lifecycle.AppLifecycleManager
import app.log.Logger
import app.notify.push.NotifyClickHandler

/**
 * description: 从action view scheme首页
 */
class ActionViewWakeActivity : FragmentActivity() {

    private val tag = "ActionViewWakeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4196)
        super.onCreate(savedInstanceState)
        handleIntent()
        AppMethodBeat.o(4196)
    }

    private fun handleIntent() {
        AppMethodBeat.i(4197)
        var uri = intent?.data //没有data时，推送点击由NotifyClickHandler解析intent拿到uri
        // Push parsing runs only when the intent has no data URI, so a direct link takes priority
        // over the push payload.
        if (uri == null && NotifyClickHandler.isPushIntent(intent)) {
            uri = NotifyClickHandler.parseUrlScheme(intent)
            NotifyClickHandler.handleNotifyIntent(intent)
        }
        Log.i("nell-push", uri.toString())
        dispatchUri(uri)
        AppMethodBeat.o(4197)
    }

    private fun dispatchUri(uri: Uri?) {
        AppMethodBeat.i(4198)
        Log.i(tag, "$uri${System.currentTimeMillis()}")
        if (AccountService.getInstance().isLogin){
            if (uri != null) {
                navigateToUri(this, uri)
                // finish() runs right away, but the delayed navigation still uses this activity as
                // its context and calls finish() again.
                finish()
            }
        }else{
            AccountService.getInstance().logout()
            finish()
        }
        AppMethodBeat.o(4198)
    }

    private fun navigateToUri(activity: Activity, uri: Uri?) {
        AppMethodBeat.i(4199)
        ensureMainActivity(activity)
        // Handler() binds to the calling thread's looper, here the main thread, and the body runs
        // after 1000 ms. Any routing error is logged, and the finally block still finishes the
        // activity.
        Handler().postDelayed({
            AppMethodBeat.i(4195)
            try {
                uri?.let {
                    ARouter.getInstance().build(it).navigation(activity)
                }
            } catch (e: Throwable) {
                Logger.e(tag, e.toString())
            } finally {
                activity.finish()
                AppMethodBeat.o(4195)
            }
        }, 1000)
        AppMethodBeat.o(4199)

    }

    private fun ensureMainActivity(activity: Activity) {
        AppMethodBeat.i(4200)
        val activityManager = AppLifecycleManager.getInstance()
        val list = activityManager.allActivities
        // Matching is by class name across every activity AppLifecycleManager tracks, so any live
        // MainActivity counts.
        val mainActivity = list.firstOrNull { it.javaClass.name == MainActivity::class.java.name }
        Log.i("nell-push-mainactivity", mainActivity.toString())
        if (mainActivity == null) {
            ARouter.getInstance().build("/main/enter").greenChannel().navigation(activity)
        }
        AppMethodBeat.o(4200)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
