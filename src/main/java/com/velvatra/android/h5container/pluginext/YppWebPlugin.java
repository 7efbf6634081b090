package com.velvatra.android.h5container.pluginext;

import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;

/**
 * Hands the title bar's right-button click (dispatched natively by PageLoadPlugin) on to the
 * page, whose bridge delivers it to the callbacks bound to "rightButtonClick".
 */
public class YppWebPlugin extends BasePlugin {
    public static final String ACTION_RIGHT_BUTTON_CLICK = "rightButtonClick";

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        subscriptions.add(ACTION_RIGHT_BUTTON_CLICK);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        if (ACTION_RIGHT_BUTTON_CLICK.equals(event.action)) {
            bridgeContext.emitEvent(ACTION_RIGHT_BUTTON_CLICK, "");
        }
    }
}
