/*
 * Shows a screen whose button starts a single-image upload as a usage example of UploadManager2
 * with UploadCallback. A tap runs startUpload, which builds a request with business type
 * "bxContent" and uploads the fixed imagePath through the default channel. It composes the stream
 * with RxSchedulers.ioToMain and subscribes an UploadCallback. The callback's overrides either do
 * nothing or only call the superclass, whose optional hooks are empty, so results have no effect
 * beyond what UploadCallback itself does on completion.
 */
package com.velvatra.fileupload;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import java.util.List;

public class UploadDemoActivity extends AppCompatActivity {

    /**
     * An absolute device path; nothing here checks that the file exists before uploading.
     */
    private String imagePath = "/storage/emulated/0/Pictures/CoolMarket/74309fd7ee1cd2c16f18830c5da7aeab.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(1798);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_demo);

        // The method reference routes button clicks to onUploadClick; the layout must contain
        // upload_button, otherwise findViewById returns null and this line throws.
        findViewById(R.id.upload_button).setOnClickListener(this::onUploadClick);
        AppMethodBeat.o(1798);
    }

    private void onUploadClick(View view) {
        AppMethodBeat.i(1800);
        startUpload();
        AppMethodBeat.o(1800);
    }

    public void startUpload() {
        AppMethodBeat.i(1799);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = "bxContent";
        // Uses the UploadRequestBean overload, so fields other than businessType keep their
        // defaults.
        UploadManager2.uploadFile(requestBean, imagePath)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new UploadCallback() {

                    // onUploadSuccess, onUploadFailure and onError are abstract in UploadCallback,
                    // so they must be overridden here even with empty bodies.
                    @Override
                    public void onUploadSuccess(UploadResult result) {

                    }

                    @Override
                    public void onUploadSuccessWithType(UploadResult result, int currentTypeSuccessCount) {
                        AppMethodBeat.i(1793);
                        super.onUploadSuccessWithType(result, currentTypeSuccessCount);
                        AppMethodBeat.o(1793);
                    }

                    @Override
                    public void onUploadFailure(UploadResult result) {

                    }

                    @Override
                    public void onUploadFailureWithType(UploadResult result, int currentTypeFailureCount) {
                        AppMethodBeat.i(1794);
                        super.onUploadFailureWithType(result, currentTypeFailureCount);
                        AppMethodBeat.o(1794);
                    }

                    @Override
                    public void onUploadProgress(UploadResult result) {
                        AppMethodBeat.i(1795);
                        super.onUploadProgress(result);
                        AppMethodBeat.o(1795);
                    }

                    @Override
                    public void onUploadProgressWithType(UploadResult result, int currentTypeSize) {
                        AppMethodBeat.i(1796);
                        super.onUploadProgressWithType(result, currentTypeSize);
                        AppMethodBeat.o(1796);
                    }

                    @Override
                    public void onUploadSuccessBatch(List<UploadResult> results) {
                        // Calling super keeps the base behaviour, which for this hook is an empty
                        // method.
                        AppMethodBeat.i(1797);
                        super.onUploadSuccessBatch(results);
                        AppMethodBeat.o(1797);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        AppMethodBeat.o(1799);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
