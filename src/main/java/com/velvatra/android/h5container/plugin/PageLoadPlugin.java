/*
 * Drives the page's title bar from bridge events. A title update copies the title sent by the page
 * into the bar. The init action installs a "more" right button, and clicks on it are sent back to
 * the page as a rightButtonClick event. The close button wired in the constructor finishes the
 * host activity. The dispatch uses the bridge context saved by the latest handleEvent call, so
 * right-button clicks do nothing until some event has arrived. With the no-argument constructor
 * there is no title bar, and the title actions have no effect.
 */
package com.velvatra.android.h5container.plugin;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.widget.H5ButtonIcons;
import com.velvatra.android.h5container.widget.H5TitleBar;

import resources.R;
import tracker.AutoTrackerHelper;

/**
 * 这里可以增加进度条插件或者监听
 */

public class PageLoadPlugin extends BasePlugin implements View.OnClickListener {
    public static final String ACTION_UPDATE_TITLE = "update_title";
    public static final String ACTION_INIT_TITLE = "init_title";
    public static final String ACTION_UPDATE_PROGRESS = "update_progress";

    public static final String TITLE = "title";
    public static final String PROGRESS = "progress";

    private H5TitleBar h5TitleBar;
    private RenbeTorContext bridgeContext;

    public PageLoadPlugin() {

    }

    /**
     * Wires the close button at once, so closing works before any bridge event. h5Context is only
     * set later by onInitialize, which is why closeH5Page checks it for null.
     */
    public PageLoadPlugin(H5TitleBar h5TitleBar) {
        AppMethodBeat.i(3998);
        this.h5TitleBar = h5TitleBar;
        h5TitleBar.setCloseButtonListener((v -> {
            AppMethodBeat.i(4005);
            closeH5Page();
            AppMethodBeat.o(4005);
        }));
        AppMethodBeat.o(3998);
    }


    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(3999);
        subscriptions.add(ACTION_UPDATE_TITLE);
        subscriptions.add(ACTION_INIT_TITLE);
        // Subscribed, but its branch below is empty, so the event is accepted and does nothing.
        subscriptions.add("enablePullToRefresh");
        AppMethodBeat.o(3999);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(4000);
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (ACTION_UPDATE_TITLE.equals(action) && null != params) {
            //更新title
            String title = params.getString(TITLE);
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                if (null != h5TitleBar) {
                    h5TitleBar.setTitle(title);
                }
            }
        } else if (ACTION_INIT_TITLE.equals(event.action)) {
            //初始化 titlebar
            initTitleBar();
        } else if ("enablePullToRefresh".equals(event.action)) {

        }
        AppMethodBeat.o(4000);
    }

    private void initTitleBar() {
        AppMethodBeat.i(4002);
        if (null != h5TitleBar) {
            // Shows the "more" icon with no extra data and makes this plugin the click listener,
            // so onClick receives the right button's clicks.
            h5TitleBar.configureRightButtonData(H5ButtonIcons.moreKey, null, null);
            h5TitleBar.setRightButtonListener(this);
        }
        AppMethodBeat.o(4002);
    }

    private void closeH5Page() {
        AppMethodBeat.i(4003);
        if (null != h5Context) {
            FragmentActivity activity = h5Context.getActivity();
            // Finish is skipped while the activity is already finishing, so repeated taps on close
            // do not finish it again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(4003);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(4004);
        // Only the right button forwards an event to the page. Every click, of any view, is still
        // passed to the click tracker afterwards.
        if (v.getId() == R.id.right_button) {
            if (null != bridgeContext) {
                bridgeContext.dispatchEvent(new H5Event("rightButtonClick"));
            }
        }
        AutoTrackerHelper.trackViewOnClick(v);
        AppMethodBeat.o(4004);
    }
}
