/*
 * Shares a ShareModel to a WeChat chat session (WXSceneSession) through the WeChat open SDK,
 * choosing the content by model.wechatType: 102 sends an image, 101 a webpage link and 103 a mini
 * program card, while other values take the thumbnail path as well. share registers the component
 * as a lifecycle observer, validates the model, creates wxApi and checks that WeChat is installed
 * before dispatching. Thumbnail building, image download and image message building go through
 * RxAsync.runAsyncObserved, and each returned handle is kept in disposables. ON_DESTROY disposes
 * them all and detaches wxApi. Failures go to the ErrorCallback under the "wechatFriends" key.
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
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.ErrorCallback;
import com.velvatra.share.share.callback.ShareServices;
import com.velvatra.share.share.model.ShareModel;

import java.io.File;

import kotlin.Unit;

import app.share.util.RxAsync;
import app.share.util.ShareMediaUtils;
import app.share.util.ShareSdkUtils;

import io.reactivex.disposables.CompositeDisposable;

public class WechatShareComponent implements LifecycleObserver, ShareStrategy {

  /**
   * Holds every RxAsync task started by this component so that onDestroy can cancel them together;
   * RxJava disposes anything added to a CompositeDisposable after it has been disposed.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * May be null; every error path checks it before reporting.
   */
  private ErrorCallback callback;

  /**
   * Null until share runs, then replaced by a fresh instance on each share call; sendRequest and
   * onDestroy use whichever instance was made last.
   */
  private IWXAPI wxApi;

  public WechatShareComponent(ErrorCallback errorCallback) {
    AppMethodBeat.i(21721);
    this.callback = errorCallback;
    AppMethodBeat.o(21721);
  }

  @Override
  public void share(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21722);
    // Registered before validation, so onDestroy still runs for this activity when the share is
    // rejected.
    activity.getLifecycle().addObserver(this);

    if (!checkArgs(model)) {
      AppMethodBeat.o(21722);
      return;
    }

    wxApi = ShareSdkUtils.createWxApi();
    // WeChat is missing: a not-installed tip is shown and the error reaches the callback, and
    // nothing is sent.
    if (!wxApi.isWXAppInstalled()) {
      ShareMediaUtils.showNotInstalledTip("wechatFriends");
      reportError("检测到您手机未安装微信，暂不能分享。");
      AppMethodBeat.o(21722);
      return;
    }

    dispatchShare(activity, model);
    AppMethodBeat.o(21722);
  }

  private void dispatchShare(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21723);
    if (model == null) {
      AppMethodBeat.o(21723);
      return;
    }

    // Image shares need no separate thumbnail; every other type first builds thumbnail bytes, then
    // dispatchThumb receives the result and onThumbError any thrown error.
    if (model.wechatType == 102) {
      shareImage(model);
    } else {
      disposables.add(RxAsync.runAsyncObserved(
          () -> buildThumbnail(model, activity),
          thumb -> dispatchThumb(model, thumb),
          e -> onThumbError(e)
      ));
    }
    AppMethodBeat.o(21723);
  }

  private Unit onThumbError(Throwable e) {
    AppMethodBeat.i(21757);
    if (callback != null) {
      reportError(e.getMessage());
    }
    AppMethodBeat.o(21757);
    return null;
  }

  /**
   * A null thumb means buildThumbnail produced nothing usable, for example when no default
   * drawable is configured or the type is neither 101 nor 103.
   */
  private Unit dispatchThumb(ShareModel model, byte[] thumb) {
    AppMethodBeat.i(21759);
    if (thumb != null) {
      switch (model.wechatType) {
        case 103:
          sendMiniProgram(model, thumb);
          break;
        case 101:
          sendWebpage(model, thumb);
          break;
        default:
          if (callback != null) {
            reportError("not found wechatType!");
          }
      }
    } else {
      if (callback != null) {
        reportError("checkArgs fail, thumbData should not be null or exceed 128kb");
      }
    }
    AppMethodBeat.o(21759);
    return null;
  }

  private void reportError(String msg) {
    AppMethodBeat.i(21724);
    if (callback != null) {
      callback.onError("wechatFriends", msg);
    }
    AppMethodBeat.o(21724);
  }

  /**
   * Downloads model.icon to a file and turns it into thumbnail bytes. Example: type 103 with a
   * downloaded icon is decoded with the banner flag set and encoded by toBannerJpeg; type 101 is
   * decoded without it and encoded by toSquareThumbnail. A missing file or a failed decode falls
   * back to loadDefaultThumb, while an empty path or any other type returns null.
   */
  private byte[] buildThumbnail(ShareModel model, FragmentActivity activity) {
    AppMethodBeat.i(21760);
    File file = ShareMediaUtils.fetchFileFromUrl(model.icon);
    if (file != null && file.exists()) {
      if (!TextUtils.isEmpty(file.getPath())) {
        Bitmap bmp;
        boolean isBanner = model.wechatType == 103;
        bmp = ShareSdkUtils.decodeSampledBitmap(file.getPath(), isBanner);

        if (bmp == null) {
          byte[] result = loadDefaultThumb(activity, model);
          AppMethodBeat.o(21760);
          return result;
        }

        if (model.wechatType == 101) {
          byte[] result = ShareSdkUtils.toSquareThumbnail(bmp);
          AppMethodBeat.o(21760);
          return result;
        } else if (model.wechatType == 103) {
          byte[] result = ShareSdkUtils.toBannerJpeg(bmp);
          AppMethodBeat.o(21760);
          return result;
        }
      }
      AppMethodBeat.o(21760);
      return null;
    } else {
      byte[] result = loadDefaultThumb(activity, model);
      AppMethodBeat.o(21760);
      return result;
    }
  }

  // Falls back to the app's bundled thumbnail drawable when no icon could be loaded.
  private byte[] loadDefaultThumb(FragmentActivity activity, ShareModel params) {
    AppMethodBeat.i(21726);
    byte[] thumb = null;
    if (params == null) {
      AppMethodBeat.o(21726);
      return thumb;
    }
    if (params.wechatType == 101) {

      int resId = ShareServices.getShareService().getWebpageThumbResId();
      // A resource id of zero or less means no drawable is configured, so null is returned.
      if (resId > 0) {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
        // Redraws the drawable onto an RGB_565 bitmap, which has no alpha channel, before PNG
        // encoding.
        Bitmap dst = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
            Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(bmp, 0, 0, new Paint());
        thumb = ShareMediaUtils.toPngBytes(dst, true);
      }
    } else if (params.wechatType == 103) {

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
    AppMethodBeat.o(21726);
    return thumb;
  }

  private void sendMiniProgram(ShareModel ShareModel, byte[] thumb) {
    AppMethodBeat.i(21727);
    WXMediaMessage.IMediaObject media = buildMiniProgramObject(ShareModel);

    WXMediaMessage message = new WXMediaMessage(media);
    // A non-empty miniAppTitle takes precedence over the general title.
    if (!TextUtils.isEmpty(ShareModel.miniAppTitle)) {
      message.title = ShareModel.miniAppTitle;
    } else {
      message.title = ShareMediaUtils.nullToEmpty(ShareModel.title);
    }
    message.description = ShareMediaUtils.nullToEmpty(ShareModel.desc);
    message.thumbData = thumb;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction string is built by appendTimestamp from a prefix that names the kind of
    // content.
    req.transaction = ShareSdkUtils.appendTimestamp("miniweapp");
    req.message = message;
    req.scene = SendMessageToWX.Req.WXSceneSession;

    sendRequest(req);
    AppMethodBeat.o(21727);
  }

  /**
   * Every send path ends here; any exception from sendReq, such as one raised after onDestroy has
   * detached wxApi, is reported with the fixed detached message.
   */
  private void sendRequest(SendMessageToWX.Req req) {
    AppMethodBeat.i(21728);
    try {
      wxApi.sendReq(req);
    } catch (Exception e) {
      if (callback != null) {
        callback.onError("wechatFriends", "wxapi is detached");
      }
    }
    AppMethodBeat.o(21728);
  }

  private void shareImage(ShareModel model) {
    AppMethodBeat.i(21730);
    // A local file path wins over imgUrl; imgUrl is first resolved to a file by resolveImageFile
    // and then handed to shareFile.
    if (!TextUtils.isEmpty(model.imgFilePath)) {
      File file = new File(model.imgFilePath);
      shareLocalImage(file);
    } else if (!TextUtils.isEmpty(model.imgUrl)) {
      disposables.add(RxAsync.runAsyncObserved(
          () -> resolveImageFile(model),
          file -> shareFile(file),
          e -> onDownloadError(e)
      ));

    } else {
      if (callback != null) {
        callback.onError("wechatFriends", "imgUrl is null");
      }
    }
    AppMethodBeat.o(21730);
  }

  private static File resolveImageFile(ShareModel model) {
    AppMethodBeat.i(21755);
    File result = ShareMediaUtils.fetchFileFromUrl(model.imgUrl);
    AppMethodBeat.o(21755);
    return result;
  }

  private Unit shareFile(File file) {
    AppMethodBeat.i(21753);
    shareLocalImage(file);
    AppMethodBeat.o(21753);
    return null;
  }

  private Unit onDownloadError(Throwable e) {
    AppMethodBeat.i(21752);
    if (callback != null) {
      callback.onError("wechatFriends", e.getMessage());
    }
    AppMethodBeat.o(21752);
    return null;
  }

  /**
   * A null or missing file is dropped without any error report. The bitmap is decoded here, and
   * the message is built and sent through RxAsync.
   */
  private void shareLocalImage(File file) {
    AppMethodBeat.i(21731);
    if (file != null && file.exists()) {
      Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
      disposables.add(RxAsync.runAsyncObserved(
          () -> buildImageMessage(bmp),
          msg -> sendMessage(msg),
          e -> onSendError(e))
      );
    }
    AppMethodBeat.o(21731);
  }

  /**
   * The same bitmap feeds both the full image object and the thumbnail, which is scaled to the
   * bitmap's own width and height. It is recycled only after both have been built from it.
   */
  private static WXMediaMessage buildImageMessage(Bitmap bmp) {
    AppMethodBeat.i(21749);
    WXImageObject wxImageObject = new WXImageObject(bmp);

    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = wxImageObject;

    Bitmap scaledBitmap = ShareMediaUtils.scaleBitmap(bmp, bmp.getWidth(), bmp.getHeight());
    msg.thumbData = ShareMediaUtils.toPngBytes(scaledBitmap, true);
    bmp.recycle();
    AppMethodBeat.o(21749);
    return msg;
  }

  private Unit onSendError(Throwable e) {
    AppMethodBeat.i(21746);
    if (callback != null) {
      callback.onError("wechatFriends", e.getMessage());
    }
    AppMethodBeat.o(21746);
    return null;
  }

  private Unit sendMessage(WXMediaMessage msg) {
    AppMethodBeat.i(21747);
    // A null message is skipped without reporting anything.
    if (msg != null) {
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = ShareSdkUtils.appendTimestamp("img");
      req.message = msg;
      req.scene = SendMessageToWX.Req.WXSceneSession;
      sendRequest(req);
    }
    AppMethodBeat.o(21747);
    return null;
  }

  private void sendWebpage(ShareModel ShareModel, byte[] thumb) {
    AppMethodBeat.i(21734);
    WXMediaMessage.IMediaObject media = buildWebpageObject(ShareModel);

    WXMediaMessage message = new WXMediaMessage(media);
    message.title = ShareMediaUtils.nullToEmpty(ShareModel.title);
    message.description = ShareMediaUtils.nullToEmpty(ShareModel.desc);
    message.thumbData = thumb;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = ShareSdkUtils.appendTimestamp("webpage");
    req.message = message;
    req.scene = SendMessageToWX.Req.WXSceneSession;

    sendRequest(req);
    AppMethodBeat.o(21734);
  }


  /**
   * Empty: this strategy handles no activity result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  private WXMediaMessage.IMediaObject buildMiniProgramObject(ShareModel params) {
    AppMethodBeat.i(21737);
    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
    miniProgram.webpageUrl = params.url; // 兼容低版本的网页链接

    // Dev and test environments (the environment service's test side) open the mini program's
    // trial edition (2); online opens release (0). Otherwise the SDK default stays.
    if (EnvironmentService.getInstance().isTestEnv()) {
      miniProgram.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
    } else if (EnvironmentService.getInstance().isOnline()) {
      miniProgram.miniprogramType = 0;
    }

    // An empty miniAppUserName falls back to the user name supplied by the share service.
    if (!TextUtils.isEmpty(params.miniAppUserName)) {
      miniProgram.userName = params.miniAppUserName;
    } else {
      miniProgram.userName = ShareServices.getShareService().getMiniProgramUserName();
    }

    miniProgram.path = params.miniProgramPath; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
    AppMethodBeat.o(21737);
    return miniProgram;
  }

  private WXMediaMessage.IMediaObject buildWebpageObject(ShareModel params) {
    AppMethodBeat.i(21738);
    WXWebpageObject media = new WXWebpageObject();
    media.webpageUrl = params.url;
    AppMethodBeat.o(21738);
    return media;
  }

  /**
   * Disposing cancels pending tasks so their success and error callbacks no longer run. Detaching
   * wxApi means any later sendReq failure is caught in sendRequest.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    AppMethodBeat.i(21740);
    if (disposables != null) {
      disposables.dispose();
    }

    if (wxApi != null) {
      wxApi.detach();
    }
    AppMethodBeat.o(21740);
  }

  /**
   * Rejects only a null model, or type 101 with an empty url; other types, including 103, pass
   * without a url check.
   */
  private boolean checkArgs(ShareModel params) {
    AppMethodBeat.i(21743);
    if (params == null) {
      if (callback != null) {
        callback.onError("wechatFriends", "checkArgs fail, ShareModel should not be null");
      }
      AppMethodBeat.o(21743);
      return false;
    } else if (params.wechatType == 101
        && TextUtils.isEmpty(params.url)) {
      if (callback != null) {
        callback.onError("wechatFriends", "checkArgs fail, ShareModel.url should not be null");
      }
      AppMethodBeat.o(21743);
      return false;
    }
    AppMethodBeat.o(21743);
    return true;
  }
}
