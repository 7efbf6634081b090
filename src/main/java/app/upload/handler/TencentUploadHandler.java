/*
 * Uploads a batch of local files to Tencent COS one at a time and reports each file to an
 * UploadResultListener. upload builds a COS service and a TransferManager once per batch, copies
 * the paths, and starts uploadNext. uploadNext pops the head path, fills a fresh UploadResult, and
 * either fails it locally or starts a COSXMLUploadTask. The task's result listener completes the
 * UploadResult, adds image or video metadata read from the local file, starts a background MD5
 * check against the returned ETag, and then calls uploadNext again. The chain ends with onComplete
 * when the list is empty or the cancel flag is true.
 */
package app.upload.handler;

import android.os.SystemClock;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.MediaInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.CollectionUtils;
import upload.cos.CosServiceFactory;
import upload.media.MediaMetadataUtils;
import upload.media.UploadFileUtils;

/**
 * 腾讯云上传处理器
 */
public class TencentUploadHandler implements UploadHandler {

    @Override
    public void upload(String businessType, UploadPreModel uploadPreModel, int fileType, List<String> filePathList, UploadResultListener resultListener, boolean isUploadCancelled) {

        if (!CollectionUtils.isCollectionEmpty(filePathList)) {

            // The service comes from the application context plus the bucket and credential data
            // in uploadPreModel, and the TransferManager uses default transfer settings. Every
            // file in the batch shares this one manager.
            CosXmlSimpleService cosXmlService = CosServiceFactory.getService(EnvironmentService.getInstance().getContext(), uploadPreModel, true);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            // Paths are removed as they are consumed, so the chain works on a concurrent copy
            // rather than on the caller's list.
            CopyOnWriteArrayList<String> copyOnWriteArrayList = new CopyOnWriteArrayList<>(filePathList);

            uploadNext(businessType, uploadPreModel, fileType, transferManager, copyOnWriteArrayList, resultListener, isUploadCancelled);

        } else if (resultListener != null) {

            resultListener.onError(new IllegalArgumentException(wrapMessage("文件List为空")));

            UploadFileUtils.reportLocalError(businessType, "文件不可用", "腾讯云， 文件List为空");
        }
    }


    /**
     * 循环遍历上传文件
     */

    private void uploadNext(String businessType, UploadPreModel uploadPreModel, int fileType, TransferManager transferManager, CopyOnWriteArrayList<String> filePathList, UploadResultListener resultListener, boolean isUploadCancelled) {

        // This is the only place onComplete fires. If the flag passed in is already true, nothing
        // is uploaded.
        if (filePathList.size() == 0 || isUploadCancelled) {

            if (resultListener != null) {
                resultListener.onComplete();
            }

        } else {

            // Removing the head keeps uploads in list order, one at a time.
            String filePath = filePathList.remove(0);

            UploadResult uploadResult = new UploadResult();
            uploadResult.host = uploadPreModel.host;
            uploadResult.localPath = filePath;
            uploadResult.fileKey = buildFileKey(uploadPreModel, fileType);
            uploadResult.supplier = uploadPreModel.supplier;
            uploadResult.fileType = fileType;
            // This is milliseconds since boot, not wall-clock time.
            uploadResult.uploadDate = SystemClock.elapsedRealtime();
            uploadResult.businessType = businessType;

            // A nonzero code marks the file unusable before any network work starts.
            int errorCode = UploadFileUtils.checkFileError(filePath);

            if (errorCode != 0) {

                uploadResult.isSuccess = false;
                uploadResult.failureCode = errorCode;
                uploadResult.failureMessage = wrapMessage("failureCode:" + errorCode + " , 文件不可用");
                uploadResult.uploadBeforeError = true;
                uploadResult.isUploading = false;

                if (resultListener != null) {
                    resultListener.onFailure(uploadResult);
                }

                // The bad file is skipped synchronously on the current thread.
                uploadNext(businessType, uploadPreModel, fileType, transferManager, filePathList, resultListener, isUploadCancelled);

            } else {

                // The object is written to the bucket under the generated fileKey, and the
                // returned task is what the listeners attach to.
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(uploadPreModel.bucket, uploadResult.fileKey, filePath, null);

                // Progress is converted to a fraction in onTencentProgress.
                cosxmlUploadTask.setCosXmlProgressListener((long complete, long target) -> onTencentProgress(uploadResult, resultListener, complete, target));

                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        // The generic result is cast to the upload-task result to read the ETag.
                        COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                        // The MD5 comparison runs on its own thread. A mismatch is only reported
                        // and does not change the success this callback reports.
                        verifyMd5Async(cOSXMLUploadTaskResult.eTag, filePath, businessType);

                        uploadResult.isSuccess = true;
                        uploadResult.percent = 1.0;
                        // Unlike the Qiniu handler, the URL is built from the locally generated
                        // fileKey, not from a key returned by the server.
                        uploadResult.url = uploadResult.host + uploadResult.fileKey;
                        uploadResult.uploadBeforeError = false;
                        uploadResult.isUploading = false;

                        // Dimensions and rotation are read from the local file, only for images
                        // (1) and videos (2). Audio (3) leaves them unset.
                        if (fileType == 1) { // 图片

                            MediaInfo mediaInfo = MediaMetadataUtils.getImageInfo(filePath);

                            uploadResult.width = mediaInfo.width;
                            uploadResult.height = mediaInfo.height;
                            uploadResult.rotation = mediaInfo.rotation;

                        } else if (fileType == 2) { // 视频

                            MediaInfo mediaInfo = MediaMetadataUtils.getVideoInfo(filePath);

                            uploadResult.width = mediaInfo.width;
                            uploadResult.height = mediaInfo.height;
                            uploadResult.rotation = mediaInfo.rotation;
                        }


                        if (resultListener != null) {
                            resultListener.onSuccess(uploadResult);
                        }

                        // The next upload starts only after onSuccess returns, so listeners see
                        // the results for each file before the next file begins.
                        uploadNext(businessType, uploadPreModel, fileType, transferManager, filePathList, resultListener, isUploadCancelled);
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                        uploadResult.isSuccess = false;
                        uploadResult.uploadBeforeError = false;
                        uploadResult.percent = 0.0d;
                        uploadResult.isUploading = false;
                        // A missing exception appears as the text "null" in this message, because
                        // null is concatenated into the string.
                        uploadResult.failureMessage = wrapMessage("CosXmlClientException:==>" + (exception == null ? null : exception.getMessage()) + " CosXmlServiceException:==>" + (serviceException == null ? null : serviceException.getMessage()));

                        // This separate detail string also carries the client error code, and it
                        // is stored in the record model for diagnosis.
                        StringBuilder errorMessage = new StringBuilder();
                        if (exception != null) {
                            errorMessage.append("CosXmlClientException: ").append(" code: ").append(exception.errorCode).append(" message: ").append(exception.getMessage());
                        }
                        if (serviceException != null) {
                            errorMessage.append("CosXmlServiceException: ").append("message: ").append(serviceException.getMessage());
                        }

                        UploadRecordModel recordModel = new UploadRecordModel();
                        recordModel.uploadResultInfo = errorMessage.toString();
                        uploadResult.setUploadRecordModel(recordModel);

                        if (resultListener != null) {
                            resultListener.onFailure(uploadResult);
                        }

                        // A failed file does not stop the batch: the chain continues with the next
                        // path.
                        uploadNext(businessType, uploadPreModel, fileType, transferManager, filePathList, resultListener, isUploadCancelled);
                    }
                });
            }
        }
    }

    /**
     * 上传进度的回调
     */
    private static void onTencentProgress(UploadResult uploadResult, UploadResultListener resultListener, long complete, long target) {
        // The float times long product forces floating-point division: 512 of 2048 bytes gives
        // 0.25. A target of 0 yields NaN or Infinity, and the check below then filters that value
        // out.
        double percent = (1.0f * complete) / target;
        uploadResult.percent = percent;
        uploadResult.isUploading = true;

        // Exactly 0 and exactly 1 are excluded, so completion shows only through onSuccess, which
        // sets percent to 1.0.
        if (resultListener != null && percent > 0 && percent < 1) {
            resultListener.onProgress(uploadResult);
        }
    }


    /**
     * 为消息加上处理器前缀
     */
    private String wrapMessage(String message) {
        // The prefix tells this handler's messages apart from those of QiniuUploadHandler.
        return "TencentUploadHandler: " + message;
    }

}
