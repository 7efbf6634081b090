/*
 * Reads width, height and rotation of local media files into MediaInfo objects. Images get
 * rotation from the EXIF orientation tag via getRotationDegree and size from a bounds-only bitmap
 * decode; videos get all three from VideoFileUtils. An empty path leaves the MediaInfo fields at
 * their defaults.
 */
package upload.media;

import android.graphics.BitmapFactory;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.fileupload.repository.model.MediaInfo;

import java.io.File;
import java.io.FileInputStream;

public class MediaMetadataUtils {

    /**
     * 传入本地文件路径判断图片的旋转角度
     */
    public static int getRotationDegree(String filePath) {
        AppMethodBeat.i(3383);
        int degree;
        // The catch covers every failure while opening or parsing the file, so unreadable EXIF
        // data yields 0 instead of an exception.
        try {
            if (TextUtils.isEmpty(filePath)) {
                AppMethodBeat.o(3383);
                return 0;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                AppMethodBeat.o(3383);
                return 0;
            }
            try (FileInputStream filein = new FileInputStream(file)) {
                ExifInterface exifInterface = new ExifInterface(filein);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // Only the three pure rotations are mapped; any other value, including the
                // mirrored and transposed orientations, falls to default, so ORIENTATION_ROTATE_90
                // gives 90 but ORIENTATION_FLIP_HORIZONTAL gives 0.
                switch (orientation) {
                    default:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            degree = 0;
        }
        AppMethodBeat.o(3383);
        return degree;
    }

    public static MediaInfo getImageInfo(String imageLocalPath) {
        AppMethodBeat.i(3385);
        MediaInfo mediaInfo = new MediaInfo();
        // Rotation is read before the readability check; for a missing file getRotationDegree
        // already returns 0.
        mediaInfo.rotation = getRotationDegree(imageLocalPath);
        if (UploadFileUtils.isFileReadable(imageLocalPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
            // sizes are as stored, not swapped for a 90 or 270 rotation.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageLocalPath, options);
            mediaInfo.width = options.outWidth;
            mediaInfo.height = options.outHeight;
        }
        AppMethodBeat.o(3385);
        return mediaInfo;
    }

    public static MediaInfo getVideoInfo(String videoLocalPath){
        AppMethodBeat.i(3388);
        MediaInfo mediaInfo = new MediaInfo();
        if(!TextUtils.isEmpty(videoLocalPath)){
            VideoFileUtils.MediaInfo info = VideoFileUtils.getMediaInfo(videoLocalPath);
            // A null result leaves width, height and rotation at the MediaInfo defaults.
            if(info!=null){
                mediaInfo.width = info.videoWidth;
                mediaInfo.height = info.videoHeight;
                mediaInfo.rotation = info.videoRotation;
            }
        }
        AppMethodBeat.o(3388);
        return mediaInfo;
    }
}
