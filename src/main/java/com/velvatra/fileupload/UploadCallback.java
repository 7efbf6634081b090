/*
 * Turns a stream of UploadResult items into status callbacks and reports finished results when the
 * stream completes. Each item goes through dispatchResult, whose checks are independent, so one
 * item can trigger more than one branch. Two per-instance lists grow across the stream: accepted
 * successes, and items that are neither uploading nor marked uploadBeforeError. onComplete passes
 * the first list to onUploadSuccessBatch and the second to UploadRepository.reportUploadMonitor,
 * and neither list is ever cleared.
 */
package com.velvatra.fileupload;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.ArrayList;
import java.util.List;

import app.upload.listener.UploadStatusListener;
import observer.BaseObserver;
import upload.media.UploadFileUtils;
import upload.remote.UploadRepository;
import app.util4.CollectionUtils;

public abstract class UploadCallback extends BaseObserver
        implements UploadStatusListener {

    private List<UploadResult> successResults = new ArrayList<>();
    private List<UploadResult> unfinishedResults = new ArrayList<>();

    @Override
    public void onNext(Object o) {
        // Any item that is not an UploadResult throws ClassCastException here.
        UploadResult result = (UploadResult) o;
        dispatchResult(result);
    }

    public void dispatchResult(UploadResult result) {

        // Progress with percent 0 is dropped. The count passed is successResults.size(), the
        // successes seen so far, and the failure branch below passes the same count.
        if (result.isUploading && result.percent > 0) {
            onUploadProgress(result);
            onUploadProgressWithType(result, successResults.size());
        }

        // Success needs percent exactly 1 and a non-empty url; isSuccess alone does not count or
        // add to the batch.
        if (result.isSuccess && result.percent == 1 && !TextUtils.isEmpty(result.url)) {
            successResults.add(result);
            onUploadSuccess(result);
            onUploadSuccessWithType(result, successResults.size());
        }

        if (!result.isSuccess && !result.isUploading) {
            onUploadFailure(result);
            onUploadFailureWithType(result, successResults.size());
        }

        // collected here and reported in one batch when the upload completes
        if (!result.uploadBeforeError && !result.isUploading) {
            unfinishedResults.add(result);
        }

        // Only failures with a failureMessage are reported per supplier: a non-zero failureCode as
        // a local file error with text from getErrorMessage, code 0 as a provider upload failure.
        // Supplier values other than "qiniu" and "tencent" are not reported.
        if (!result.isSuccess && !result.isUploading && !TextUtils.isEmpty(result.failureMessage)) {
            if (TextUtils.equals(result.supplier, "qiniu")) {
                if (result.failureCode != 0) {
                    UploadFileUtils.reportLocalError(result.businessType, "文件不可用", "七牛云，" + UploadFileUtils.getErrorMessage(result.failureCode));
                } else {
                    UploadFileUtils.reportQiniuUploadFail(result.businessType, "七牛云上传失败", result.failureMessage);
                }
            } else if (TextUtils.equals(result.supplier, "tencent")) {
                if (result.failureCode != 0) {
                    UploadFileUtils.reportLocalError(result.businessType, "文件不可用", "腾讯云，" + UploadFileUtils.getErrorMessage(result.failureCode));
                } else {
                    UploadFileUtils.reportTencentUploadFail(result.businessType, "腾讯云上传失败", result.failureMessage);
                }
            }
        }
    }

    @Override
    public abstract void onUploadSuccess(UploadResult result);

    @Override
    public void onUploadSuccessWithType(UploadResult result, int currentTypeSuccessCount) {

    }

    @Override
    public void onUploadSuccessBatch(List<UploadResult> successList) {

    }

    @Override
    public abstract void onUploadFailure(UploadResult result);

    @Override
    public void onUploadFailureWithType(UploadResult result, int currentTypeFailureCount) {

    }

    @Override
    public void onUploadProgress(UploadResult result) {

    }

    @Override
    public void onUploadProgressWithType(UploadResult result, int currentTypeProgressCount) {

    }

    @Override
    public abstract void onError(Throwable throwable);

    @Override
    public void onComplete() {
        // Runs the batch callback before submitting monitoring data; under the Rx contract a
        // stream ending in onError never calls onComplete, so neither step runs then.
        onUploadSuccessBatch(successResults);

        submitResults(unfinishedResults);
    }

    private void submitResults(List<UploadResult> results) {
        // An empty list skips the network call.
        if (CollectionUtils.isCollectionEmpty(results)) {
            return;
        }

        // The report's outcome stays in the ResultSubscriber superclass handlers and never reaches
        // this callback's own methods.
        UploadRepository
                .reportUploadMonitor(results)
                .subscribeWith(new ResultSubscriber<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean result) {
                        AppMethodBeat.i(1801);
                        super.onSuccess(result);
                        AppMethodBeat.o(1801);
                    }

                    @Override
                    protected void onFailure(String errorNo, String errorMessage) {
                        AppMethodBeat.i(1802);
                        super.onFailure(errorNo, errorMessage);
                        AppMethodBeat.o(1802);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(1803);
                        super.onError(throwable);
                        AppMethodBeat.o(1803);
                    }
                });
    }
}
