/*
 * Scans a QR code and opens the scanned text as an in-app route. The button handler starts the
 * scanner for a result. The result callback shows the text on screen and hands it to ARouter, or
 * shows a toast when it is empty.
 */
package com.velvatra.debug.menu.scheme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.qrcode.ScannerActivity;

import res.R;

public class SchemeActivity extends AppCompatActivity {

    private String scheme;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);

        resultView = findViewById(R.id.scheme_result);
    }

    /**
     * Public with a single View parameter, which is the signature a layout onClick attribute
     * expects. Request code 1 is not checked again when the result comes back.
     */
    public void schemeQrCode(View view) {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ScannerActivity.RESULT_CODE && data != null) {
            scheme = data.getStringExtra(ScannerActivity.EXTRA_RESULT);
            resultView.setText(scheme);

            // The scanned string is used as the route path exactly as given. An empty or missing
            // one produces a toast saying the scheme could not be fetched.
            if(!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance()
                        .build(scheme)
                        .navigation();
            } else {
                Toast.makeText(this, "获取scheme失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
