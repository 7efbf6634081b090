// Stand-in for the GeTui push SDK (not served): the SDK's own page activity. It looks its page up by the
// "activityid" extra and closes when the page is gone; the SDK's page content is not rebuilt.
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.push.core.activity.PushActivityManager;

public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PushActivityManager.getInstance().getActivity(getIntent().getLongExtra("activityid", 0)) == null) {
            finish();
        }
    }
}
