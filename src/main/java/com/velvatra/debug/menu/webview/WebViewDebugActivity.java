/*
 * Closes itself as soon as it is created, so starting it just returns to the previous screen.
 */
package com.velvatra.debug.menu.webview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewDebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
