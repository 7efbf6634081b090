/*
 * Carries out recording commands from an H5 page with an AudioController. handleAction parses the
 * JSON params into GetYppRecordDataModel and routes by the actionType string to start, finish,
 * restart, toggle pause or upload. The controller is created lazily on the first command and
 * dropped by release. An upload fetches a token from UnifyTokenRepository using tokenType, sends
 * the file, then onUploadResult shows a toast and returns key and url to the page through
 * bridgeContext and event, and to uploadCallback. Those setters must be called before an upload
 * for its result to reach either receiver.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elralix.net.exception.ApiException;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.FileUtil;
import com.velvatra.android.h5container.util.UnifyTokenMo;
import com.velvatra.android.h5container.web.RenbeTorContext;

import app.toast.ToastUtils;
import app.util4.JsonUtils;
import app.util4.ResUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import observer.BaseObserver;

import res.R;

import java.io.File;

public class AudioRecordHandler {

    /**
     * Null before the first handleAction and after release; the next handleAction then creates a
     * new one.
     */
    private AudioController controller;
    private Activity activity;
    private RenbeTorContext bridgeContext;
    private H5Event event;
    private Function2<? super String, ? super String, Unit> uploadCallback;
    /**
     * Stays 0 unless set; UnifyTokenRepository maps 0 to the business type "bxContent".
     */
    private int tokenType;

    public AudioRecordHandler(Activity activity) {
        this.activity = activity;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setWebView(RenbeTorContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    public void setEvent(H5Event event) {
        this.event = event;
    }

    public void setUploadCallback(Function2<? super String, ? super String, Unit> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Params that fail to parse, a missing actionType, or an actionType outside the five codes end
     * the call without any response.
     */
    public void handleAction(JSONObject params) {
        AppMethodBeat.i(4489);
        if (controller == null) {
            controller = new AudioController(activity);
        }

        GetYppRecordDataModel dataModel = JsonUtils.parseFastJsonObject(params, GetYppRecordDataModel.class);
        if (dataModel == null || dataModel.actionType == null) {
            AppMethodBeat.o(4489);
            return;
        }
        String actionType = dataModel.actionType;

        switch (actionType) {
            case GetYppRecordDataModel.TYPE_RECORD_START:
                startRecord();
                break;
            case GetYppRecordDataModel.TYPE_RECORD_FINISH:
                stopRecord();
                break;
            // Restart only stops the recording and deletes the file at the controller's current
            // record path; it does not begin a new recording.
            case GetYppRecordDataModel.TYPE_RECORD_RESTART:
                stopRecord();
                deleteRecordFile();
                break;
            case GetYppRecordDataModel.TYPE_RECORD_TOGGLE_PAUSE:
                togglePause();
                break;
            // With no recorded path nothing is uploaded and the page gets no reply.
            case GetYppRecordDataModel.TYPE_RECORD_UPLOAD:
                String localPath = controller.getRecordPath();
                if (!TextUtils.isEmpty(localPath)) {
                    uploadRecord(localPath);
                }
                break;
        }
        AppMethodBeat.o(4489);
    }

    /**
     * A busy controller is reset before a new start. The permission request runs only while the
     * activity is alive, so a finishing activity silently starts nothing. Each call creates a new
     * RxPermissions subscription; a grant calls controller.startRecord and a denial shows a toast.
     */
    private void startRecord() {
        AppMethodBeat.i(4491);
        if (controller != null) {
            if (controller.isBusy()) {
                controller.reset();
            }
            if (activity != null && !activity.isFinishing()) {
                RxPermissions rxPermissions = new RxPermissions(activity);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).toFlowable(BackpressureStrategy.LATEST)
                        .subscribe(new BaseObserver<Boolean>() {

                            @Override
                            public void onNext(Boolean aBoolean) {
                                AppMethodBeat.i(4431);
                                onPermissionResult(aBoolean);
                                AppMethodBeat.o(4431);
                            }

                            public void onPermissionResult(Boolean granted) {
                                AppMethodBeat.i(4430);
                                if (granted) {
                                    controller.startRecord();
                                } else {
                                    ToastUtils.showShortToast(ResUtils.getString2(R.string.record_permission_denied));
                                }
                                AppMethodBeat.o(4430);
                            }
                        });
            }
        }
        AppMethodBeat.o(4491);
    }

    private void stopRecord() {
        AppMethodBeat.i(4493);
        if (controller != null) {
            controller.stopRecord();
        }
        AppMethodBeat.o(4493);
    }

    private void togglePause() {
        AppMethodBeat.i(4495);
        if (controller != null) {
            controller.togglePause();
        }
        AppMethodBeat.o(4495);
    }

    public void deleteRecordFile() {
        AppMethodBeat.i(4497);
        if (controller != null) {
            String recordPath = controller.getRecordPath();
            FileUtil.deleteFile(recordPath);
        }
        AppMethodBeat.o(4497);
    }

    /**
     * The token stream is turned into an Observable and flatMapped into the upload. Only the
     * success value is handled here; an error from the token or upload step does not reach
     * onUploadResult.
     */
    protected void uploadRecord(String localPath) {
        AppMethodBeat.i(4499);
        UnifyTokenRepository.getUnifyToken(activity, tokenType).toObservable()
                .flatMap(unifyTokenMo -> uploadAudioObservable(localPath, unifyTokenMo))
                .subscribe(uploadResult2 -> onUploadResult(uploadResult2));
        AppMethodBeat.o(4499);
    }

    /**
     * Wraps the callback-based uploader in a PublishSubject so flatMap can treat it as a stream;
     * uploadAudio later emits the result or error into this same subject.
     */
    private static ObservableSource<UploadResult2> uploadAudioObservable(String localPath, UnifyTokenMo token) throws Exception {
        AppMethodBeat.i(4503);
        final PublishSubject<UploadResult2> subject = PublishSubject.create();
        // the upload starts only once the subject is subscribed
        Observable<UploadResult2> observable = subject.doOnSubscribe(disposable -> uploadAudio(token, localPath, subject, disposable));
        AppMethodBeat.o(4503);
        return observable;
    }

    /**
     * An empty token or path fails at once with code "1009" without contacting the uploader.
     * Otherwise the key prefix comes from the token, the file path is used as the tag, and
     * completion arrives in onUploadComplete.
     */
    private static void uploadAudio(UnifyTokenMo token, String audioPath, PublishSubject<UploadResult2> subject, Disposable disposable) throws Exception {
        AppMethodBeat.i(4504);
        if (TextUtils.isEmpty(token.unifyToken) || TextUtils.isEmpty(audioPath)) {
            subject.onError(new ApiException("1009", "上传音频失败"));
            AppMethodBeat.o(4504);
            return;
        }

        QiniuUploader qiniuUploader = new QiniuUploader();
        qiniuUploader.prepareAudio(new File(audioPath), token.prefix)
                .setTag(audioPath);

        qiniuUploader.uploadWithPrefix(token.unifyToken, token.host, uploadResult -> onUploadComplete(subject, uploadResult));
        AppMethodBeat.o(4504);
    }

    /**
     * Success needs a non-null responseInfo whose isOK is true; it then emits exactly one value
     * and completes. Any other outcome becomes the same "1009" error.
     */
    private static void onUploadComplete(PublishSubject<UploadResult2> subject, UploadResult2 info) {
        AppMethodBeat.i(4506);
        if (info.responseInfo == null || !info.responseInfo.isOK()) {
            subject.onError(new ApiException("1009", "上传音频失败"));
        } else {
            subject.onNext(info);
            subject.onComplete();
        }
        AppMethodBeat.o(4506);
    }

    /**
     * A null result or empty key shows a failure toast only. Otherwise a JSON object with key and
     * url goes to the page when both bridgeContext and event are set, and uploadCallback also
     * receives key and url; both can fire for one upload.
     */
    private void onUploadResult(UploadResult2 uploadResult2) throws Exception {
        AppMethodBeat.i(4502);
        if (uploadResult2 == null || TextUtils.isEmpty(uploadResult2.key)) {
            ToastUtils.showShortToast("音频上传失败");
        } else {
            ToastUtils.showShortToast("音频上传成功");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", uploadResult2.key);
            jsonObject.put("url", uploadResult2.url);

            if (bridgeContext != null && event != null) {
                bridgeContext.respondWithResult(event, jsonObject);
            }

            if (uploadCallback != null) {
                uploadCallback.invoke(uploadResult2.key, uploadResult2.url);
            }
        }
        AppMethodBeat.o(4502);
    }


    /**
     * Stops any recording and drops the controller and callback. The recorded file, activity,
     * bridgeContext and event are kept.
     */
    public void release() {
        AppMethodBeat.i(4501);
        if (controller != null) {
            controller.stopRecord();
            controller = null;
        }
        if (uploadCallback != null) {
            uploadCallback = null;
        }
        AppMethodBeat.o(4501);
    }
}
