/*
 * Builds random remote object keys for uploads, validates local files before upload and logs
 * upload failures to a monitor. Each build method joins a directory, the caller's or a per-type
 * default, a random UUID and a fixed extension. checkFileError returns a numeric code that
 * getErrorMessage turns into text, and the four report methods differ only in the category they
 * pass to reportUploadEvent.
 */
package upload.media;

import android.text.TextUtils;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.util.UUID;

public class UploadFileUtils {
    /**
     * Defaults end in "/" so the UUID becomes a file name; a caller-supplied directory gets no
     * separator added, so it needs its own trailing slash.
     */
    public static final String IMAGE_DIR = "upload/";
    public static final String AUDIO_DIR = "audio/";
    public static final String VIDEO_DIR = "video/";
    public static final String MP4_SUFFIX = ".mp4";
    public static final String M4A_SUFFIX = ".m4a";
    public static final String JPG_SUFFIX = ".jpg";


    public static String buildImagePath(String businessImageDir) {
        AppMethodBeat.i(3395);
        // Example: a null or empty directory gives "upload/" + 36-character UUID + ".jpg", while
        // "avatar" gives "avatar" + UUID + ".jpg" with nothing between.
        final String buildPath = (TextUtils.isEmpty(businessImageDir) ? IMAGE_DIR : businessImageDir) + generateUuid() + JPG_SUFFIX;
        AppMethodBeat.o(3395);
        return buildPath;
    }

    public static String buildAudioPath(String businessAudioDir) {
        AppMethodBeat.i(3397);
        final String buildPath = (TextUtils.isEmpty(businessAudioDir) ? AUDIO_DIR : businessAudioDir) + generateUuid() + M4A_SUFFIX;
        AppMethodBeat.o(3397);
        return buildPath;
    }

    public static String buildVideoPath(String businessVideoDir) {
        AppMethodBeat.i(3399);
        final String buildPath = (TextUtils.isEmpty(businessVideoDir) ? VIDEO_DIR : businessVideoDir) + generateUuid() + MP4_SUFFIX;
        AppMethodBeat.o(3399);
        return buildPath;
    }

    private static String generateUuid() {
        AppMethodBeat.i(3401);
        // A random UUID string with hyphens, so two generated keys collide only with negligible
        // probability.
        String s = UUID.randomUUID().toString();
        AppMethodBeat.o(3401);
        return s;
    }

    public static boolean isFileReadable(String filePath) {
        AppMethodBeat.i(3403);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // Needs existence, a non-directory and read permission; unlike checkFileError, a
            // zero-length file still counts as readable here.
            if (file.exists() && !file.isDirectory() && file.canRead()) {
                AppMethodBeat.o(3403);
                return true;
            }
        }
        AppMethodBeat.o(3403);
        return false;
    }

    /**
     * Codes returned by checkFileError; 0 means every check passed.
     */
    public static final int PATH_NULL_ERROR = 101;

    public static final int FILE_NOT_FOUND_ERROR = 102;

    public static final int FILE_NOT_READABLE_ERROR = 103;

    public static final int FILE_LENGTH_NULL = 104;

    /**
     * Checks run in order and return the first failure; a directory reports FILE_NOT_FOUND_ERROR,
     * and a readable empty file reaches the last check and returns FILE_LENGTH_NULL.
     */
    public static int checkFileError(String filePath){
        AppMethodBeat.i(3404);
        if(TextUtils.isEmpty(filePath)){
            AppMethodBeat.o(3404);
            return PATH_NULL_ERROR;
        }
        File file = new File(filePath);
        if(!file.exists() || file.isDirectory()){
            AppMethodBeat.o(3404);
            return FILE_NOT_FOUND_ERROR;
        }
        if(!file.canRead()){
            AppMethodBeat.o(3404);
            return FILE_NOT_READABLE_ERROR;
        }
        if(file.length()<=0){
            AppMethodBeat.o(3404);
            return FILE_LENGTH_NULL;
        }
        AppMethodBeat.o(3404);
        return 0;
    }

    public static void reportQiniuUploadFail(String businessType,String fileName,String errorMsg){
        AppMethodBeat.i(3407);
        reportUploadEvent("qiniuUploadFail",businessType,fileName,errorMsg);
        AppMethodBeat.o(3407);
    }

    public static void reportTencentUploadFail(String businessType,String fileName,String errorMsg){
        AppMethodBeat.i(3408);
        reportUploadEvent("tencentUploadFail",businessType,fileName,errorMsg);
        AppMethodBeat.o(3408);
    }

    public static void reportLocalError(String businessType,String fileName,String errorMsg){
        AppMethodBeat.i(3410);
        reportUploadEvent("localError",businessType,fileName,errorMsg);
        AppMethodBeat.o(3410);
    }

    public static void reportTokenError(String businessType,String fileName,String errorMsg){
        AppMethodBeat.i(3412);
        reportUploadEvent("tokenError",businessType,fileName,errorMsg);
        AppMethodBeat.o(3412);
    }

    private static void reportUploadEvent(String category,String businessType,String fileName,String errorMsg){
        AppMethodBeat.i(3414);
        // A non-empty business type is prefixed to the message, so type "chat" with "timeout"
        // becomes "业务类型：chat ,timeout"; otherwise the message is logged as given.
        if(!TextUtils.isEmpty(businessType)){
            errorMsg = "业务类型："+businessType+" ,"+errorMsg;
        }
        // Every event shares the tag "upload"; only the category separates Qiniu, Tencent, local
        // and token failures.
        CalmelorMonitor.instance.logInfoWithTag("upload",category,"文件上传："+fileName,errorMsg);
        AppMethodBeat.o(3414);
    }

    public static String getErrorMessage(int errorCode){
        // Codes not listed below, including 0, return the empty string.
        String errorMessage = "";
        switch (errorCode){
            case PATH_NULL_ERROR:
                errorMessage = "文件路径为空";
                break;
            case FILE_NOT_FOUND_ERROR:
                errorMessage = "文件不存在";
                break;
            case FILE_NOT_READABLE_ERROR:
                errorMessage = "文件不可读";
                break;
            case FILE_LENGTH_NULL:
                errorMessage = "文件大小为0";
                break;
        }
        return errorMessage;
    }
}
