/*
 * Hosts an H5 page fragment, handing all setup to an H5ActivityDelegate created in onCreate and
 * forwarding activity results and back presses to it. The delegate is null until onCreate runs, so
 * each forwarding method checks it first. getConfig hands that same delegate to code that reaches
 * the activity through H5ConfigProvider.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.widget.H5ConfigProvider;

/**
 * Container Activity that holds the {@link H5Fragment}.
 * It can handle the back button of Android.
 */
public class H5Activity extends AppCompatActivity implements H5ConfigProvider {
    private H5ActivityDelegate helper;
    public boolean backPressLocked = false; //强制禁用android系统自带的back按键,开发者可自行控制

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        AppMethodBeat.i(3144);
        // On API 21 and 22 the override configuration is dropped and the superclass never receives
        // it; on other versions it passes through.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(3144);
            return;
        } else {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
        AppMethodBeat.o(3144);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(3146);
        super.onCreate(savedInstanceState);
        //初始化
        helper = new H5ActivityDelegate();
        helper.init(this, savedInstanceState);
        AppMethodBeat.o(3146);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3148);
        if(helper != null) {
            helper.dispatchActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(3148);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(3149);
        // Back handling order: a locked back press is ignored outright, then the fragment gets the
        // first chance, and only if it declines does the default handling run.
        if(this.backPressLocked) {
            AppMethodBeat.o(3149);
            return;
        } else {
            if(helper != null) {
                boolean myHandle = helper.handleBackPressed(); //让 fragment 处理
                if(myHandle) {
                    AppMethodBeat.o(3149);
                    return;
                }
            }

            super.onBackPressed();
        }
        AppMethodBeat.o(3149);
    }

    @Override
    public H5ActivityDelegate getConfig() {
        return helper;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
