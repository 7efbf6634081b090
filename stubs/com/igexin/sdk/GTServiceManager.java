// Stand-in for the GeTui push SDK (not served): the landing activity of a vendor-channel click hands the
// click to the app's intent service and closes.
package com.igexin.sdk;

import android.app.Activity;

import com.igexin.sdk.message.GTNotificationMessage;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
        String taskId = activity.getIntent().getStringExtra("taskid");
        String messageId = activity.getIntent().getStringExtra("messageid");
        PushManager.getInstance().send(GTIntentService.KIND_CLICKED, new GTNotificationMessage(taskId, messageId));
        activity.finish();
    }
}
