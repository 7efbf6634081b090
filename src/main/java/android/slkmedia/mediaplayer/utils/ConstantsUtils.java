package android.slkmedia.mediaplayer.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/** Device capabilities the player asks about. */
public class ConstantsUtils {
    /** True when the device has an H.265 (HEVC) encoder. */
    public static boolean isH265EncoderSupport() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
