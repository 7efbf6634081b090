/*
 * Shows whether a teenager mode stored in user preferences is on, and sends the user to a password
 * entry screen to switch it. The cached flag teenagerEnabled is read again in onResume and
 * onNewIntent. updateUi then redraws the image, texts, button label, toolbar back item and tracker
 * page name from that flag, so coming back from the password screen refreshes the page. While the
 * mode is on, back presses are dropped and the toolbar's first left item is hidden.
 */
package com.mt.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.core.base.TgBaseActivity
import com.velvatra.lux.widget.button.LuxButton

import com.jakewharton.rxbinding2.view.RxView as ViewEvents

import app.storage.UserPreferences as SpUser

import res.R as AppResources

import java.util.concurrent.TimeUnit

import app.display.setupBackButton
import app.tracking.TrackerApi
import observer.BaseObserver

/**
 * 青少年模式：切换和设置密码
 */
class TeenagerActivity : TgBaseActivity() {
    /**
     * Cached copy of the stored mode. Only refreshTeenagerStatus writes it; updateUi and
     * onBackPressed read it.
     */
    private var teenagerEnabled = false

    override fun getLayoutResId(): Int {
        return AppResources.layout.activity_teenager
    }

    override fun initToolbar() {
        AppMethodBeat.i(4305);
        super.initToolbar()
        getToolbar()?.let {
            it.setupBackButton(this)
        }
        getToolbar()?.setTitle(AppResources.string.teenager_mode_title)
        AppMethodBeat.o(4305);
    }

    override fun initClickListeners() {
        AppMethodBeat.i(4306);
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap opens the password route once. The same route is used whether the mode is on or off;
        // only the button label differs.
        ViewEvents.clicks(findViewById(AppResources.id.activity_teenager_open)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : BaseObserver<Any>() {
            override fun onNext(t: Any) {
                AppMethodBeat.i(4298);
                super.onNext(t)
                ARouter.getInstance()
                    .build("/teenagerPassword/enter")
                    .navigation(this@TeenagerActivity)
                AppMethodBeat.o(4298);
            }
        })
        AppMethodBeat.o(4306);

    }

    /**
     * When an existing instance receives a new intent, the stored mode is read again so the page
     * matches it.
     */
    override fun onNewIntent(intent: Intent?) {
        AppMethodBeat.i(4307);
        super.onNewIntent(intent)
        refreshTeenagerStatus()
        AppMethodBeat.o(4307);
    }

    override fun onResume() {
        AppMethodBeat.i(4308);
        // The refresh runs before super.onResume, so the page is redrawn every time it returns to
        // the front, including after the password screen closes.
        refreshTeenagerStatus()
        super.onResume()
        AppMethodBeat.o(4308);
    }

    private fun refreshTeenagerStatus() {
        AppMethodBeat.i(4309);
        val userPrefs = SpUser.getInstance();
        teenagerEnabled = userPrefs.isTeenagerMode()
        updateUi()
        AppMethodBeat.o(4309);
    }

    override fun onBackPressed() {
        AppMethodBeat.i(4310);
        // While the mode is on, a back press returns without calling super, so the press does not
        // finish the activity.
        if(!teenagerEnabled) {
            super.onBackPressed()
        }
        AppMethodBeat.o(4310);
    }

    override fun getContext(): Context {
        return this
    }

    private fun updateUi() {
        AppMethodBeat.i(4314);
        // Both branches set the same views, so no value from the other state is left behind. Each
        // branch also reports its own page id to TrackerApi.
        if(teenagerEnabled) {
            (findViewById<View>(AppResources.id.activity_teenager_image)as ImageView).setBackgroundResource(AppResources.drawable.teenager_mode_opened)
            (findViewById<View>(AppResources.id.activity_teenager_title) as TextView).text = "青少年模式已开启"
            (findViewById<View>(AppResources.id.activity_teenager_first_text) as TextView).text = "青少年模式中，将限制糖果的使用"
            (findViewById<View>(AppResources.id.activity_teenager_open) as LuxButton).text = "关闭青少年模式"
            (findViewById<View>(AppResources.id.activity_teenager_second_text) as TextView).visibility = View.GONE
            (findViewById<View>(AppResources.id.activity_teenager_second_tag) as ImageView).visibility = View.GONE
            getToolbar()?.getLeftItem(0)?.setVisibility(View.GONE)
            TrackerApi.setActivityName(this, "PageId-GH9E94D2")
        } else {
            (findViewById<View>(AppResources.id.activity_teenager_image)as ImageView).setBackgroundResource(AppResources.drawable.teenager_mode_closed)
            (findViewById<View>(AppResources.id.activity_teenager_title) as TextView).text = "糖果青少年模式"
            (findViewById<View>(AppResources.id.activity_teenager_first_text) as TextView).text =
                resources.getText(AppResources.string.teenager_mode_description)
            (findViewById<View>(AppResources.id.activity_teenager_open) as LuxButton).text = "开启青少年模式"
            (findViewById<View>(AppResources.id.activity_teenager_second_text) as TextView).visibility = View.VISIBLE
            (findViewById<View>(AppResources.id.activity_teenager_second_tag) as ImageView).visibility = View.VISIBLE
            getToolbar()?.getLeftItem(0)?.setVisibility(View.VISIBLE)
            TrackerApi.setActivityName(this, "PageId-D6CF93AD")
        }
        AppMethodBeat.o(4314);
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun enableStatistic(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
