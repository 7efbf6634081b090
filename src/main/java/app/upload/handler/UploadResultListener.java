/*
 * Receives upload events from the handlers: progress and success or failure for each file, onError
 * for batch-level errors, and onComplete when a chain ends.
 */
package app.upload.handler;

import com.velvatra.fileupload.repository.model.UploadResult;

public interface UploadResultListener {

    /**
     * 上传进度回调
     */
    void onProgress(UploadResult result);

    /**
     * 上传成功回调
     */
    void onSuccess(UploadResult result);

    /**
     * 上传错误回调
     */
    void onError(Throwable e);

    /**
     * 上传失败的回调
     */
    void onFailure(UploadResult result);

    /**
     * 上传完成的回调
     */
    void onComplete();

}
