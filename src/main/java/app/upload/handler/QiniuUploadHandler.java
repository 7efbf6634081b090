/*
 * Uploads a batch of local files to Qiniu storage one at a time and reports each file to an
 * UploadResultListener. upload copies the paths into a CopyOnWriteArrayList and starts uploadNext.
 * uploadNext pops the head path, builds a fresh UploadResult, and either fails it locally or hands
 * it to UploadManager.put. The put completion handler, onQiniuComplete, records success or failure
 * and calls uploadNext again, so the chain ends with onComplete only once the list is empty or the
 * cancel flag is true. onQiniuProgress relays progress for the file in flight, and each file's
 * state lives in its own captured UploadResult.
 */
package app.upload.handler;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.velvatra.fileupload.repository.model.QiniuResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.util4.CollectionUtils;
import app.util4.NumberParser;
import upload.media.UploadFileUtils;

/**
 * 七牛上传处理器
 */
public class QiniuUploadHandler implements UploadHandler {

    /**
     * Gson uses this reflected type to turn the upload response JSON into a QiniuResult, which
     * supplies the stored key, rotation and size.
     */
    private static Type resultType = new TypeToken<QiniuResult>() {
    }.getType();
    private static Gson gson = new Gson();

    @Override
    public void upload(String businessType, UploadPreModel uploadPreModel, int fileType, List<String> filePathList, UploadResultListener resultListener, boolean isUploadCancelled) {

        // With an empty list and a listener, onError fires and a local error is reported. With an
        // empty list and a null listener, nothing happens at all.
        if (!CollectionUtils.isCollectionEmpty(filePathList)) {

            UploadManager uploadManager = new UploadManager();
            // Paths are consumed by removal as uploads proceed, so the chain works on its own
            // concurrent copy and leaves the caller's list untouched.
            CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>(filePathList);
            uploadNext(businessType, uploadPreModel, fileType, uploadManager, copyOnWriteArrayList, resultListener, isUploadCancelled);

        } else if (resultListener != null) {

            resultListener.onError(new IllegalArgumentException(wrapMessage("文件List为空")));

            UploadFileUtils.reportLocalError(businessType, "文件不可用", "七牛云， 文件List为空");
        }
    }

    /**
     * 循环遍历上传文件
     */
    private void uploadNext(String businessType, UploadPreModel uploadPreModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> filePathList, UploadResultListener resultListener, boolean isUploadCancelled) {

        // This is the only place onComplete is fired, and it runs once per chain. If the flag
        // passed in is already true, the first call completes at once without uploading anything.
        if (filePathList.size() == 0 || isUploadCancelled) {

            if (resultListener != null) {
                resultListener.onComplete();
            }

        } else {

            // Taking the head keeps uploads in list order, one file at a time.
            String filePath = filePathList.remove(0);

            UploadResult uploadResult = new UploadResult();
            uploadResult.host = uploadPreModel.host;
            uploadResult.localPath = filePath;
            uploadResult.fileKey = buildFileKey(uploadPreModel, fileType);
            uploadResult.supplier = uploadPreModel.supplier;
            uploadResult.fileType = fileType;
            // elapsedRealtime is milliseconds since boot, not wall-clock time.
            uploadResult.uploadDate = SystemClock.elapsedRealtime();
            uploadResult.businessType = businessType;

            // A nonzero code means the file is unusable. It is reported as a failure flagged
            // uploadBeforeError and never reaches the network.
            int errorCode = UploadFileUtils.checkFileError(filePath);

            if (errorCode != 0) {

                uploadResult.isSuccess = false;
                uploadResult.failureCode = errorCode;
                uploadResult.failureMessage = wrapMessage("failureCode:" + errorCode + " ,文件不可用");
                uploadResult.uploadBeforeError = true;
                uploadResult.isUploading = false;

                if (resultListener != null) {
                    resultListener.onFailure(uploadResult);
                }

                // The bad file is skipped by continuing synchronously with the next path on the
                // current thread.
                uploadNext(businessType, uploadPreModel, fileType, uploadManager, filePathList, resultListener, isUploadCancelled);

            } else {

                try {

                    // put returns at once. The completion lambda carries everything uploadNext
                    // needs so that the chain can resume from onQiniuComplete.
                    uploadManager.put(
                            filePath, //上传文件的路径
                            uploadResult.fileKey, //上传到七牛的文件Key
                            uploadPreModel.unifyToken, //上传需要的Token
                            (String key, ResponseInfo info, JSONObject response) -> onQiniuComplete(uploadResult, resultListener, businessType, uploadPreModel, fileType, uploadManager, filePathList, isUploadCancelled, key, info, response),
                            new UploadOptions(null, null, false, (String key, double percent) -> onQiniuProgress(uploadResult, resultListener, key, percent), () -> isUploadCancelled));

                } catch (Exception e) {
                    e.printStackTrace();
                    // If put throws, onError is posted to the main thread and the chain stops
                    // here: the remaining paths are not attempted and onComplete is not called.
                    AsyncRun.runInMain(() -> notifyError(resultListener, e));
                }

            }
        }
    }

    /**
     * 上传完成回调
     */
    private void onQiniuComplete(UploadResult uploadResult, UploadResultListener resultListener, String businessType, UploadPreModel uploadPreModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> filePathList, boolean isUploadCancelled, String key, ResponseInfo info, JSONObject response) {

        // A missing ResponseInfo is treated as a network-side failure, so uploadBeforeError stays
        // false.
        if (info == null) {

            uploadResult.isSuccess = false;
            uploadResult.failureMessage = wrapMessage("七牛上传失败，info==null");
            uploadResult.uploadBeforeError = false;
            uploadResult.percent = 0.0d;
            uploadResult.isUploading = false;

            if (resultListener != null) {
                resultListener.onFailure(uploadResult);
            }

        } else {

            // The body is parsed before checking isOK, and a null response is passed in as an
            // empty string.
            QiniuResult uploadResult1 = gson.fromJson(response == null ? "" : response.toString(), resultType);

            if (info.isOK()) {

                uploadResult.isSuccess = true;
                uploadResult.uploadBeforeError = false;
                // The URL joins the host with the key the server returned, for example host "h/"
                // and key "k1" give "h/k1".
                uploadResult.url = uploadResult.host + uploadResult1.key;
                // rotate, w and h arrive as strings and are converted through NumberParser.
                uploadResult.rotation = NumberParser.parseInt(uploadResult1.rotate);
                uploadResult.size = info.totalSize;
                uploadResult.duration = info.duration;
                uploadResult.percent = 1.0;
                uploadResult.width = NumberParser.parseInt(uploadResult1.w);
                uploadResult.height = NumberParser.parseInt(uploadResult1.h);
                uploadResult.persistentId = uploadResult1.persistentId;
                uploadResult.isUploading = false;

                if (resultListener != null) {
                    resultListener.onSuccess(uploadResult);
                }

            } else {

                uploadResult.isSuccess = false;
                uploadResult.uploadBeforeError = false;
                // Unlike the other messages, this one has no handler prefix. It carries the
                // server's error text instead.
                uploadResult.failureMessage = "info.isOK() is false ==> " + info.error;
                uploadResult.percent = 0.0d;
                uploadResult.isUploading = false;

                // The raw ResponseInfo is kept as JSON for diagnosis. A serialization error is
                // only printed, so the listener is still told of the failure.
                try {

                    UploadRecordModel recordModel = new UploadRecordModel();
                    recordModel.uploadResultInfo = gson.toJson(info);
                    uploadResult.setUploadRecordModel(recordModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (resultListener != null) {
                    resultListener.onFailure(uploadResult);
                }

            }
        }

        // Every outcome, success or failure, moves on to the next file, so one failed file does
        // not stop the batch.
        uploadNext(businessType, uploadPreModel, fileType, uploadManager, filePathList, resultListener, isUploadCancelled);
    }

    /**
     * 上传进度回调
     */
    private static void onQiniuProgress(UploadResult uploadResult, UploadResultListener resultListener, String key, double percent) {
        // While a file is in flight it is marked uploading and not yet successful, and
        // onQiniuComplete later overwrites these flags.
        uploadResult.percent = percent;
        uploadResult.isUploading = true;
        uploadResult.isSuccess = false;

        // Only fractions in (0, 1] reach the listener, so a final report of 1.0 is allowed.
        if (resultListener != null && percent > 0 && percent <= 1) {
            resultListener.onProgress(uploadResult);
        }
    }

    /**
     * 通知错误
     */
    private static void notifyError(UploadResultListener resultListener, Exception e) {
        // With a null listener the error is dropped.
        if (resultListener != null) {
            resultListener.onError(e);
        }
    }


    /**
     * 为消息加上处理器前缀
     */
    private String wrapMessage(String message) {
        // The prefix tells this handler's messages apart from those of TencentUploadHandler.
        return "QiniuUploadHandler: " + message;
    }


}
