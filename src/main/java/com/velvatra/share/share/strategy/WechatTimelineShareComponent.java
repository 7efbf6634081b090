/*
 * Shares a ShareModel to WeChat Moments (WXSceneTimeline), choosing by model.wechatTimelineType:
 * 105 sends an image, 104 a webpage link, and any other value does nothing. share registers the
 * component as a lifecycle observer, validates the model, creates wxApi and checks that WeChat is
 * installed before dispatching. Thumbnail building, image download and image message building go
 * through RxAsync.runAsyncObserved, and each returned handle is kept in disposables. On ON_DESTROY
 * those tasks are disposed and wxApi is detached. Failures are passed to the ErrorCallback.
 */
package com.velvatra.share.share.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatra.share.share.callback.ErrorCallback;
import com.velvatra.share.share.callback.ShareServices;
import com.velvatra.share.share.model.ShareModel;

import java.io.File;

import kotlin.Unit;

import app.share.util.RxAsync;
import app.share.util.ShareMediaUtils;
import app.share.util.ShareSdkUtils;

import io.reactivex.disposables.CompositeDisposable;

public class WechatTimelineShareComponent implements LifecycleObserver, ShareStrategy {


  /**
   * Collects every RxAsync task so onDestroy can cancel them together; tasks added after disposal
   * are disposed at once by RxJava.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private ErrorCallback callback;

  /**
   * Null until share runs; each share call replaces it with a new instance.
   */
  private IWXAPI wxApi;

  public WechatTimelineShareComponent(ErrorCallback errorCallback) {
    AppMethodBeat.i(21765);
    this.callback = errorCallback;
    AppMethodBeat.o(21765);

  }

  @Override
  public void share(FragmentActivity activity, ShareModel crab) {
    AppMethodBeat.i(21766);
    // Registered before validation, so onDestroy still runs for this activity even when the share
    // is rejected.
    activity.getLifecycle().addObserver(this);
    if (!checkArgs(crab)) {
      AppMethodBeat.o(21766);
      return;
    }

    wxApi = ShareSdkUtils.createWxApi();
    // WeChat is missing: a tip is shown, the error is reported under "wechatMoment", and nothing
    // is sent.
    if (!wxApi.isWXAppInstalled()) {
      ShareMediaUtils.showNotInstalledTip("wechatFriends");
      if (this.callback != null) {
        this.callback
            .onError("wechatMoment", "检测到您手机未安装微信，暂不能分享。");
      }
      AppMethodBeat.o(21766);
      return;
    }
    dispatchShare(activity, crab);

    AppMethodBeat.o(21766);
  }


  private void dispatchShare(FragmentActivity activity, ShareModel crab) {
    AppMethodBeat.i(21767);
    // Types other than 105 and 104 fall through with no share and no error.
    if (crab.wechatTimelineType == 105) {
      shareImage(crab);
    } else if (crab.wechatTimelineType == 104) {
      startWebpageShare(activity, crab);
    }
    AppMethodBeat.o(21767);
  }

  /**
   * Builds the thumbnail through RxAsync; sendWebpage gets the bytes and onThumbError any thrown
   * error.
   */
  private void startWebpageShare(FragmentActivity activity, ShareModel crab) {
    AppMethodBeat.i(21769);
    disposables.add(RxAsync.runAsyncObserved(
        () -> buildThumbnail(crab, activity),
        thumb -> sendWebpage(crab, thumb),
        e -> onThumbError(e)
    ));
    AppMethodBeat.o(21769);
  }

  /**
   * Unlike the chat variant, this never checks the type: a downloaded icon is always decoded
   * without the banner flag and encoded by toSquareThumbnail. A missing file or a failed decode
   * falls back to loadDefaultThumb.
   */
  private byte[] buildThumbnail(ShareModel model, FragmentActivity activity) {
    AppMethodBeat.i(21800);
    byte[] result;
    File file = ShareMediaUtils.fetchFileFromUrl(model.icon);
    if (file != null && file.exists()) {
      Bitmap bmp = ShareSdkUtils.decodeSampledBitmap(file.getPath(), false);

      if (bmp == null) {
        result = loadDefaultThumb(activity, model);
        AppMethodBeat.o(21800);
        return result;
      }

      byte[] imgBytes = ShareSdkUtils.toSquareThumbnail(bmp);

      result = imgBytes;
      AppMethodBeat.o(21800);
      return result;
    } else {
      result = loadDefaultThumb(activity, model);
      AppMethodBeat.o(21800);
      return result;
    }
  }

  private Unit sendWebpage(ShareModel crab, byte[] thumb) {
    AppMethodBeat.i(21797);
    // A null thumb means neither the icon nor a default drawable produced bytes, so the share
    // stops with an error.
    if (thumb != null) {
      WXWebpageObject wxWebpageObject = new WXWebpageObject();
      wxWebpageObject.webpageUrl = crab.url;
      WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
      wxMediaMessage.title = ShareMediaUtils.nullToEmpty(crab.title);
      wxMediaMessage.description = crab.desc != null ? crab.desc : "";
      wxMediaMessage.thumbData = thumb;

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = ShareSdkUtils.appendTimestamp("webpage");
      req.message = wxMediaMessage;
      req.scene = SendMessageToWX.Req.WXSceneTimeline;

      sendRequest(req);
    } else {
      if (callback != null) {
        callback.onError("wechatMoment",
            "checkArgs fail, thumbData should not be null or exceed 128kb");
      }
    }
    AppMethodBeat.o(21797);
    return null;
  }

  private Unit onThumbError(Throwable e) {
    AppMethodBeat.i(21794);
    if (callback != null) {
      callback
          .onError("wechatMoment", e.getMessage());
    }
    AppMethodBeat.o(21794);
    return null;
  }

  /**
   * A local path wins over imgUrl; imgUrl is resolved to an absolute path by resolveImagePath and
   * passed on through shareLocalImage.
   */
  private void shareImage(ShareModel APPShareCrab) {
    AppMethodBeat.i(21771);
    if (!TextUtils.isEmpty(APPShareCrab.imgFilePath)) {
      shareImageFile(APPShareCrab.imgFilePath);
    } else if (!TextUtils.isEmpty(APPShareCrab.imgUrl)) {

      disposables.add(RxAsync.runAsyncObserved(
          () -> resolveImagePath(APPShareCrab),
          path -> shareLocalImage(path),
          e -> onDownloadError(e)
      ));

    } else {
      if (callback != null) {
        callback.onError("wechatMoment", "imgUrl is null");
      }
    }
    AppMethodBeat.o(21771);
  }

  /**
   * Returns "" when the download yields no existing file, which shareImageFile then ignores
   * without reporting.
   */
  private static String resolveImagePath(ShareModel APPShareCrab) {
    AppMethodBeat.i(21791);
    File file = ShareMediaUtils.fetchFileFromUrl(APPShareCrab.imgUrl);
    if (file != null && file.exists()) {
      String result = file.getAbsolutePath();
      AppMethodBeat.o(21791);
      return result;
    }
    AppMethodBeat.o(21791);
    return "";
  }

  private Unit onDownloadError(Throwable e) {
    AppMethodBeat.i(21787);
    if (callback != null) {
      callback.onError("wechatMoment", e.getMessage());
    }
    AppMethodBeat.o(21787);
    return null;
  }

  private Unit shareLocalImage(String path) {
    AppMethodBeat.i(21790);
    shareImageFile(path);
    AppMethodBeat.o(21790);
    return null;
  }

  /**
   * An empty path is dropped without reporting; decoding, message building and sending all happen
   * inside the RxAsync task.
   */
  private void shareImageFile(String path) {
    AppMethodBeat.i(21772);
    if (!TextUtils.isEmpty(path)) {
      disposables.add(RxAsync.runAsyncObserved(
          () -> buildImageMessage(path),
          msg -> sendMessage(msg),
          e -> onSendError(e)
      ));
    }
    AppMethodBeat.o(21772);
  }

  /**
   * Decodes the file, then uses the bitmap both for the image object and for a PNG thumbnail
   * scaled to its own size, and recycles it after both are built.
   */
  private static WXMediaMessage buildImageMessage(String path) {
    AppMethodBeat.i(21786);
    Bitmap bmp = BitmapFactory.decodeFile(path);
    WXImageObject wxImageObject = new WXImageObject(bmp);

    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = wxImageObject;

    Bitmap scaledBitmap = ShareMediaUtils.scaleBitmap(bmp, bmp.getWidth(), bmp.getHeight());
    msg.thumbData = ShareMediaUtils.toPngBytes(scaledBitmap, true);
    bmp.recycle();
    AppMethodBeat.o(21786);
    return msg;
  }


  private Unit sendMessage(WXMediaMessage msg) {
    AppMethodBeat.i(21785);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = ShareSdkUtils.appendTimestamp("img");
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneTimeline;
    sendRequest(req);
    AppMethodBeat.o(21785);
    return null;
  }

  private Unit onSendError(Throwable e) {
    AppMethodBeat.i(21784);
    if (callback != null) {
      callback
          .onError("wechatMoment", e.getMessage());
    }
    AppMethodBeat.o(21784);
    return null;
  }

  /**
   * Every send path ends here; any exception from sendReq, for example after onDestroy has
   * detached wxApi, is reported with the fixed detached message.
   */
  private void sendRequest(SendMessageToWX.Req req) {
    AppMethodBeat.i(21773);
    try {
      wxApi.sendReq(req);
    } catch (Exception e) {
      if (callback != null) {
        callback.onError("wechatFriends", "wxapi is detached");
      }
    }
    AppMethodBeat.o(21773);
  }

  // Falls back to the app's bundled thumbnail drawable when no icon could be loaded.
  private byte[] loadDefaultThumb(FragmentActivity activity, ShareModel params) {
    AppMethodBeat.i(21775);
    byte[] thumb = null;
    if (params == null) {
      AppMethodBeat.o(21775);
      return thumb;
    }
    // The drawable is chosen by wechatType: 101 uses the webpage thumbnail and any other value the
    // mini program thumbnail.
    if (params.wechatType == 101) {

      int resId = ShareServices.getShareService().getWebpageThumbResId();
      // A resource id of zero or less means no drawable is configured, and null is returned.
      if (resId > 0) {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
        // Redraws onto an RGB_565 bitmap, which has no alpha channel, before PNG encoding.
        Bitmap dst = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
            Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(bmp, 0, 0, new Paint());
        thumb = ShareMediaUtils.toPngBytes(dst, true);
      }
    } else {

      int resId = ShareServices.getShareService().getMiniProgramThumbResId();
      if (resId > 0) {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
        Bitmap dst = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
            Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(bmp, 0, 0, new Paint());
        thumb = ShareMediaUtils.toPngBytes(dst, true);
      }
    }
    AppMethodBeat.o(21775);
    return thumb;
  }

  /**
   * Empty: this strategy handles no activity result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  /**
   * Disposing stops pending callbacks from running; detaching wxApi makes later sends fail into
   * sendRequest's catch.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    AppMethodBeat.i(21778);
    if (disposables != null) {
      disposables.dispose();
    }

    if (wxApi != null) {
      wxApi.detach();
    }
    AppMethodBeat.o(21778);
  }

  /**
   * Rejects only a null model, or type 104 with an empty url; image shares are checked later in
   * shareImage.
   */
  private boolean checkArgs(ShareModel params) {
    AppMethodBeat.i(21782);
    if (params == null) {
      if (callback != null) {
        callback.onError("wechatMoment",
            "checkArgs fail, ShareModel should not be null");
      }
      AppMethodBeat.o(21782);
      return false;
    } else if (params.wechatTimelineType == 104
        && TextUtils.isEmpty(params.url)) {
      if (callback != null) {
        callback.onError("wechatMoment",
            "checkArgs fail, ShareModel.url should not be null");
      }
      AppMethodBeat.o(21782);
      return false;
    }
    AppMethodBeat.o(21782);
    return true;
  }
}
