/*
 * Starts file uploads and exposes each one as a Flowable of UploadResult items. The public entry
 * points differ only in taking one file or a list, a bare business type or a full
 * UploadRequestBean, and the mode number 1, 2 or 3; all pass UploadChannel.DEFAULT and end in
 * uploadFileList. Nothing runs until subscription, when emitUpload requests a pre-upload model
 * from UploadRepository and handleTokenResponse checks it against its supplier. uploadWithModel
 * then hands the files to an UploadHandler. Handler callbacks become emitter events, while
 * token-stage problems end the stream with onError and are reported through
 * UploadFileUtils.reportTokenError.
 */
package com.velvatra.fileupload;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.constant.UploadChannel;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import app.upload.handler.UploadHandler;
import app.upload.handler.UploadResultListener;
import upload.remote.UploadRepository;
import upload.media.UploadFileUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadManager2 {

    /**
     * Mode 1, one file, default channel; the businessType is wrapped into a new request bean
     * further down.
     */
    public static Flowable<UploadResult> uploadFile(String businessType, String localFile) {
        AppMethodBeat.i(1875);
        Flowable<UploadResult> uploadResultFlowable = uploadFileVia(businessType, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1875);
        return uploadResultFlowable;
    }

    /**
     * Builds a fresh UploadRequestBean carrying only businessType, so the String and bean
     * overloads share one path; every other field keeps the bean's defaults.
     */
    private static Flowable<UploadResult> uploadFileVia(String businessType, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1876);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileVia(requestBean, localFile, uploadChannel);
        AppMethodBeat.o(1876);
        return uploadResultFlowable;
    }

    /**
     * Same as the String overload, but the caller's bean itself is what later reaches
     * UploadRepository.getUploadPreData.
     */
    public static Flowable<UploadResult> uploadFile(UploadRequestBean requestBean, String localFile) {
        AppMethodBeat.i(1877);
        Flowable<UploadResult> uploadResultFlowable = uploadFileVia(requestBean, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1877);
        return uploadResultFlowable;
    }

    /**
     * Fixes uploadMode to 1; this number is sent both to the pre-upload request and to
     * UploadHandler.upload.
     */
    private static Flowable<UploadResult> uploadFileVia(UploadRequestBean requestBean, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1878);
        Flowable<UploadResult> uploadResultFlowable = uploadSingleFile(requestBean, localFile, 1, uploadChannel);
        AppMethodBeat.o(1878);
        return uploadResultFlowable;
    }


    /**
     * List form of mode 1: all paths share one stream and one token request per subscription.
     */
    public static Flowable<UploadResult> uploadFiles(String businessType, List<String> fileList) {
        AppMethodBeat.i(1879);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesVia(businessType, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1879);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFilesVia(String businessType, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1880);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFilesVia(requestBean, fileList, uploadChannel);
        AppMethodBeat.o(1880);
        return uploadResultFlowable;
    }

    public static Flowable<UploadResult> uploadFiles(UploadRequestBean requestBean, List<String> fileList) {
        AppMethodBeat.i(1881);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesVia(requestBean, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1881);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFilesVia(UploadRequestBean requestBean, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1882);
        // The list is passed straight through, so uploadSingleFile is not involved.
        Flowable<UploadResult> uploadResultFlowable = uploadFileList(requestBean, fileList, 1, uploadChannel);
        AppMethodBeat.o(1882);
        return uploadResultFlowable;
    }


    /**
     * Mode 2 counterparts of the mode 1 methods above; only the number passed to uploadSingleFile
     * and uploadFileList changes.
     */
    public static Flowable<UploadResult> uploadFileMode2(String businessType, String localFile) {
        AppMethodBeat.i(1883);
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode2Via(businessType, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1883);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFileMode2Via(String businessType, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1884);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode2Via(requestBean, localFile, uploadChannel);
        AppMethodBeat.o(1884);
        return uploadResultFlowable;
    }

    public static Flowable<UploadResult> uploadFileMode2(UploadRequestBean requestBean, String localFile) {
        AppMethodBeat.i(1885);
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode2Via(requestBean, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1885);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFileMode2Via(UploadRequestBean requestBean, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1886);
        Flowable<UploadResult> uploadResultFlowable = uploadSingleFile(requestBean, localFile, 2, uploadChannel);
        AppMethodBeat.o(1886);
        return uploadResultFlowable;
    }


    public static Flowable<UploadResult> uploadFilesMode2(String businessType, List<String> fileList) {
        AppMethodBeat.i(1887);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode2Via(businessType, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1887);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFilesMode2Via(String businessType, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1888);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode2Via(uploadRequestBean, fileList, uploadChannel);
        AppMethodBeat.o(1888);
        return uploadResultFlowable;
    }

    public static Flowable<UploadResult> uploadFilesMode2(UploadRequestBean requestBean, List<String> fileList) {
        AppMethodBeat.i(1889);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode2Via(requestBean, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1889);
        return uploadResultFlowable;
    }


    private static Flowable<UploadResult> uploadFilesMode2Via(UploadRequestBean requestBean, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1890);
        Flowable<UploadResult> uploadResultFlowable = uploadFileList(requestBean, fileList, 2, uploadChannel);
        AppMethodBeat.o(1890);
        return uploadResultFlowable;
    }


    /**
     * Mode 3 counterparts, identical apart from passing 3 as the upload mode.
     */
    public static Flowable<UploadResult> uploadFileMode3(String businessType, String localFile) {
        AppMethodBeat.i(1891);
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode3Via(businessType, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1891);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFileMode3Via(String businessType, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1892);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode3Via(uploadRequestBean, localFile, uploadChannel);
        AppMethodBeat.o(1892);
        return uploadResultFlowable;
    }

    public static Flowable<UploadResult> uploadFileMode3(UploadRequestBean requestBean, String localFile) {
        AppMethodBeat.i(1893);
        Flowable<UploadResult> uploadResultFlowable = uploadFileMode3Via(requestBean, localFile, UploadChannel.DEFAULT);
        AppMethodBeat.o(1893);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFileMode3Via(UploadRequestBean requestBean, String localFile, UploadChannel uploadChannel) {
        AppMethodBeat.i(1894);
        Flowable<UploadResult> uploadResultFlowable = uploadSingleFile(requestBean, localFile, 3, uploadChannel);
        AppMethodBeat.o(1894);
        return uploadResultFlowable;
    }


    public static Flowable<UploadResult> uploadFilesMode3(String businessType, List<String> fileList) {
        AppMethodBeat.i(1895);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode3Via(businessType, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1895);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFilesMode3Via(String businessType, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1896);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode3Via(uploadRequestBean, fileList, uploadChannel);
        AppMethodBeat.o(1896);
        return uploadResultFlowable;
    }


    public static Flowable<UploadResult> uploadFilesMode3(UploadRequestBean requestBean, List<String> fileList) {
        AppMethodBeat.i(1898);
        Flowable<UploadResult> uploadResultFlowable = uploadFilesMode3Via(requestBean, fileList, UploadChannel.DEFAULT);
        AppMethodBeat.o(1898);
        return uploadResultFlowable;
    }

    private static Flowable<UploadResult> uploadFilesMode3Via(UploadRequestBean requestBean, List<String> fileList, UploadChannel uploadChannel) {
        AppMethodBeat.i(1900);
        Flowable<UploadResult> uploadResultFlowable = uploadFileList(requestBean, fileList, 3, uploadChannel);
        AppMethodBeat.o(1900);
        return uploadResultFlowable;
    }

    /**
     * Wraps one path into a one-element list so single and multiple uploads share uploadFileList;
     * a null path becomes a list holding null, not an empty list.
     */
    private static Flowable<UploadResult> uploadSingleFile(UploadRequestBean requestBean,
                                                           String filePath,
                                                           int uploadMode,
                                                           UploadChannel uploadChannel) {
        AppMethodBeat.i(1902);
        List<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        Flowable<UploadResult> resultFlowable = uploadFileList(requestBean, fileList, uploadMode, uploadChannel);
        AppMethodBeat.o(1902);
        return resultFlowable;
    }

    /**
     * @Description: 具体上传流程
     */
    private static Flowable<UploadResult> uploadFileList(UploadRequestBean requestBean, List<String> fileList, int uploadMode, UploadChannel uploadChannel) {
        AppMethodBeat.i(1905);
        // Flowable.create defers work until subscription, and each subscriber triggers its own
        // token request and upload. BUFFER queues every progress, success and failure item while
        // the subscriber is slower than the handler, so memory grows with the number of pending
        // items.
        Flowable<UploadResult> uploadResultFlowable = Flowable.create(emitter -> {
            emitUpload(requestBean, fileList, uploadMode, uploadChannel, emitter);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(1905);
        return uploadResultFlowable;
    }

    /**
     * Declares raw List and FlowableEmitter parameters, which are passed unchecked to the typed
     * parameters of requestUploadToken.
     */
    private static void emitUpload(UploadRequestBean uploadRequestBean, List fileList, int uploadMode, UploadChannel uploadChannel, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(1909);
        //请求预置模型
        ResultSubscriber<UploadPreModel> tokenRequest = requestUploadToken(emitter, uploadRequestBean, fileList, uploadMode, uploadChannel);

        // Registers the token subscriber as the emitter's disposable, so cancelling the stream
        // disposes the token request. Cancellation does not otherwise reach the upload handler,
        // which only receives the isCancelled value read when the upload starts.
        emitter.setDisposable(tokenRequest);
        AppMethodBeat.o(1909);
    }

    private static ResultSubscriber<UploadPreModel> requestUploadToken(FlowableEmitter<UploadResult> emitter, UploadRequestBean uploadRequestBean, List<String> fileList, int uploadMode, UploadChannel uploadChannel) {
        AppMethodBeat.i(1906);
        // Sends the request bean and mode to UploadRepository.getUploadPreData; the returned
        // subscriber is both the handle for cancelling the request and the place where its outcome
        // is handled.
        ResultSubscriber<UploadPreModel> tokenRequest = UploadRepository.getUploadPreData(uploadRequestBean, uploadMode)
                .subscribeWith(new ResultSubscriber<UploadPreModel>() {
                    @Override
                    protected void onSuccess(UploadPreModel result) {
                        AppMethodBeat.i(1808);
                        // Validation and the start of the upload run inside handleTokenResponse,
                        // on whatever thread delivers this success.
                        handleTokenResponse(result);
                        AppMethodBeat.o(1808);
                    }

                    protected void handleTokenResponse(UploadPreModel result) {
                        AppMethodBeat.i(1805);
                        // The superclass success handling runs first, before the model is checked,
                        // even when the model then turns out to be unusable.
                        super.onSuccess(result);
                        if (result != null) {
                            // Each supplier has its own required fields: isQiniu needs unifyToken,
                            // isTencent needs both bucket and region, and a model that is neither
                            // is rejected. For example, a Tencent model with bucket set but region
                            // empty emits ApiException "1001", reports the error and returns
                            // before any upload starts.
                            if (result.isQiniu()) {
                                if (TextUtils.isEmpty(result.unifyToken)) {
                                    emitter.onError(new ApiException("1001", "七牛加密信息为空"));
                                    reportEncryptError(uploadRequestBean.businessType, "七牛加密信息为空");
                                    AppMethodBeat.o(1805);
                                    return;
                                }
                            } else if (result.isTencent()) {
                                if (TextUtils.isEmpty(result.bucket) || TextUtils.isEmpty(result.region)) {
                                    emitter.onError(new ApiException("1001", "腾讯加密信息为空"));
                                    reportEncryptError(uploadRequestBean.businessType, "腾讯加密信息为空");
                                    AppMethodBeat.o(1805);
                                    return;
                                }
                            } else {
                                emitter.onError(new ApiException("1001", "渠道为空"));
                                reportEncryptError(uploadRequestBean.businessType, "渠道为空");
                                AppMethodBeat.o(1805);
                                return;
                            }
                            // Passes the model's businessType, not the one in uploadRequestBean,
                            // to the upload; the error reports above use the request's value.
                            uploadWithModel(emitter, result.businessType, result, fileList, uploadMode, uploadChannel);
                        } else {
                            // A null model is handled like missing credentials, with the same
                            // error code and the same report path.
                            emitter.onError(new ApiException("1001", "加密信息模型为空"));
                            reportEncryptError(uploadRequestBean.businessType, "加密信息模型为空");
                        }
                        AppMethodBeat.o(1805);
                    }

                    @Override
                    protected void onFailure(String errorNo, String errorMessage) {
                        AppMethodBeat.i(1806);
                        super.onFailure(errorNo, errorMessage);
                        // The server's errorNo and errorMessage become the ApiException code and
                        // message, so subscribers see them directly; the report text adds a prefix
                        // to errorMessage.
                        emitter.onError(new ApiException(errorNo, errorMessage));
                        reportEncryptError(uploadRequestBean.businessType, "token接口失败," + errorMessage);
                        AppMethodBeat.o(1806);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(1807);
                        super.onError(throwable);
                        // The throwable is forwarded unchanged; only its message goes into the
                        // report.
                        emitter.onError(throwable);
                        reportEncryptError(uploadRequestBean.businessType, "token接口错误," + throwable.getMessage());
                        AppMethodBeat.o(1807);
                    }
                });
        AppMethodBeat.o(1906);
        return tokenRequest;
    }

    /**
     * Every token-stage failure in this class goes through here, so they share one report
     * category, with the specific cause as detail.
     */
    private static void reportEncryptError(String businessType, String errorMessage) {
        AppMethodBeat.i(1907);
        UploadFileUtils.reportTokenError(businessType, "加密信息获取失败", errorMessage);
        AppMethodBeat.o(1907);
    }

    private static void uploadWithModel(FlowableEmitter<UploadResult> emitter,
                                        String businessType,
                                        UploadPreModel model,
                                        List<String> fileList,
                                        int uploadMode,
                                        UploadChannel uploadChannel) {
        AppMethodBeat.i(1908);

        // An explicit channel overwrites model.supplier before the handler is created from the
        // model, while DEFAULT keeps the server-provided supplier. The isQiniu and isTencent
        // checks in handleTokenResponse ran on the model before this overwrite.
        switch (uploadChannel) {
            case QINIU:
                model.supplier = "qiniu";
                break;
            case TENCENT:
                model.supplier = "tencent";
                break;
            case DEFAULT:
            default:
                break;
        }

        UploadHandler handler = UploadHandler.createHandler(model);
        // Success, failure and progress all arrive as onNext items, so a single file's failure
        // does not end the stream; downstream code such as UploadCallback tells them apart by
        // their flags. Only the handler's onError terminates the stream with an error.
        handler.upload(businessType, model, uploadMode, fileList, new UploadResultListener() {
            @Override
            public void onSuccess(UploadResult result) {
                AppMethodBeat.i(1809);
                emitter.onNext(result);
                AppMethodBeat.o(1809);
            }

            @Override
            public void onFailure(UploadResult result) {
                AppMethodBeat.i(1810);
                emitter.onNext(result);
                AppMethodBeat.o(1810);
            }

            @Override
            public void onProgress(UploadResult result) {
                AppMethodBeat.i(1811);
                emitter.onNext(result);
                AppMethodBeat.o(1811);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(1813);
                // Completion comes from the handler, not from counting files, so the stream stays
                // open until the handler calls onComplete or onError.
                emitter.onComplete();
                AppMethodBeat.o(1813);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(1816);
                emitter.onError(throwable);
                AppMethodBeat.o(1816);
            }
        }, emitter.isCancelled());
        AppMethodBeat.o(1908);
    }
}
