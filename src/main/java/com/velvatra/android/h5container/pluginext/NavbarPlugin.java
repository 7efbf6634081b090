/*
 * Lets the page change the container title bar: its type, visibility, opacity and status bar
 * style, plus the right button's text, icon and tap target. handleEvent branches on the two
 * registered actions. On each call it fetches the H5Context and its H5TitleBar from the
 * RenbeTorContext, and it does nothing when params, the context or the title bar is missing. A tap
 * on the configured right button goes to dispatchNavbarClick, which opens the event's scheme
 * through the container's global Navigator.
 */
package com.velvatra.android.h5container.pluginext;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.uihelper.DisplayUtils;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.widget.H5ButtonIcons;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5TitleBarHelper;

import h5.bridge.Navigator;

/**
 * 标题栏设置功能插件
 */
public class NavbarPlugin extends BasePlugin {

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(5015);
        subscriptions.add("setNavbarType");

        //设置标题栏右侧图标
        subscriptions.add("setNavbarRightSlot");
        AppMethodBeat.o(5015);
    }

    @Override
    public void handleEvent(RenbeTorContext context, H5Event event) {
        AppMethodBeat.i(5018);
        String eventAction = event.getAction();
        JSONObject params = event.getParams();
        // This local shadows the inherited h5Context field, so both branches and the click
        // listener use the context carried by this call.
        H5Context h5Context = context.getContext();
        //设置标题栏类型
        if (TextUtils.equals(eventAction, "setNavbarType")) {
            if (params != null) {
                String type = params.getString("type"); //pure(纯色), hide(全屏)
                // This is a boxed Float, so it is null when the page sends no opacity.
                Float opacity = params.getFloat("opacity");
                String statusBarType = params.getString("statusBarType"); //status bar类型，dark / light
                if (h5Context != null) {
                    H5TitleBar h5TitleBar = h5Context.getTitleBar();
                    if (h5TitleBar != null) {
                        // "hide" applies the type and removes the title bar from layout, and it
                        // changes the status bar only for "light" or "dark". Any other type, null
                        // included, applies the type and shows the bar.
                        if (TextUtils.equals(type, "hide")) {
                            H5TitleBarHelper.applyTitleBarType(h5Context, type);
                            h5TitleBar.setVisibility(View.GONE);
                            if (TextUtils.equals(statusBarType, "light")) {
                                DisplayUtils.setStatusBarLight(h5Context.getActivity());
                            } else if (TextUtils.equals(statusBarType, "dark")) {
                                DisplayUtils.setStatusBarDark(h5Context.getActivity());
                            }
                        } else {
                            H5TitleBarHelper.applyTitleBarType(h5Context, type);
                            // Only "pure" passes the opacity on, and that opacity may be null.
                            if (TextUtils.equals(type, "pure")) {
                                H5TitleBarHelper.updateImmersiveStyle(h5Context.getActivity(), h5TitleBar, opacity);
                            }
                            h5TitleBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (TextUtils.equals(eventAction, "setNavbarRightSlot")) {
            if (params != null) {
                String text = params.getString("name");
                String icon = params.getString("icon");
                final String scheme = params.getString("scheme");
                if (h5Context != null) {
                    H5TitleBar h5TitleBar = h5Context.getTitleBar();
                    if (h5TitleBar != null) {
                        // With neither a name nor an icon, the moreKey icon is passed as the
                        // fallback. Otherwise the icon key is null and the page's own text and
                        // icon are used, e.g. name "Share" with no icon gives (null, "Share",
                        // icon, scheme).
                        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(icon)) {
                            h5TitleBar.configureRightButtonContent(H5ButtonIcons.moreKey, text, icon, scheme);
                        } else {
                            h5TitleBar.configureRightButtonContent(null, text, icon, scheme);
                        }

                        // The listener is only replaced when a scheme is given; an empty scheme
                        // leaves any earlier listener on the button in place.
                        if (!TextUtils.isEmpty(scheme)) {
                            h5TitleBar.setRightButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dispatchNavbarClick(h5Context, scheme, v);
                                }
                            });
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(5018);
    }

    /**
     * 响应slot点击
     */
    private static void dispatchNavbarClick(H5Context context, String url, View view) {
        // No URL is opened when no Navigator is registered, and the view argument is not read.
        AppMethodBeat.i(5019);
        Navigator navigator = H5Container.getNavigator();
        if (navigator != null) {
            navigator.openUrl(context.getActivity(), url);
        }
        AppMethodBeat.o(5019);
    }
}
