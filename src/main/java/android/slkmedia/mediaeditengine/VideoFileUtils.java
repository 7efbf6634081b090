package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Facts about a local video file, and still images taken from it. */
public class VideoFileUtils {
    public static class MediaInfo {
        public int videoWidth;
        public int videoHeight;
        public int videoRotation;
        public long durationMs;
    }

    /** Size, rotation and duration of the video at path, or null when it can't be read. */
    public static MediaInfo getMediaInfo(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            MediaInfo info = new MediaInfo();
            info.videoWidth = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.videoHeight = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.videoRotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.durationMs = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getVideoFileSizeKB(String path) {
        return new File(path).length() / 1024;
    }

    public static long getVideoFileDurationMs(String path) {
        MediaInfo info = getMediaInfo(path);
        return info == null ? 0 : info.durationMs;
    }

    /** Writes the frame at positionMs (the exact frame when accurate, else the nearest key frame), scaled to width x height, as a PNG. */
    public static boolean getScaledThumbnailImage(String path, int positionMs, boolean accurate, String outputPath, int width, int height) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            Bitmap frame = r.getFrameAtTime(positionMs * 1000L, accurate ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame != null && BitmapToPng(frame, outputPath, width, height);
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Scales bitmap to width x height (kept when either is not positive) and writes it as a PNG. */
    public static boolean BitmapToPng(Bitmap bitmap, String outputPath, int width, int height) {
        Bitmap out = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        try (FileOutputStream os = new FileOutputStream(outputPath)) {
            return out.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes an I420 frame (separate Y, U, V planes) as a PNG, turned by rotation degrees and scaled to dstWidth x dstHeight. */
    public static boolean WriteI420ImageToDisk(ByteBuffer y, int yStride, ByteBuffer u, int uStride, ByteBuffer v, int vStride,
                                               int width, int height, String fileName, int dstWidth, int dstHeight, int rotation) {
        return writeYuv(y, yStride, u, uStride, 1, v, vStride, width, height, fileName, dstWidth, dstHeight, rotation);
    }

    /** Writes an NV12 frame (Y plane, interleaved U/V plane) as a PNG, turned and scaled like WriteI420ImageToDisk. */
    public static boolean WriteNV12ImageToDisk(ByteBuffer y, int yStride, ByteBuffer uv, int uvStride,
                                               int width, int height, String fileName, int dstWidth, int dstHeight, int rotation) {
        ByteBuffer v = uv.duplicate();
        v.position(Math.min(uv.position() + 1, uv.limit()));
        return writeYuv(y, yStride, uv, uvStride, 2, v.slice(), uvStride, width, height, fileName, dstWidth, dstHeight, rotation);
    }

    private static boolean writeYuv(ByteBuffer y, int yStride, ByteBuffer u, int uStride, int chromaStep, ByteBuffer v, int vStride,
                                    int width, int height, String fileName, int dstWidth, int dstHeight, int rotation) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int yy = (y.get(y.position() + row * yStride + col) & 0xff) - 16;
                int ci = (row / 2) * uStride + (col / 2) * chromaStep;
                int cu = (u.get(u.position() + ci) & 0xff) - 128;
                int cv = (v.get(v.position() + (row / 2) * vStride + (col / 2) * chromaStep) & 0xff) - 128;
                int r = clamp((298 * yy + 409 * cv + 128) >> 8), g = clamp((298 * yy - 100 * cu - 208 * cv + 128) >> 8), b = clamp((298 * yy + 516 * cu + 128) >> 8);
                argb[row * width + col] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (rotation % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            frame = Bitmap.createBitmap(frame, 0, 0, width, height, m, true);
        }
        return BitmapToPng(frame, fileName, dstWidth, dstHeight);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
