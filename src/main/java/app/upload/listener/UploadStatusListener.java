package app.upload.listener;

import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.List;

/**
 * 文件上传状态监听回调
 */
public interface UploadStatusListener {

    /**
     * 单个文件上传成功
     */
    void onUploadSuccess(UploadResult result);

    /**
     * 单个文件上传成功
     */
    void onUploadSuccessWithType(UploadResult result, int type);

    /**
     * 批量文件上传成功
     */
    void onUploadSuccessBatch(List<UploadResult> resultList);

    /**
     * 单个文件上传失败
     */
    void onUploadFailure(UploadResult result);

    /**
     * 单个文件上传失败
     */
    void onUploadFailureWithType(UploadResult result, int type);

    /**
     * 上传进度回调
     */
    void onUploadProgress(UploadResult result);

    /**
     * 上传进度回调
     */
    void onUploadProgressWithType(UploadResult result, int type);
}
