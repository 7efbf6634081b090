/*
 * Static, stateless helpers for sharing media. They turn bitmaps into PNG bytes or into a smaller
 * copy with no side above 150 pixels, fetch a remote image into a local file through Glide, and
 * detect or report a missing target app. Several methods return null or do nothing on empty input
 * instead of throwing.
 */
package app.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.velvatra.environment.EnvironmentService;

import app.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareMediaUtils {
    public static final String WECHAT_NOT_INSTALLED_MSG = "检测到您手机未安装微信，暂不能分享。";
    public static final String QQ_NOT_INSTALLED_MSG = "检测到您手机未安装QQ，暂不能分享。";
    public static final String WEIBO_NOT_INSTALLED_MSG = "检测到您手机未安装微博，暂不能分享。";

    /**
     * PNG is lossless, so the quality of 100 is ignored. When needRecycle is true the bitmap is
     * recycled after compression, and the caller must not draw or compress it again.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        AppMethodBeat.i(21846);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(21846);
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int ow, int oh) {
        AppMethodBeat.i(21848);
        if (origin == null || origin.isRecycled()) {
            AppMethodBeat.o(21848);
            return null;
        }
        int newWidth = ow;
        int newHeight = oh;
        // The target comes from ow and oh, not from the origin's own size. If either side exceeds
        // 150, both are divided by the larger ratio, which keeps the aspect ratio: 600x300 gives
        // max 4 and a 150x75 result. Smaller sizes pass through as given, so they must be positive
        // for createScaledBitmap.
        if (ow > 150 || oh > 150) {
            float max = Math.max((ow * 1.0f) / 150, (oh * 1.0f) / 150);
            newWidth = (int) (ow / max);
            newHeight = (int) (oh / max);
        }
        Bitmap bm = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
        AppMethodBeat.o(21848);
        return bm;
    }

    public static boolean isWeiboInstalled(Context context) {
        AppMethodBeat.i(21849);
        WbAppInfo appInfo = WeiboAppManager.getInstance(context).getWbAppInfo();
        // A missing app info, or one that fails isLegal, counts as not installed.
        boolean installed = appInfo != null && appInfo.isLegal();
        AppMethodBeat.o(21849);
        return installed;
    }

    public static File fetchFileFromUrl(String url) {
        AppMethodBeat.i(21851);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(21851);
            return null;
        }
        try {
            // Integer.MIN_VALUE for both sides is Glide's original-size marker, so the file is not
            // resized. get() blocks the calling thread until the download ends, and any failure,
            // including interruption, returns null.
            File file = (File) Glide.with(EnvironmentService.getInstance().getContext()).downloadOnly().load(url).submit(Integer.MIN_VALUE,
                    Integer.MIN_VALUE).get();
            AppMethodBeat.o(21851);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(21851);
            return null;
        }
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void showNotInstalledTip(String platform) {
        AppMethodBeat.i(21853);
        if (TextUtils.isEmpty(platform)) {
            AppMethodBeat.o(21853);
            return;
        }
        // Both QQ targets share one message. An unknown platform key shows no toast.
        switch (platform) {
            case "qqFriends":
            case "qqZone":
                ToastUtils.showShortToast(QQ_NOT_INSTALLED_MSG);
                break;
            case "sinaWeibo":
                ToastUtils.showShortToast(WEIBO_NOT_INSTALLED_MSG);
                break;
            case "wechatFriends":
                ToastUtils.showShortToast(WECHAT_NOT_INSTALLED_MSG);
                break;
            default:
                break;
        }
        AppMethodBeat.o(21853);
    }
}
