/*
 * Builds WeChat and QQ SDK clients and prepares JPEG image payloads for sharing. The client
 * factories read app ids from the share service and turn null into an empty string. The image
 * helpers draw a source bitmap onto a fixed white canvas, either a 360x288 banner or a 120x120
 * thumbnail, and recycle the source. They then hand the canvas to compressJpegToLimit, which looks
 * for a JPEG quality within a 128 KiB budget and recycles that bitmap too. Callers therefore give
 * up every bitmap they pass in.
 */
package app.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.ShareServices;

import app.util4.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareSdkUtils {
    private static final int THUMB_SIZE = 120;
    private static final int FULL_SIZE = 360;
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    public static IWXAPI createWxApi() {
        AppMethodBeat.i(21829);
        String appId = ShareMediaUtils.nullToEmpty(ShareServices.getShareService().getWechatAppId());
        IWXAPI wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), appId, false);
        // The app is registered under the same id the API was created with.
        wxApi.registerApp(appId);
        AppMethodBeat.o(21829);
        return wxApi;
    }

    public static Tencent createTencent() {
        AppMethodBeat.i(21830);
        Tencent tencent = Tencent.createInstance(ShareMediaUtils.nullToEmpty(
                ShareServices.getShareService().getQqAppId()), EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(21830);
        return tencent;
    }

    public static boolean isBitmapEmpty(Bitmap bitmap) {
        AppMethodBeat.i(21833);
        // A null bitmap or one with a zero side counts as empty. Whether it was recycled is not
        // checked here.
        boolean empty = bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
        AppMethodBeat.o(21833);
        return empty;
    }

    /**
     * Quality 100 is tried first and kept if it fits. If it is too large, quality 0 is tried, and
     * when even that meets or exceeds maxBytes those bytes are returned as they are. The bitmap is
     * recycled on every path that gets past the first check. Empty input or a non-positive limit
     * returns an empty array and leaves the bitmap alone.
     */
    public static byte[] compressJpegToLimit(Bitmap bitmap, long maxBytes) {
        AppMethodBeat.i(21835);
        if (isBitmapEmpty(bitmap) || maxBytes <= 0) {
            byte[] empty = new byte[0];
            AppMethodBeat.o(21835);
            return empty;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] result;
        if (out.size() <= maxBytes) {
            result = out.toByteArray();
        } else {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 0, out);
            if (out.size() < maxBytes) {
                // Binary search for a JPEG quality whose output fits into maxBytes
                int low = 0;
                int high = 100;
                int mid = 0;
                // Each probe recompresses into the reset stream. An exact size match stops early,
                // a too-large result moves high below mid, and otherwise low moves above mid. For
                // example, a too-large probe at 50 sets high to 49, and the next probe is 24.
                while (low < high) {
                    mid = (low + high) / 2;
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, mid, out);
                    long size = out.size();
                    if (size == maxBytes) {
                        break;
                    } else if (size > maxBytes) {
                        high = mid - 1;
                    } else {
                        low = mid + 1;
                    }
                }
                // This condition holds only when the last probe was too large, and in that case
                // the stream is refilled at quality low. Otherwise the stream already holds the
                // last probe, which fit.
                if (high == mid - 1) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, low, out);
                }
                result = out.toByteArray();
            } else {
                result = out.toByteArray();
            }
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(21835);
            return null;
        }
        AppMethodBeat.o(21835);
        return result;
    }

    /**
     * Returns null if decoding throws. BitmapFactory.decodeFile itself returns null for a file it
     * cannot decode.
     */
    public static Bitmap decodeSampledBitmap(String path, boolean fullSize) {
        int size;
        AppMethodBeat.i(21837);
        if (fullSize) {
            size = 360;
        } else {
            size = 120;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.outHeight = size;
            options.outWidth = size;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            AppMethodBeat.o(21837);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(21837);
            return null;
        }
    }

    /**
     * Center-crops onto a 360x288 canvas. The larger scale factor makes the image cover the whole
     * canvas, and the overflow is clipped equally on both sides. For example, 720x360 gives
     * factors 0.5 and 0.8, so it is drawn at 576x288 with left at -108.
     */
    public static byte[] toBannerJpeg(Bitmap src) {
        AppMethodBeat.i(21838);
        int width = src.getWidth();
        int height = src.getHeight();
        int bannerWidth = 360;
        int bannerHeight = 288;
        float scaleWidth = ((float) bannerWidth) / ((float) width);
        float scale = Math.max(scaleWidth, ((float) bannerHeight) / ((float) height));
        float newWidth = scale * ((float) width);
        float newHeight = scale * ((float) height);
        float left = ((float) (bannerWidth - newWidth)) / 2.0f;
        float top = ((float) (bannerHeight - newHeight)) / 2.0f;
        RectF dst = new RectF(left, top, left + newWidth, newHeight + top);
        // RGB_565 has no alpha, and -1 is opaque white as an ARGB int, so transparent parts of the
        // source come out white.
        Bitmap bitmap = Bitmap.createBitmap(360, 288, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-1);
        canvas.drawBitmap(src, (Rect) null, dst, null);
        if (!src.isRecycled()) {
            src.recycle();
        }
        // 131072 bytes is a 128 KiB budget. This call also recycles the banner bitmap.
        byte[] result = compressJpegToLimit(bitmap, 131072);
        AppMethodBeat.o(21838);
        return result;
    }

    /**
     * Letterboxes instead of cropping. The longer side becomes 120, the other side is scaled by
     * integer division, and the image is centred. For example, 300x200 gives 120x80 drawn with top
     * at 20. A square source takes the else branch and fills the whole square.
     */
    public static byte[] toSquareThumbnail(Bitmap src) {
        AppMethodBeat.i(21839);
        int width = src.getWidth();
        int height = src.getHeight();
        int newWidth = THUMB_SIZE;
        int newHeight = THUMB_SIZE;
        if (width > height) {
            newHeight = (height * THUMB_SIZE) / width;
        } else {
            newWidth = (width * THUMB_SIZE) / height;
        }
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(-1);
        int left = (THUMB_SIZE - newWidth) / 2;
        int top = (THUMB_SIZE - newHeight) / 2;
        // The full source rect is mapped into the centred target rect, so drawBitmap does the
        // scaling.
        canvas.drawBitmap(src, new Rect(0, 0, width, height), new Rect(left, top, left + newWidth,
                top + newHeight), null);
        if (!src.isRecycled()) {
            src.recycle();
        }
        // Same 128 KiB budget as the banner. The thumbnail canvas is recycled by the compressor.
        byte[] result = compressJpegToLimit(bitmap, 131072);
        AppMethodBeat.o(21839);
        return result;
    }

    public static String appendTimestamp(String prefix) {
        AppMethodBeat.i(21840);
        // Calls made in different milliseconds get different suffixes, but calls within the same
        // millisecond repeat one.
        String result = prefix + System.currentTimeMillis();
        AppMethodBeat.o(21840);
        return result;
    }

    public static boolean isQqInstalled(Context context) {
        AppMethodBeat.i(21842);
        // QQ is detected by its package name through DeviceInfo, not through an SDK query.
        boolean isAppInstalled = DeviceInfo.isAppInstalled(context, QQ_PACKAGE_NAME);
        AppMethodBeat.o(21842);
        return isAppInstalled;
    }


}
