package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.RenbeTorContext;

import h5.bridge.ImageLoader;

/**
 * 外部url链接拦截打开方式
 */

public class UrlInterceptPlugin extends BasePlugin {
    public static final String SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading";
    public static final String URL_LINK = "url";

    private String wxUrl;

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(4061);
        subscriptions.add(SHOULD_OVERRIDE_URL_LOADING);
        AppMethodBeat.o(4061);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(4062);
        if (!SHOULD_OVERRIDE_URL_LOADING.equals(event.getAction())) {
            AppMethodBeat.o(4062);
            return;
        }

        JSONObject params = event.getParams();
        String url = null;
        if (params != null) {
            url = params.getString(URL_LINK);
        }

        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(4062);
            return;
        }
        try {
            if (url.startsWith("weixin://") || url.startsWith("alipays://")) {    //打开第三方app
                Activity activity = h5Context.getActivity();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                AppMethodBeat.o(4062);
                return;
            }
        } catch (Exception e) {
            AppMethodBeat.o(4062);
            return;
        }

        // Reached for any url without those prefixes, such as an https link. When no ImageLoader
        // is registered, the url is dropped.
        ImageLoader imageLoader = H5Container.getImageLoader();
        if (imageLoader != null) {
            imageLoader.openUrl(h5Context, url);
        }

        AppMethodBeat.o(4062);
    }


}
