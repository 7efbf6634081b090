/*
 * Builds the debug menu screen reached through the "/debug/menu" route. Each button opens one
 * debug screen, and the scheme watch button shows an overlay instead of starting an activity.
 */
package com.velvatra.debug.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.mock.MockActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.scheme.SchemeActivity;
import com.velvatra.debug.menu.webview.WebViewDebugActivity;
import com.velvatra.debug.schemewatch.SchemeWatchOverlay;

import res.R;

/**
 * The debug menu that the floating ball opens: one entry per debug screen, and the scheme watch.
 */
@Route(path = "/debug/menu")
public class DebugMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_menu);
        open(R.id.btn_debug_api_env, SwitchApiEnvActivity.class);
        open(R.id.btn_debug_mock, MockActivity.class);
        open(R.id.btn_debug_requests, RequestListActivity.class);
        open(R.id.btn_debug_webview, WebViewDebugActivity.class);
        open(R.id.btn_debug_scheme, SchemeActivity.class);
        findViewById(R.id.btn_debug_scheme_watch).setOnClickListener(v -> SchemeWatchOverlay.show());
    }

    /**
     * Binds the button with that id so that a click starts the given screen from this activity.
     */
    private void open(int id, Class<? extends Activity> screen) {
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
