/*
 * Defines the batch upload contract shared by the storage handlers and picks a handler from the
 * upload parameters. Its default methods give both handlers a common object-key scheme by file
 * type and a background MD5 check of uploaded files.
 */
package app.upload.handler;

import android.text.TextUtils;

import com.tencent.cos.xml.utils.DigestUtils;
import com.velvatra.fileupload.repository.model.UploadPreModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import upload.media.UploadFileUtils;

public interface UploadHandler {


    //根据上传参数，创建对应的上传处理器
    static UploadHandler createHandler(UploadPreModel uploadPreModel) {

        // Qiniu is checked first and is also the fallback when neither provider matches.
        if (uploadPreModel.isQiniu()) {

            return new QiniuUploadHandler();

        } else if (uploadPreModel.isTencent()) {

            return new TencentUploadHandler();
        }

        return new QiniuUploadHandler();
    }


    /**
     * 文件批量上传
     */
    void upload(String businessType, UploadPreModel uploadPreModel, int fileType, List<String> filePathList, UploadResultListener resultListener, boolean isUploadCancelled);


    //生成文件对应的Key
    default String buildFileKey(UploadPreModel preModel, int fileType) {
        String fileKey = "";
        // Types 1, 2 and 3 map to image, video and audio paths under preModel.prefix, and any
        // other type returns the initial key unchanged.
        switch (fileType) {
            case 1: // 图片
                fileKey = UploadFileUtils.buildImagePath(preModel.prefix);
                break;
            case 2: // 视频
                fileKey = UploadFileUtils.buildVideoPath(preModel.prefix);
                break;
            case 3: // 音频
                fileKey = UploadFileUtils.buildAudioPath(preModel.prefix);
                break;
        }
        return fileKey;
    }


    /**
     * 异步校验文件Md5
     */
    default void verifyMd5Async(String eTag, String localPath, String businessType) {
        //检查文件md5
        if (TextUtils.isEmpty(eTag)) {
            return;
        }
        // Each call creates a new single-thread executor, so hashing the file never blocks the
        // upload callback thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> verifyMd5(localPath, eTag, businessType));
    }


    /**
     * 描述 : 文件Md5校验
     *
     * @param localPath    文件本地地址
     * @param eTag         cos服务器返回的文件md5
     * @param businessType 业务类型
     */
    static void verifyMd5(String localPath, String eTag, String businessType) {
        try {
            // The local MD5 is compared with the ETag. A mismatch is only reported, and any
            // exception is printed and swallowed.
            String mD5 = DigestUtils.getMD5(localPath);
            if (!TextUtils.equals(eTag, mD5)) {
                UploadFileUtils.reportLocalError(businessType, "文件损坏", "腾讯云文件上传过程中发生损坏，文件md5值校验失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
