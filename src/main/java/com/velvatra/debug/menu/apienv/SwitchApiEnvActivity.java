/*
 * Lets the user pick one of three API environments. Each button stores the chosen value under
 * "key_api_env" and logs out any signed-in account. After a one-second delay it restarts the app
 * through AppRestarter, so the new environment is read on the next start.
 */
package com.velvatra.debug.menu.apienv;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvatra.accountservice.AccountService;
import com.velvatra.debug.config.ApiEnv;

import storage.BinderHelper;
import res.R;

public class SwitchApiEnvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_api_env);
        findViewById(R.id.btn_env_dev).setOnClickListener(this::onDevClick);
        findViewById(R.id.btn_env_uat).setOnClickListener(this::onUatClick);
        findViewById(R.id.btn_env_pro).setOnClickListener(this::onProClick);
    }

    private void onDevClick(View view) {
        switchApiEnv(ApiEnv.DEV.getValue());
    }

    private void onUatClick(View view) {
        switchApiEnv(ApiEnv.UAT.getValue());
    }

    private void onProClick(View view) {
        switchApiEnv(ApiEnv.PRO.getValue());
    }

    private void switchApiEnv(String env) {
        BinderHelper.put("key_api_env", env);
        if (AccountService.getInstance().isLogin()) {
            AccountService.getInstance().quit();
        }
        // new Handler() binds to the calling thread's looper, here the main thread of the click,
        // and scheduleRestart runs 1000 ms after the write and logout.
        new Handler().postDelayed(this::scheduleRestart, 1000);
    }

    private void scheduleRestart() {
        AppRestarter.restartApp(this);
    }

}
