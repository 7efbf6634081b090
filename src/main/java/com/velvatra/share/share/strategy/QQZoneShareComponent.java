/*
 * Shares a ShareModel to QQ zone through the Tencent SDK, as a web page via shareToQzone or as an
 * image via publishToQzone, and reports to a QQShareListener. The flow follows the QQ friends
 * component: install check, lifecycle registration, validation, Tencent creation, then a branch on
 * qqZoneType. Remote images are downloaded through RxAsync, and the download is cancelled on
 * ON_DESTROY.
 */
package com.velvatra.share.share.strategy;

import android.content.Intent;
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
import java.util.ArrayList;

import app.share.util.RxAsync;
import app.share.util.ShareMediaUtils;
import app.share.util.ShareSdkUtils;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

/** QQ空间分享组件 */
public class QQZoneShareComponent implements LifecycleObserver, ShareStrategy {
  /**
   * Created by share after validation; both send paths skip the SDK call while it is null.
   */
  private Tencent tencent;
  private CompositeDisposable disposables;
  /**
   * Set to null on destroy, so later failures and SDK results reach no callback.
   */
  private QQShareListener listener;
  
  public QQZoneShareComponent(QQShareListener listener) {
    AppMethodBeat.i(21706);
    disposables = new CompositeDisposable();
    this.listener = listener;
    AppMethodBeat.o(21706);
  }
  
  @Override
  public void share(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21708);
    // A null activity takes the not-installed path, giving a failure callback plus the tip,
    // without lifecycle registration.
    if (activity == null || !ShareSdkUtils.isQqInstalled(activity)) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_ZONE, "检测到您手机未安装QQ，暂不能分享。");
      }
      ShareMediaUtils.showNotInstalledTip(ShareChannels.QQ_ZONE);
    } else {
      // Registered before checkArgs so that the destroy cleanup still runs when the model is
      // rejected.
      activity.getLifecycle().addObserver(this);
      if (!checkArgs(model)) {
        AppMethodBeat.o(21708);
        return;
      }
      tencent = ShareSdkUtils.createTencent();
      // Any qqZoneType other than these two codes sends nothing and reports nothing.
      if (model.qqZoneType == ShareModel.QQZONE_TYPE_WEBPAGE) {
        shareWebpage(activity, model);
      } else if (model.qqZoneType == ShareModel.QQZONE_TYPE_IMAGE) {
        shareImage(activity, model);
      }
    }
    AppMethodBeat.o(21708);
  }
  
  private void shareImage(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21710);
    // A local file path is preferred, and the URL is downloaded only when no path is set; with
    // neither set, the listener gets a failure.
    if (!TextUtils.isEmpty(model.imgFilePath)) {
      shareLocalImage(activity, model.imgFilePath);
    } else if (!TextUtils.isEmpty(model.imgUrl)) {

      // The subscription is kept so that onDestroy can cancel the download before showLocalImage
      // runs.
      disposables.add(
              RxAsync.runAsyncObserved(
                      () -> getImagePath(model),
                      s -> showLocalImage(activity, s),
                      this::onImageError));
    } else if (listener != null){
      listener.onFailure(ShareChannels.QQ_ZONE, "imgUrl is null");
    }
    AppMethodBeat.o(21710);
  }

  private static String getImagePath(ShareModel model) {
    AppMethodBeat.i(21720);
    // Returns an empty path when the fetch gives no existing file.
    File file = ShareMediaUtils.fetchFileFromUrl(model.imgUrl);
    if (file != null && file.exists()) {
      final String absolutePath = file.getAbsolutePath();
      AppMethodBeat.o(21720);
      return absolutePath;
    }
    AppMethodBeat.o(21720);
    return "";
  }

  /**
   * Returns null as the Kotlin Unit result of the RxAsync callback.
   */
  private Unit showLocalImage(FragmentActivity activity, String s) {
    AppMethodBeat.i(21719);
    shareLocalImage(activity, s);
    AppMethodBeat.o(21719);
    return null;
  }

  private Unit onImageError(Throwable throwable) {
    AppMethodBeat.i(21718);
    if (listener != null) {
      listener.onFailure(ShareChannels.QQ_ZONE, throwable.getMessage());
    }
    AppMethodBeat.o(21718);
    return null;
  }

  private void shareLocalImage(FragmentActivity activity, String path) {
    AppMethodBeat.i(21712);
    // The path is not checked here, so an empty path from a failed download is still sent as the
    // only entry of the image list.
    Bundle bundle = new Bundle();
    bundle.putInt("req_type", 3);
    ArrayList<String> localPaths = new ArrayList<>();
    localPaths.add(path);
    // For this request the SDK takes images as a list under imageUrl, which here holds a single
    // path.
    bundle.putStringArrayList("imageUrl", localPaths);
    if (tencent != null) {
      tencent.publishToQzone(activity, bundle, listener);
    }
    AppMethodBeat.o(21712);
  }

  private void shareWebpage(FragmentActivity activity, ShareModel model) {
    AppMethodBeat.i(21714);
    Bundle bundle = new Bundle();
    bundle.putInt("req_type", 1);
    // Model fields go in unchanged; title, desc, url and icon default to empty strings but are
    // null if a caller set them to null.
    bundle.putString("title", model.title);
    bundle.putString("summary", model.desc);
    bundle.putString("targetUrl", model.url);
    
    ArrayList<String> imageList = new ArrayList<>();
    imageList.add(model.icon);
    bundle.putStringArrayList("imageUrl", imageList);
    
    if (tencent != null) {
      tencent.shareToQzone(activity, bundle, listener);
    }
    AppMethodBeat.o(21714);
  }
  
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    AppMethodBeat.i(21715);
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
    
    AppMethodBeat.o(21715);
  }
  
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    AppMethodBeat.i(21716);
    // Hands the result and the current listener to the SDK, which then invokes the listener's
    // complete, error or cancel callback.
    Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    AppMethodBeat.o(21716);
  }
  
  private boolean checkArgs(ShareModel model) {
    AppMethodBeat.i(21717);
    if (model == null) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_ZONE, "checkArgs fail, ShareModel should not be null");
      }
      AppMethodBeat.o(21717);
      return false;
    }
    // Only web page shares require a url; for example, qqZoneType 108 with an empty url fails,
    // while 109 passes.
    if (model.qqZoneType == ShareModel.QQZONE_TYPE_WEBPAGE && TextUtils.isEmpty(model.url)) {
      if (listener != null) {
        listener.onFailure(ShareChannels.QQ_ZONE, "checkArgs fail, ShareModel.url should not be null");
      }
      AppMethodBeat.o(21717);
      return false;
    }
    AppMethodBeat.o(21717);
    return true;
  }
}
