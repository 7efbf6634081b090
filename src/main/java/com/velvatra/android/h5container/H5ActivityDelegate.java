/*
 * Does the Activity-side work for an H5 page. init sets up the window and status bar, inflates the
 * container layout, applies landscape when requested, and adds an H5Fragment carrying the intent
 * extras and the loading-page callback. The other methods forward URLs, activity results and back
 * presses to that fragment, or change the window's soft-input mode. The callback must be set
 * before init, and init must run before the soft-input methods, which use the stored activity.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.uihelper.DisplayUtils;
import com.velvatra.android.h5container.widget.H5Toolbar;

import res.R;
import app.h5.page.H5LoadingPage;

/**
 * H5卡片的Activity功能代理
 *
 */
public class H5ActivityDelegate {
    protected FragmentActivity activity;
    private H5Fragment fragment;
    private H5LoadingPage callback;

    public void init(FragmentActivity activity, Bundle savedInstanceState) {
        AppMethodBeat.i(3150);
        this.activity = activity;
        DisplayUtils.setupWindow(activity);
        //沉浸式状态栏
        if (H5Toolbar.getMode() == 0) {
            DisplayUtils.applyNormalStatusBar(activity);
        } else {
            DisplayUtils.applyImmersionStatusBar(activity);
        }
        // The layout must be set before the fragment transaction below, since the fragment is
        // added into its fragment_container view.
        activity.setContentView(R.layout.activity_h5);

        Bundle extras = activity.getIntent().getExtras();
        //横竖屏判断
        if (extras != null && extras.getInt("0") == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // After recreation the FragmentManager restores the fragment itself, so no new one is
        // added here. The field then stays null, and the forwarding methods below do nothing.
        if (savedInstanceState == null) {
            fragment = new H5Fragment();
            fragment.setArguments(extras);
            fragment.setDelegate(this.callback);
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        AppMethodBeat.o(3150);
    }

    /**
     * 设置自定义的ViewPage，必须在init之前调用
     */
    public void setCustomViewPager(H5LoadingPage callback) {
        AppMethodBeat.i(3151);
        // The callback is stored before the check, but a fragment that already exists received the
        // old value at creation, hence the exception.
        this.callback = callback;
        if (fragment != null) {
            IllegalStateException e = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(3151);
            throw e;
        }
        AppMethodBeat.o(3151);
    }

    public void handleIntentUrl(Intent intent) {
        AppMethodBeat.i(3153);
        Bundle extras = intent.getExtras();
        if(extras != null) {
            String url = extras.getString("url");
            // Missing extras, a missing or empty url, or no fragment all leave the page as it is.
            if (fragment != null && !TextUtils.isEmpty(url)) {
                fragment.loadUrl(url);
            }
        }
        AppMethodBeat.o(3153);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3154);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(3154);
    }

    /**
     * 当前fragment是否处理了back事件
     * true，已经处理；false，没有处理
     */
    public boolean handleBackPressed() {
        AppMethodBeat.i(3155);
        if (fragment != null) {
            boolean handle = fragment.handleBack();
            AppMethodBeat.o(3155);
            return handle;
        }
        AppMethodBeat.o(3155);
        return false;
    }

    /**
     * 设置键盘弹起底部无效
     */
    public void setSoftInputAdjustNothing() {
        AppMethodBeat.i(3156);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppMethodBeat.o(3156);
    }

    /**
     * 恢复键盘弹起时底部重置跟着弹起
     */
    public void setSoftInputAdjustResize() {
        AppMethodBeat.i(3157);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        AppMethodBeat.o(3157);
    }
}
