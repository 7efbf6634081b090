/*
 * Shares a ShareModel to QQ friends as a web page or an image through the Tencent SDK, and reports
 * failures and SDK results to a QQShareListener. share checks that QQ is installed, registers the
 * component on the activity lifecycle, validates the model, creates the Tencent instance and then
 * branches on qqType. Remote images are first downloaded through RxAsync, and the subscription is
 * kept in disposables. ON_DESTROY releases the SDK, drops the listener and cancels any pending
 * download.
 */
package com.velvatra.share.share.strategy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.tauth.Tencent;
import com.velvatra.share.share.callback.QQShareListener;
import com.velvatra.share.share.model.ShareChannels;
import com.velvatra.share.share.model.ShareModel;

import java.io.File;

import app.share.util.RxAsync;
import app.share.util.ShareMediaUtils;
import app.share.util.ShareSdkUtils;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

/** QQ分享组件 */
public class QQShareComponent implements LifecycleObserver, ShareStrategy {
  /**
   * Created anew by each share call after validation and null before that, which shareWebpage
   * guards against.
   */
  private Tencent tencent;
  private CompositeDisposable disposables;
  /**
   * Receives both local failures and SDK results; it is set to null on destroy, and after that no
   * failure is reported.
   */
  private QQShareListener listener;

  public QQShareComponent(QQShareListener listener) {
    AppMethodBeat.i(21692);
    disposables = new CompositeDisposable();
    this.listener = listener;
    AppMethodBeat.o(21692);
  }

  /**
   * 分享
   *
   * @param activity activity
   * @param model 分享内容model
   */
  @Override
  public void share(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21694);
    // A null activity is treated like a missing QQ app: the listener gets a failure and the
    // not-installed tip is shown, with no lifecycle registration.
    if (activity == null || !ShareSdkUtils.isQqInstalled(activity)) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_FRIENDS, "检测到您手机未安装QQ，暂不能分享。");
      }
      ShareMediaUtils.showNotInstalledTip(ShareChannels.QQ_FRIENDS);
    } else {
      // Registered before validation so that the destroy cleanup still runs when checkArgs rejects
      // the model.
      activity.getLifecycle().addObserver(this);
      if (!checkArgs(model)) {
        AppMethodBeat.o(21694);
        return;
      }
      tencent = ShareSdkUtils.createTencent();
      // A qqType other than the webpage or image code starts no share and triggers no callback.
      if (model.qqType == ShareModel.QQ_TYPE_WEBPAGE) {
        shareWebpage(activity, model);
      } else if (model.qqType == ShareModel.QQ_TYPE_IMAGE) {
        shareImage(activity, model);
      }
    }
    AppMethodBeat.o(21694);
  }

  private void shareImage(final FragmentActivity activity, final ShareModel model) {
    AppMethodBeat.i(21695);
    // A local file path takes priority over imgUrl; when neither is set, the listener gets a
    // failure instead.
    if (!TextUtils.isEmpty(model.imgFilePath)) {
      shareLocalImage(activity, model.imgFilePath);
    } else if (!TextUtils.isEmpty(model.imgUrl)) {

      // The fetched path goes to showLocalImage and any error goes to onImageError; adding the
      // subscription lets onDestroy cancel it.
      disposables.add(
          RxAsync.runAsyncObserved(
              () -> getImagePath(model),
              s -> showLocalImage(activity, s),
              this::onImageError));
    } else if (listener != null) {
      listener.onFailure(ShareChannels.QQ_FRIENDS, "imgUrl is null!");
    }
    AppMethodBeat.o(21695);
  }

  private static String getImagePath(ShareModel model) {
    AppMethodBeat.i(21705);
    // A null or nonexistent file yields an empty path, which shareLocalImage ignores, so a failed
    // download ends with no callback.
    File file = ShareMediaUtils.fetchFileFromUrl(model.imgUrl);
    if (file != null && file.exists()) {
      final String absolutePath = file.getAbsolutePath();
      AppMethodBeat.o(21705);
      return absolutePath;
    }
    AppMethodBeat.o(21705);
    return "";
  }

  /**
   * Returns null as the Kotlin Unit result that the RxAsync callbacks are typed with.
   */
  private Unit showLocalImage(FragmentActivity activity, String path) {
    AppMethodBeat.i(21704);
    shareLocalImage(activity, path);
    AppMethodBeat.o(21704);
    return null;
  }

  private Unit onImageError(Throwable error) {
    AppMethodBeat.i(21703);
    if (listener != null) {
      listener.onFailure(ShareChannels.QQ_FRIENDS, error.getMessage());
    }
    AppMethodBeat.o(21703);
    return null;
  }

  private void shareLocalImage(FragmentActivity activity, String path) {
    AppMethodBeat.i(21696);
    // An empty path, such as the one getImagePath returns after a failed fetch, shares nothing.
    if (!TextUtils.isEmpty(path)) {
      ApplicationInfo applicationInfo = activity.getApplicationInfo();
      int stringID = applicationInfo.labelRes;
      // A labelRes of 0 means the label is a literal string, so nonLocalizedLabel is used;
      // otherwise the string resource is resolved.
      String name =
          stringID == 0
              ? applicationInfo.nonLocalizedLabel.toString()
              : activity.getString(stringID);

      Bundle bundle = new Bundle();
      bundle.putString("imageLocalUrl", path);
      bundle.putString("appName", name);
      bundle.putInt("req_type", 5);

      tencent.shareToQQ(activity, bundle, listener);
    }
    AppMethodBeat.o(21696);
  }

  private void shareWebpage(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21697);
    Bundle bundle = new Bundle();
    bundle.putInt("req_type", 1);
    bundle.putString("title", ShareMediaUtils.nullToEmpty(model.title));
    bundle.putString("summary", ShareMediaUtils.nullToEmpty(model.desc));
    bundle.putString("targetUrl", ShareMediaUtils.nullToEmpty(model.url));
    bundle.putString("imageUrl", ShareMediaUtils.nullToEmpty(model.icon));
    // Read into a local before the null check, then passed along with the listener so the SDK can
    // report the outcome.
    Tencent tencent = this.tencent;
    if (tencent != null) {
      tencent.shareToQQ(activity, bundle, listener);
    }
    AppMethodBeat.o(21697);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    AppMethodBeat.i(21698);
    if (tencent != null) {
      tencent.releaseResource();
    }
    if (listener != null) {
      listener = null;
    }
    CompositeDisposable disposable = this.disposables;
    if (disposable != null) {
      disposable.dispose();
    }

    AppMethodBeat.o(21698);
  }

  /**
   * activity result
   *
   * @param requestCode requestCode
   * @param resultCode resultCode
   * @param data intent data
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    AppMethodBeat.i(21700);
    // Hands the result and the current listener to the SDK, which then invokes the listener's
    // complete, error or cancel callback.
    Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    AppMethodBeat.o(21700);
  }

  private boolean checkArgs(ShareModel model) {
    AppMethodBeat.i(21701);
    if (model == null) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_FRIENDS, "checkArgs fail, ShareModel should not be null");
      }
      AppMethodBeat.o(21701);
      return false;
    }
    // Only web page shares need a url, and image shares are checked later in shareImage; for
    // example, qqType 106 with an empty url fails here.
    if (model.qqType == ShareModel.QQ_TYPE_WEBPAGE && TextUtils.isEmpty(model.url)) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_FRIENDS, "checkArgs fail, ShareModel.url should not be null");
      }
      AppMethodBeat.o(21701);
      return false;
    }
    AppMethodBeat.o(21701);
    return true;
  }
}
