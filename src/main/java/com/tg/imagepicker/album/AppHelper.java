package com.tg.imagepicker.album;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.Uri;
import android.os.Build;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Camera, color and media helpers.
 */
public class AppHelper {

    /**
     * Width and height as a 4:3 ratio, stored as the float nearest 4/3.
     */
    public static final int DEFAULT_RESOLUTION = 480;
    public static final float DEFAULT_ASPECT_RATIO = 1.3333334F;

    private AppHelper()
    {

    }

    /**
     * Checks whether both the build brand and the manufacturer are "chromium".
     *
     * @return True if the app is running on a chromium (emulated) device, false otherwise
     */
    public static boolean isChromium() {
        // Every method pairs i and o with the same number on each exit path, so any new early
        // return must call o first.
        AppMethodBeat.i(22349);
        boolean value =  Build.BRAND.equalsIgnoreCase("chromium") && Build.MANUFACTURER.equalsIgnoreCase("chromium");
        AppMethodBeat.o(22349);
        return value;
    }

    /**
     * Format time in milliseconds to mm:ss string format
     */
    public static String formatDuration(final long duration) {
        AppMethodBeat.i(22350);
        // Minutes are not wrapped at an hour. For example, 3725000 ms gives "62:05".
        String result = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        AppMethodBeat.o(22350);
        return result;
    }

    /**
     * Create a unique video file name and return the suggested path
     *
     * @param context       A context to get cache dir
     * @param relativePath  Optional directory path (null defaults to the external cache dir)
     * @param fileExtension The file extension to append, should start with a dot
     * @return A suggested file to save a video
     */
    public static File createVideoFile(final Context context, final String relativePath, final String fileExtension) {
        AppMethodBeat.i(22351);
        String path = relativePath != null ? relativePath : context.getExternalCacheDir().getAbsolutePath();

        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File dir = new File(path);
        // The mkdirs result is ignored. Only a path is returned, and no file is created.
        dir.mkdirs();

        // The timestamp has one-second resolution, so two calls within the same second return the
        // same name.
        File file = new File(dir, "VID_" + timeStamp + fileExtension);
        AppMethodBeat.o(22351);
        return file;
    }

    public static boolean hasCamera(Context context) {
        AppMethodBeat.i(22352);
        // True when either a back-facing or a front-facing camera feature is declared.
        boolean value = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        AppMethodBeat.o(22352);
        return value;

    }

    /**
     * Check whether the device has full Camera2 support.
     *
     * @param context The application context.
     * @return True if Camera2 API is supported, false otherwise.
     */
    public static boolean hasFullCamera2Support(Context context) {
        AppMethodBeat.i(22353);

        if (context == null) {
            AppMethodBeat.o(22353);
            return false;
        }

        // CameraManager exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppMethodBeat.o(22353);
            return false;
        }

        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            String[] ids = manager.getCameraIdList();

            // No camera available
            if (ids.length == 0) {
                AppMethodBeat.o(22353);
                return false;
            }

            // Check full camera support on all cameras; a blank camera id counts as unsupported
            for (String id : ids) {
                // A single blank id makes the whole device count as unsupported.
                if (id == null || id.trim().isEmpty()) {
                    AppMethodBeat.o(22353);
                    return false;
                }

                CameraCharacteristics characts = manager.getCameraCharacteristics(id);
                // The Integer is unboxed here. A null level would throw, and the catch below turns
                // that into false.
                int support = characts.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

                // Only LEGACY is rejected, so LIMITED and higher pass. One legacy camera makes the
                // result false for the whole device.
                if (support == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    AppMethodBeat.o(22353);
                    return false;
                }
            }

            // All devices support using Camera2 API
            AppMethodBeat.o(22353);
            return true;

        } catch (Throwable e) {
            // Any camera related exception means no support
            e.printStackTrace();
        }

        AppMethodBeat.o(22353);
        return false;
    }

    /**
     * Get a color with a 20% lower HSV value than the given color.
     *
     * @param color The color to darken, must be a valid RGB color.
     * @return A darkened color value.
     */
    public static int darkenColor(int color) {
        AppMethodBeat.i(22354);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales HSV value by 0.8. For example, white (value 1.0) becomes 0xCCCCCC, since 255 ×
        // 0.8 = 204. Alpha is not carried over, and the result is opaque.
        hsv[2] *= 0.8f;
        color = Color.HSVToColor(hsv);

        AppMethodBeat.o(22354);

        return color;
    }

    /**
     * Retrieve a color from an application theme style.
     *
     * @param context  The context.
     * @param id       The style attribute ID.
     * @param fallback Color to return as fallback if parsing failed.
     * @return The color resource value.
     */
    public static int getThemeColor(Context context, int id, int fallback) {
        AppMethodBeat.i(22355);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{id});

        try {
            // Returns the passed fallback when the theme does not define the attribute.
            fallback = a.getColor(0, fallback);
        } finally {
            // Recycled in finally so the TypedArray is returned even if getColor throws.
            a.recycle();
            AppMethodBeat.o(22355);
        }
        return fallback;
    }

    /**
     * Returns the size closest to the target by summed width and height difference. An exact match
     * stops the search, and on ties the earlier entry wins. Returns null for an empty list.
     */
    public static Camera.Size findBestSize(List<Camera.Size> sizeList, int targetWidth, int targetHeight) {
        AppMethodBeat.i(22356);
        int minDiff = Integer.MAX_VALUE;
        Camera.Size optimalSize = null;

        for (Camera.Size size : sizeList) {
            int width = size.width;
            int height = size.height;

            // Swaps the candidate to the target's orientation before comparing. The original size
            // object is still returned. For example, a target of 720x1280 matches 1280x720 with
            // diff 0.
            if (size.width > size.height && targetWidth < targetHeight
                    || size.width < size.height && targetWidth > targetHeight) {
                width = size.height;
                height = size.width;
            }

            // Distance is the sum of width and height differences
            int diff = Math.abs(width - targetWidth) + Math.abs(height - targetHeight);
            if (diff == 0) {
                optimalSize = size;
                break;
            }

            if (diff < minDiff) {
                optimalSize = size;
                minDiff = diff;
            }
        }

        AppMethodBeat.o(22356);

        return optimalSize;
    }

    /**
     * Keeps sizes whose height equals minWidth scaled by the ratio, whose width is at least
     * minWidth and whose height is at least minHeight. Among those it returns the smallest area.
     * If none qualify, the ratio object itself is returned.
     */
    public static Camera.Size findBestSizeForRatio(List<Camera.Size> sizeList, int minWidth, int minHeight, Camera.Size ratio) {
        AppMethodBeat.i(22357);

        List<Camera.Size> options = new ArrayList<>();

        int rWidth = ratio.width;
        int rHeight = ratio.height;

        for (Camera.Size size : sizeList) {
            // Integer division, so the height must match exactly. For example, minWidth 640 with a
            // 4x3 ratio needs height 480. A zero ratio width throws ArithmeticException.
            int optHeight = minWidth * rHeight / rWidth;

            if(size.height == optHeight && size.width >= minWidth && size.height >= minHeight) {
                options.add(size);
            }
        }
        if(options.size() > 0) {
            Camera.Size best = Collections.min(options, new SizeComparator());
            AppMethodBeat.o(22357);
            return best;
        }
        AppMethodBeat.o(22357);

        return ratio;
    }

    static class SizeComparator implements Comparator<Camera.Size>, Serializable {
        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            AppMethodBeat.i(22348);
            int result = compareArea(size, size2);
            AppMethodBeat.o(22348);
            return result;
        }
        public int compareArea(Camera.Size lhs, Camera.Size rhs) {
            AppMethodBeat.i(22347);
            // Widened to long before multiplying so large areas cannot overflow int. The sign is
            // then narrowed back to -1, 0 or 1.
            int result = Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
            AppMethodBeat.o(22347);
            return result;
        }
    }

    /**
     * Asks the media scanner to scan the given file so that it shows up in the gallery.
     *
     * @param uri     The uri of the file to scan, for example Uri.fromFile(new File(mCurrentImagePath));
     */
    public static void scanMediaFile(final Uri uri) {
        AppMethodBeat.i(22358);
        // A null uri is ignored without broadcasting.
        if (uri == null) {
            AppMethodBeat.o(22358);
            return;
        }


        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        // Sends through the global context from EnvironmentService, not a caller-supplied one.
        EnvironmentService.getInstance().getContext().sendBroadcast(mediaScanIntent);
        AppMethodBeat.o(22358);
    }


}
