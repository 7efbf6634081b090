/*
 * Lets the page drive a pull-to-refresh layout. It subscribes to "enablePullToRefresh" and
 * "closeLoading", turns refreshing on or off from the "enable" parameter, and ends a running
 * refresh. When the user pulls, it tells the page through a JavaScript "onRefresh" call.
 */
package com.velvatra.android.h5container.extension.refresh;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import res.R;

/**
 * 下拉刷新
 */
@SuppressWarnings("unused")
public class PullToRefreshPlugin extends BasePlugin {

    private SmartRefreshLayout refreshLayout;

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(17657);
        subscriptions.add("enablePullToRefresh");
        subscriptions.add("closeLoading");
        AppMethodBeat.o(17657);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(17658);
        String action = event.getAction();
        // The layout is looked up in the host view lazily, on the first event; if it is absent,
        // the event is dropped and the lookup is retried on the next one.
        if (refreshLayout == null) {
            refreshLayout = h5Context.getHostView().findViewById(R.id.refresh_layout);
            if (refreshLayout == null) {
                AppMethodBeat.o(17658);
                return;
            }
            // The listener keeps the bridgeContext of the event that first found the layout, so
            // every later pull reports through that context.
            refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) refresh -> {
                AppMethodBeat.i(17659);
                bridgeContext.callJsFunction("onRefresh", (Object) null);
                // stop the refresh animation automatically after 15 seconds
                refresh.finishRefresh(15000);
                AppMethodBeat.o(17659);
            });
        }
        if (TextUtils.equals(action, "enablePullToRefresh")) {
            if (event.getParams() != null) {
                // getBoolean returns null when "enable" is absent, and that null is passed
                // straight to setEnableRefresh.
                Boolean enable = event.getParams().getBoolean("enable");
                refreshLayout.setEnableRefresh(enable);
            }
        } else if (TextUtils.equals(action, "closeLoading")) {
            // Ends the refresh animation at once, ahead of the 15-second fallback set when the
            // pull started.
            refreshLayout.finishRefresh();
        }
        AppMethodBeat.o(17658);
    }
}
