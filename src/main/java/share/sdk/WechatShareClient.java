/*
 * Sends a ShareBean to WeChat as a text, image, music, web page or mini program message through
 * one IWXAPI built in the constructor. share picks the path: text goes out at once, while the
 * other types first need a Bitmap. That Bitmap is decoded on the calling thread from a local file
 * or downloaded in the background by BitmapLoadTask, and dispatchSend then calls the matching send
 * method. Music and web page covers become a 120 by 120 JPEG, and mini program covers a 360 by 288
 * JPEG held to 128 KB where quality allows. The reply from WeChat is read back separately through
 * handleIntent.
 */
package share.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.debugservice.DebugService;
import com.velvatra.share.model.ShareBean;
import com.velvatra.share.model.ShareTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * 微信 sdk 分享
 */
public class WechatShareClient {

    private Activity activity;
    private final IWXAPI api;

    public WechatShareClient(Activity activity, String appId) {
        AppMethodBeat.i(21606);
        this.activity = activity;
        this.api = WXAPIFactory.createWXAPI(activity, appId, true);
        // Registration happens once, here, before any request is sent through api.
        api.registerApp(appId);
        AppMethodBeat.o(21606);
    }

    public boolean isInstalled() {
        AppMethodBeat.i(21607);
        boolean result = api.isWXAppInstalled();
        AppMethodBeat.o(21607);
        return result;
    }

    public void share(ShareBean shareBean) {
        AppMethodBeat.i(21608);
        // A null bean is ignored without any callback.
        if (shareBean != null) {
            Bitmap bitmap;
            switch (shareBean.getShareType()) {
                case TEXT: {
                    sendText(shareBean);
                    break;
                }
                case IMAGE:
                case MUSIC:
                case WEBPAGE:
                case MINI_PROGRAM:
                    // A local image file takes priority over any URL in the bean and is decoded on
                    // the calling thread.
                    if (shareBean.getShareImageFile() != null) {
                        bitmap = BitmapFactory.decodeFile(shareBean.getShareImageFile().getAbsolutePath());
                        // On decode failure the method logs and returns, so nothing is sent and no
                        // listener is told.
                        if (bitmap == null) {
                            Log.e("WechatShareCollection", "shareImgToWx bitmap is null");
                            AppMethodBeat.o(21608);
                            return;
                        }
                        dispatchSend(shareBean, bitmap, activity);
                    } else {
                        // Without a local file the image is downloaded off the main thread and
                        // sent later from onPostExecute, so share returns before the request goes
                        // out.
                        new BitmapLoadTask(activity).execute(shareBean);
                    }
                    break;
            }
        }
        AppMethodBeat.o(21608);
    }


    /**
     * 文字
     *
     * @param shareBean 分享相关信息
     */
    private void sendText(ShareBean shareBean) {
        AppMethodBeat.i(21609);
        WXTextObject textObj = new WXTextObject();
        // The title becomes the message text, while the description goes on the wrapping media
        // message.
        textObj.text = shareBean.getShareTitle();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareBean.getShareDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Text");
        req.message = msg;
        // Platform code 0 sends to a chat session; every other code goes to the timeline.
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        AppMethodBeat.o(21609);
    }

    /**
     * 图片
     *
     * @param shareBean 分享相关信息
     * @param bitmap    图片 Bitmap
     */
    private void sendImage(ShareBean shareBean, Bitmap bitmap) {
        AppMethodBeat.i(21610);
        // The full bitmap is used as it is, with no thumbnail and no recycling, whereas sendMusic,
        // sendWebpage and sendMiniProgram recycle it while building their covers.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        AppMethodBeat.o(21610);
    }

    /**
     * 音乐
     *
     * @param shareBean 分享相关信息
     * @param bitmap    封面图 Bitmap
     */
    private void sendMusic(ShareBean shareBean, Bitmap bitmap) {
        AppMethodBeat.i(21611);
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = shareBean.getAudioUrl();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareBean.getShareTitle();
        msg.description = shareBean.getShareDescription();
        // bitmapToThumb recycles the passed bitmap, so it must not be used after this line; a null
        // or recycled bitmap leaves thumbData null.
        msg.thumbData = bitmapToThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        AppMethodBeat.o(21611);
    }

    /**
     * 网页
     *
     * @param shareBean 分享相关信息
     * @param bitmap    封面图 Bitmap
     */
    private void sendWebpage(ShareBean shareBean, Bitmap bitmap) {
        AppMethodBeat.i(21612);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getShareWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.mediaObject = webpage;
        msg.title = shareBean.getShareTitle();
        msg.description = shareBean.getShareDescription();
        msg.thumbData = bitmapToThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        AppMethodBeat.o(21612);
    }

    /**
     * 小程序
     *
     * @param shareBean 分享相关信息
     * @param bitmap    封面图 Bitmap
     */
    private void sendMiniProgram(ShareBean shareBean, Bitmap bitmap) {
        AppMethodBeat.i(21613);
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = shareBean.getShareWebPageUrl();
        // Debug mode or enabled logging selects the preview mini program type; otherwise an
        // enabled debug service selects release, and if neither holds, the type keeps the default
        // of WXMiniProgramObject.
        if(DebugService.getInstance().isDebugMode() || DebugService.getInstance().isLogEnabled()) { // 体验版
            object.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        } else if(DebugService.getInstance().isEnabled()) {  // 正式版
            object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        }

        object.userName = shareBean.getMiniProgramUserName();     // 小程序原始id
        object.path = shareBean.getMiniProgramPath();            // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = shareBean.getShareTitle();
        msg.description = shareBean.getShareDescription();
        // Uses the larger 360 by 288 cover capped at 128 KB, not the 120 pixel thumbnail.
        msg.thumbData = bitmapToMiniThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // Mini programs always go to a chat session, whatever platform code the bean carries.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        AppMethodBeat.o(21613);
    }

    //**************** 缩略图处理 *****************//
    public static final int THUMB_SIZE = 120;           // 微信分享封面缩略图大小为 120 * 120
    /**
     * Letterboxes the bitmap into a white 120 by 120 JPEG at quality 100 while keeping its aspect
     * ratio: for a 240 by 120 source, thumb_w is 120 and thumb_h is 120*120/240 = 60, so it is
     * drawn into the rectangle (0, 30, 120, 90). The source bitmap is recycled, so the caller
     * gives it up; null or already recycled input returns null.
     */
    private byte[] bitmapToThumb(Bitmap bmp) {
        AppMethodBeat.i(21615);
        byte[] result = null;
        if (bmp == null || bmp.isRecycled()) {
            AppMethodBeat.o(21615);
            return result;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int thumb_w;
        int thumb_h;
        if (width > height) {
            thumb_w = THUMB_SIZE;
            // Integer division truncates: a 1000 by 333 source gives 120*333/1000 = 39.
            thumb_h = THUMB_SIZE * height / width;
        } else {
            thumb_h = THUMB_SIZE;
            thumb_w = THUMB_SIZE * width / height;
        }
        // RGB_565 has no alpha channel, so the margins and any transparent source pixels end up
        // white.
        Bitmap thumbBitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumbBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, new Rect(0, 0, width, height),
                new Rect((THUMB_SIZE - thumb_w) / 2,
                        (THUMB_SIZE - thumb_h) / 2,
                        (THUMB_SIZE + thumb_w) / 2,
                        (THUMB_SIZE + thumb_h) / 2), null);
        bmp.recycle();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        thumbBitmap.recycle();
        result = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            AppMethodBeat.o(21615);
            // A failed close discards the bytes already produced and returns null.
            return null;
        }
        AppMethodBeat.o(21615);
        return result;
    }


    /******************************小程序分享*******************************/
    public static final int IMAGE_WIDTH = 360;               // 微信小程序分享封面的宽

    /**
     * Scales the bitmap to cover a white 360 by 288 frame and centres it, cropping what overflows.
     * For a 720 by 720 source, scale = max(360/720, 288/720) = 0.5, giving 360 by 360 at top =
     * (288 - 360)/2 = -36, so 36 pixels are cut at the top and bottom. The source is recycled, and
     * the frame goes to compressToLimit with a 128 KB limit.
     */
    private byte[] bitmapToMiniThumb(Bitmap bitmap) {
        AppMethodBeat.i(21617);
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 缩放至 360 * 288 并居中
            float scale = Math.max(IMAGE_WIDTH / (float) width, 288 / (float) height);
            float imageW = width * scale;
            float imageH = height * scale;
            float left = (IMAGE_WIDTH - imageW) / 2;
            float top = (288 - imageH) / 2;
            RectF dstRect = new RectF(left, top, left + imageW, top + imageH);
            Bitmap thumbBitmap = Bitmap.createBitmap(IMAGE_WIDTH, 288, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(thumbBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, null, dstRect, null);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // 压缩至 128KB 以内
            byte[] result = compressToLimit(thumbBitmap, 1024 * 128);
            AppMethodBeat.o(21617);
            return result;
        } else {
            AppMethodBeat.o(21617);
            return null;
        }
    }

    private static boolean isEmpty(Bitmap bitmap) {
        AppMethodBeat.i(21618);
        boolean result = bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
        AppMethodBeat.o(21618);
        return result;
    }

    /**
     * Returns JPEG bytes of the bitmap and recycles it on every path past the empty check. An
     * empty bitmap or a limit of zero or less returns an empty array, and a failed close returns
     * null.
     */
    private byte[] compressToLimit(Bitmap bitmap, final long maxBytes) {
        AppMethodBeat.i(21620);
        if (isEmpty(bitmap) || maxBytes <= 0) {
            byte[] bytes = new byte[0];
            AppMethodBeat.o(21620);
            return bytes;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is tried first, and if it already fits, those bytes are kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.size() <= maxBytes) {
            byte[] result = baos.toByteArray();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppMethodBeat.o(21620);
                return null;
            }
            AppMethodBeat.o(21620);
            return result;
        }
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
        // If even quality 0 is not below the limit, the quality 0 bytes are returned as they are,
        // at or above the limit.
        if (baos.size() >= maxBytes) {
            byte[] result = baos.toByteArray();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                AppMethodBeat.o(21620);
                return null;
            }
            AppMethodBeat.o(21620);
            return result;
        }
        //二分法寻找最佳压缩值
        int start = 0;
        int end = 100;
        int mid = 0;
        // Binary search over quality: with start 0 and end 100 the first probe is 50. If that is
        // too large, end becomes 49 and the next probe is 24; otherwise start becomes 51 and the
        // next probe is 75. An exact size match stops at once.
        while (start < end) {
            mid = (start + end) / 2;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos);
            long len = baos.size();
            if (len == maxBytes) {
                break;
            } else if (len > maxBytes) {
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        // end equals mid - 1 only when the last probe was too large, so the bitmap is compressed
        // again at quality start; otherwise the bytes of the last probe, which fit or match the
        // limit, are kept.
        if (end == mid - 1) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, start, baos);
        }
        byte[] result = baos.toByteArray();
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(21620);
            return null;
        }
        AppMethodBeat.o(21620);
        return result;
    }


    // 其他处理
    public WechatShareClient handleIntent(Intent intent, IWXAPIEventHandler iWXAPIEventHandler) {
        // Passes an incoming intent and the handler to the API, and returns this so calls can be
        // chained.
        AppMethodBeat.i(21622);
        if (api != null) {
            api.handleIntent(intent, iWXAPIEventHandler);
        }
        AppMethodBeat.o(21622);
        return this;
    }

    private String buildTransaction(final String type) {
        AppMethodBeat.i(21624);
        // Gives each request a transaction id made of the type label followed by the current time
        // in milliseconds; a null type yields the time alone.
        String result = type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        AppMethodBeat.o(21624);
        return result;
    }

    private void dispatchSend(ShareBean shareBean, Bitmap bitmap, Activity activity) {
        AppMethodBeat.i(21626);
        // A null activity sends nothing, and TEXT or any other unlisted type falls to default and
        // sends nothing, since text is sent directly from share.
        if (activity != null) {
            switch (shareBean.getShareType()) {
                case IMAGE:
                    sendImage(shareBean, bitmap);
                    break;
                case MUSIC:
                    sendMusic(shareBean, bitmap);
                    break;
                case WEBPAGE:
                    sendWebpage(shareBean, bitmap);
                    break;
                case MINI_PROGRAM:
                    sendMiniProgram(shareBean, bitmap);
                    break;
                default:
                    break;
            }
        }
        AppMethodBeat.o(21626);
    }

    /**
     * Downloads the cover or image for a share off the main thread and hands it to dispatchSend
     * once done. The activity is held only weakly so a pending task does not keep it alive, and
     * the send is skipped if it is gone.
     */
    class BitmapLoadTask extends AsyncTask<ShareBean, Void, ShareBean> {
        private final WeakReference<Activity> activityRef;
        /**
         * Written in doInBackground and read in onPostExecute; stays null if the download or
         * decode fails.
         */
        private Bitmap thumbBitmap;

        BitmapLoadTask(Activity act) {
            AppMethodBeat.i(21601);
            activityRef = new WeakReference<>(act);
            AppMethodBeat.o(21601);
        }

        @Override
        protected ShareBean doInBackground(ShareBean... shareBeans) {
            AppMethodBeat.i(21605);
            ShareBean shareBean = loadBitmap(shareBeans);
            AppMethodBeat.o(21605);
            return shareBean;
        }

        protected ShareBean loadBitmap(ShareBean... shareBeans) {
            AppMethodBeat.i(21602);
            ShareBean shareBean = shareBeans[0];
            try {
                // Mini program covers are scaled to 360 by 360, images keep their downloaded size,
                // and every other type uses the icon scaled to 120 by 120.
                if (shareBean.getShareType() == ShareTypeEnum.MINI_PROGRAM) {
                    Bitmap tempBitmap = BitmapFactory.decodeStream(new java.net.URL(shareBean.getShareCover()).openStream());
                    // decodeStream returns null for data it cannot decode, in which case no
                    // scaling is done and thumbBitmap stays null.
                    if (tempBitmap != null) {
                        thumbBitmap = Bitmap.createScaledBitmap(tempBitmap, 360, 360, true);
                    }
                } else if (shareBean.getShareType() == ShareTypeEnum.IMAGE) {
                    thumbBitmap = BitmapFactory.decodeStream(new URL(shareBean.getShareImageUrl()).openStream());
                } else {
                    Bitmap tempBitmap = BitmapFactory.decodeStream(new java.net.URL(shareBean.getShareIcon()).openStream());
                    if (tempBitmap != null) {
                        thumbBitmap = Bitmap.createScaledBitmap(tempBitmap, 120, 120, true);
                    }
                }
            } catch (java.io.IOException e) {
                // An I/O failure is only logged, and the bean is still returned, so dispatchSend
                // later runs with a null bitmap.
                e.printStackTrace();
            }

            AppMethodBeat.o(21602);
            return shareBean;
        }

        @Override
        protected void onPostExecute(ShareBean shareBean) {
            AppMethodBeat.i(21604);
            onBitmapLoaded(shareBean);
            AppMethodBeat.o(21604);
        }

        /**
         * Runs on the main thread through onPostExecute; the activity passed on is the weakly held
         * one, not the client's field.
         */
        protected void onBitmapLoaded(ShareBean shareBean) {
            AppMethodBeat.i(21603);
            final Activity activity = activityRef.get();
            if (activity != null) {
                dispatchSend(shareBean, thumbBitmap, activity);
            }
            AppMethodBeat.o(21603);
        }
    }


}
