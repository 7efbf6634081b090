/*
 * Applies page requests for screen orientation and full-screen display to the hosting activity.
 * Both registered names reach the same handler, which never looks at the action, so
 * setWebviewDisplayType and ui_setDisplayType behave alike. After its checks pass, handleEvent
 * sets the orientation and then calls setFullScreen. setFullScreen toggles the title bar and the
 * window's fullscreen flag, plus a listener that runs reapplyImmersiveFlags on system UI changes.
 */
package com.velvatra.android.h5container.pluginext;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.widget.H5TitleBarHelper;

/**
 * 对屏幕方向性改变插件
 */
public class ScreenOrientationPlugin extends BasePlugin {

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(5007);
        subscriptions.add("setWebviewDisplayType");
        subscriptions.add("ui_setDisplayType");
        AppMethodBeat.o(5007);
    }

    @Override
    public void handleEvent(RenbeTorContext context, H5Event event) {
        AppMethodBeat.i(5009);
        JSONObject params = event.getParams();
        // A finishing activity is left alone, and a missing params, h5Context or activity drops
        // the request with no reply.
        if (params != null && h5Context != null && h5Context.getActivity() != null && !h5Context.getActivity().isFinishing()) {
            String orientation = params.getString("orientation"); //portrait(强制竖屏)，landscape（强制横屏）
            String fullScreen = params.getString("fullScreen"); //0(不全屏), 1(全屏)
            // Values other than "portrait" or "landscape" keep the current orientation, but the
            // full-screen step still runs: a missing or "0" fullScreen turns full screen off.
            if (TextUtils.equals(orientation, "portrait")) {
                h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (TextUtils.equals(orientation, "landscape")) {
                h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setFullScreen(TextUtils.equals(fullScreen, "1"));
        }
        AppMethodBeat.o(5009);
    }


    /**
     * This method is public but expects the inherited h5Context and its activity to be non-null,
     * as handleEvent checks. Turning full screen off also clears the listener, so the immersive
     * flags stop being reapplied.
     */
    public void setFullScreen(boolean fullScreen) {
        AppMethodBeat.i(5010);
        if (fullScreen) {
            H5TitleBarHelper.setTitleBarVisible(h5Context, false);
            h5Context.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            h5Context.getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The visibility argument is ignored; any change, such as the bars coming
                    // back, sets the full flag set again.
                    reapplyImmersiveFlags(visibility);
                }
            });
        } else {
            H5TitleBarHelper.setTitleBarVisible(h5Context, true);
            h5Context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            h5Context.getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        AppMethodBeat.o(5010);
    }

    private void reapplyImmersiveFlags(int visibility) {
        AppMethodBeat.i(5012);
        if (h5Context.getActivity().getWindow() != null) {
            // Hides the status and navigation bars and lays content out behind them. With the
            // sticky immersive flag, a swipe shows the bars only briefly.
            h5Context.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        AppMethodBeat.o(5012);
    }

}
