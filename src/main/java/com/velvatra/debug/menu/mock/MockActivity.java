/*
 * A screen for switching request mocking on and off. It shows the mock URL from DebugService and a
 * status text, and takes a new URL from a QR scan, which it stores under "key_mock_url". It
 * registers the URL with the mock server through MockRegister; on success it stores true under
 * "key_mock" and turns on the ApiServiceManager proxy, while closing stores false and turns the
 * proxy off. mockUrl and mockStatus carry the current state between these calls.
 */
package com.velvatra.debug.menu.mock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elralix.net.ApiServiceManager;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debugservice.DebugService;
import com.velvatra.qrcode.ScannerActivity;

import java.io.IOException;

import io.reactivex.Flowable;
import observer.BaseObserver;
import storage.BinderHelper;
import res.R;

public class MockActivity extends AppCompatActivity {

    private TextView urlText;
    private TextView statusText;
    private String mockUrl;
    private String mockStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        urlText = findViewById(R.id.tv_mock_url);
        statusText = findViewById(R.id.tv_mock_status);
        mockUrl = DebugService.getInstance().getDebugInfo();
        urlText.setText(mockUrl);
        // The initial status comes from whether DebugService is recording, not from the stored
        // "key_mock" flag.
        mockStatus = DebugService.getInstance().isRecording() ? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
        statusText.setText(mockStatus);
    }

    public void mockQrCode(View view) {
        // 前往扫码界面
        startActivityForResult(new Intent(this, ScannerActivity.class), 1);
    }

    public void mockClose(View view) {
        mockStatus = MockStatus.CLOSE.getValue();
        statusText.setText(mockStatus);
        BinderHelper.put("key_mock", false);
        ApiServiceManager.getInstance().setProxyEnabled(false);
    }

    public void mockRegister(View view) {
        // Without a URL from DebugService or a scan there is nothing to register, so no request is
        // sent.
        if (TextUtils.isEmpty(mockUrl)) {
            Toast.makeText(this, "先获取mock url", Toast.LENGTH_SHORT).show();
            return;
        }
        Flowable<Object> mockFlowable = MockRegister.registerMock(mockUrl);
        mockFlowable.subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                Log.d("mock", "mockRegister onNext = " + o);
                mockStatus = MockStatus.OPEN.getValue();
                BinderHelper.put("key_mock", true);
                ApiServiceManager.getInstance().setProxyEnabled(true);
                showStatus(mockStatus);
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.toString();
                // An IOException counts as the mock being open: the flag is stored and the status
                // text replaces the error message. Any other error shows its toString.
                if (e instanceof IOException) {
                    mockStatus = MockStatus.OPEN.getValue();
                    BinderHelper.put("key_mock", true);
                    msg = mockStatus;
                }
                showStatus(msg);
                Log.d("mock", "mockRegister onError = " + e);
            }

            @Override
            public void onComplete() {
                Log.d("mock", "mockRegister onComplete ");
            }
        });
    }

    private void showStatus(String msg) {
        // Observer callbacks may arrive off the main thread, so the text view is only touched
        // through runOnUiThread.
        runOnUiThread(() -> setStatusText(msg));
    }

    private void setStatusText(String status) {
        statusText.setText(status);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands result code 1001 to the caller and finishes here instead of passing the key
        // on; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1001);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode; the scanned text arrives as the
        // EXTRA_RESULT string.
        if (resultCode == ScannerActivity.RESULT_CODE_SUCCESS) {
            if (data != null) {
                // mockUrl is replaced before the empty check, so an empty scan clears it while the
                // text view and the stored URL keep the previous value.
                mockUrl = data.getStringExtra(ScannerActivity.EXTRA_RESULT);
                if (TextUtils.isEmpty(mockUrl)) {
                    return;
                }
                urlText.setText(mockUrl);
                BinderHelper.put("key_mock_url", mockUrl);
            }
        }
    }
}
