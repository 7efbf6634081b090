/*
 * Runs the launch screen: it records start-up timings, shows the privacy agreement on first use,
 * then routes the user on. Once the agreement is accepted, or already was, requestPhonePermission
 * leads to initPresenter. That creates the user-status presenter and requests a time value, plus
 * an info update when logged in. A value of zero or less in onTimeNumberLoaded starts routing: a
 * logged-in user waits for onUserStatusLoaded, which opens a route by status, while a logged-out
 * user is sent to a login route. Each routing branch finishes this activity, and refusing the
 * agreement finishes it too.
 */
package com.mt.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.MonitorSubType
import com.bx.calmelor.MonitorType
import com.bx.calmelor.CalmelorLifecycle
import com.bx.calmelor.CalmelorMonitor
import com.mt.application.TgApplication
import com.mt.application.init.AsyncInitManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tg.core.base.TgBaseActivity
import com.tg.core.onekey.OneKeyLoginHelper
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import app.contract.UserStatusContract
import app.dialog.AgreementDialog
import app.net.service.SplashService
import app.presenter.UserStatusPresenterImpl
import app.resources.R
import app.storage.CommonPreferences as SpCommon
import app.tracking.TrackerApi

/**
 * 启动页面
 *
 */
@CalmelorLifecycle(pageName = SplashActivity.Companion.PAGE_NAME)
class SplashActivity : TgBaseActivity(), UserStatusContract.UserStatusView {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    private var presenter: UserStatusContract.UserStatusPresenter? = null

    /**
     * Nanosecond timestamp taken at the end of onCreate; it is the base for the onShow duration.
     */
    private var createTime: Long = 0
    private var isFirstFocus = true

    /**
     * 是否是冷启动
     */
    private var isColdStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        CalmelorMonitor.logMonitorFull(
            this, MonitorType.CUSTOM,
            Companion.PAGE_NAME, MonitorSubType.START, "Start",
            false
        )
        // CLASS_LOAD_TIME is taken when the companion is initialised, so click is the nanoseconds
        // from TgApplication.endTime to that moment. Under 2,000,000,000 ns (2 s) counts as a cold
        // start; for example, a 500 ms gap is 500,000,000 ns.
        val create = CLASS_LOAD_TIME
        val click = create - TgApplication.endTime
        isColdStart = click < 2000000000
        reportDuration("Tg_Splash_Activity_Init", click, "Tg_Splash_Activity")
        super.onCreate(savedInstanceState)
        OneKeyLoginHelper.startLogin(false)
        showPrivacyDialog()
        createTime = System.nanoTime()
        reportDuration("Tg_Splash_Activity_onCreate", createTime - create, "Tg_Splash_Activity")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only the first gain of focus is measured, and the cold-start total since
        // TgApplication.startTime is reported once because isColdStart is cleared.
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false
            reportDuration(
                "Tg_Splash_Activity_onShow",
                System.nanoTime() - createTime,
                "Tg_Splash_Activity"
            )
            if (isColdStart) {
                isColdStart = false
                reportDuration(
                    "Tg_Cold_Start_Up",
                    System.nanoTime() - TgApplication.startTime, "Cold_Start_Up"
                )
                Log.d(
                    "tg_程序冷启动时间：",
                    (System.nanoTime() - TgApplication.startTime).toString()
                )
            }
        }
    }

    override fun onTimeNumberLoaded(time: Long) {
        // Only a value of zero or less triggers routing; positive values leave the screen in
        // place.
        if (time <= 0L) {
            CalmelorMonitor.logMonitorFull(
                application,
                MonitorType.CUSTOM,
                "Jump_Duration",
                MonitorSubType.START,
                "Jump_Start",
                false
            )
            val isLogin = AccountService.getInstance().isLogin
            if (isLogin) {
                //已登录
                presenter?.requestUserStatus()
            } else {
                //未登录
                if (!OneKeyLoginHelper.whenReady { isSim ->
                    if (isSim) {
                        ARouter.getInstance().build("/sim/enter").greenChannel().navigation()
                    } else {
                        ARouter.getInstance().build("/login/enter").greenChannel().navigation()
                    }
                }) {
                    ARouter.getInstance().build("/login/enter").greenChannel().navigation()
                }
                finish()
            }
        }
    }

    override fun onUserStatusLoaded(status: Int) {
        // Statuses other than 0, 1 and 2 open no route but still finish this activity.
        when (status) {
            0 -> {

                ARouter.getInstance().build("/main/enter").greenChannel().withTransition(
                    R.anim.main_enter, 0
                ).navigation(this)
            }
            1 -> ARouter.getInstance().build("/userEdit/enter").greenChannel()
                .navigation(this)
            2 -> ARouter.getInstance().build("/userGuide/enter").greenChannel().navigation(this)
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        CalmelorMonitor.logMonitorFull(
            this, MonitorType.CUSTOM,
            Companion.PAGE_NAME, MonitorSubType.STEP, "onPause",
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stop()
        CalmelorMonitor.logMonitorFull(
            this, MonitorType.CUSTOM,
            Companion.PAGE_NAME, MonitorSubType.END, "Duration",
            false
        )
    }

    /**
     * Called only from initPresenter, after the presenter exists; with a null presenter, both
     * requests would do nothing.
     */
    private fun loadSplashAd() {

        presenter?.requestTimeNumber(2)
        val isLogin = AccountService.getInstance().isLogin
        if (isLogin) {
            presenter?.requestUpdateInfo()
        }
    }

    private fun showPrivacyDialog() {
        // The device id is ensured before the agreement check, so it runs whether or not the
        // dialog appears.
        SpCommon.getInstance().ensureDeviceId()
        if (!SpCommon.getInstance().isAgreementAccepted) {
            val agreementDialog = AgreementDialog()
            agreementDialog.setListener(object : AgreementDialog.AgreementListener {
                override fun accept() {
                    TrackerApi.trackEvent(
                        "ElementId-DF26DEB5",
                        "PageId-CCG25269"
                    )
                    SpCommon.getInstance().setAgreementAccepted()
                    // Deferred initialisation runs only after acceptance; an agreement accepted
                    // earlier goes straight to the permission step.
                    AsyncInitManager().initAll(application)
                    requestPhonePermission()
                }

                override fun refuse() {
                    TrackerApi.trackEvent(
                        "ElementId-2EA234H5",
                        "PageId-CCG25269"
                    )
                    finish()
                }
            })
            agreementDialog.show(supportFragmentManager)
            TrackerApi.trackEvent(
                "ElementId-BFA97865",
                "PageId-CCG25269"
            )
        } else {
            requestPhonePermission()
        }
    }

    /**
     * Durations arrive in nanoseconds and are logged in milliseconds; for example, 2,500,000 ns
     * becomes 2 after integer division.
     */
    private fun reportDuration(event: String, duration: Long, id: String) {
        CalmelorMonitor.logTimedEvent(
            id, event, duration / 1000000
        )
    }

    private fun requestPhonePermission() {
        TrackerApi.trackEvent(
            "ElementId-AF56FB8H",
            "PageId-CCG25269"
        )
        // The prompt is shown only while read_phone_state_first is true, which is the default when
        // it was never written. The callback continues with initPresenter whatever the result,
        // then clears the flag, so later launches skip the prompt.
        val readPhoneFirst = SpCommon.getInstance().store
            .decodeBool("read_phone_state_first", true)
        // Nothing runs once the activity is finishing or destroyed, so no prompt or presenter is
        // started for a closed screen.
        if (!isFinishing && !isDestroyed)
            if (readPhoneFirst) {
                addDisposable(
                    RxPermissions(this)
                        .requestEachCombined(Manifest.permission.READ_PHONE_STATE).subscribe {
                            initPresenter()
                            SpCommon.getInstance().store
                                .encode("read_phone_state_first", false)
                        })
            } else {
                initPresenter()
            }
    }

    private fun initPresenter() {
        presenter = UserStatusPresenterImpl(presenterModel).apply {
            attach(this@SplashActivity)
            start()
        }
        loadSplashAd()
        ConfigService.getInstance().loadConfig()
    }

    /**
     * Created on first use by initPresenter.
     */
    private val presenterModel: SplashService by lazy {
        SplashService()
    }

    companion object {
        const val PAGE_NAME = "splash"
        @JvmStatic
        private val CLASS_LOAD_TIME = System.nanoTime()
    }
}
