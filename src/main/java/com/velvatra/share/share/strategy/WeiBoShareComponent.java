/*
 * Shares content to Weibo from a FragmentActivity, either as a webpage card with a thumbnail icon
 * or as a single image. share() registers this object as a lifecycle observer, validates the
 * model, installs the SDK with the configured app key, checks that Weibo is installed, creates
 * shareHandler and then branches on weiboType. An image given only by URL is downloaded through
 * RxAsync first, and ON_DESTROY cancels that download and drops the callback. The host must
 * forward onActivityResult so the handler can deliver the share outcome, and failures found here
 * are reported through callback.onFailure with the "sinaWeibo" tag.
 */
package com.velvatra.share.share.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.velvatra.share.share.callback.ShareServices;
import com.velvatra.share.share.callback.WeiboShareListener;
import com.velvatra.share.share.model.ShareModel;

import app.share.util.RxAsync;
import app.share.util.ShareMediaUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

/**
 * weibo分享
 */

public class WeiBoShareComponent implements LifecycleObserver,ShareStrategy {

    /**
     * Can be null, and is set to null at ON_DESTROY, so every use checks it first.
     */
    private WeiboShareListener callback;
    /**
     * Set only by share() once Weibo is found installed; shareImageFile and shareWebpage use it
     * without a null check, so they may run only after that point.
     */
    private WbShareHandler shareHandler;
    /**
     * Holds the pending image downloads so that onDestroy can dispose them all at once.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

     /** 授权回调页地址 */
    private String redirectUrl = "https://api.weibo.com/oauth2/default.html";

    /**
     * Comma-separated scope list handed to AuthInfo together with redirectUrl.
     */
    private String authScopes = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";


    public WeiBoShareComponent(WeiboShareListener callback){
        this.callback = callback;
    }

    @Override
    public void share(FragmentActivity activity,ShareModel shareModel) {
        // A null activity makes the call do nothing, with no failure callback.
        if (activity != null) {
            activity.getLifecycle().addObserver(this);

            // checkArgs reports its own failure through the callback, so this only returns.
            if (!checkArgs(shareModel))
                return;
            String appKey = ShareServices.getShareService().getWeiboAppKey();
            // A missing key is passed to AuthInfo as an empty string instead of null.
            if (appKey == null) {
                appKey = "";
            }
            AuthInfo authInfo = new AuthInfo(activity, appKey, redirectUrl, authScopes);
            WbSdk.install(activity, authInfo);
            boolean weiboInstalled = ShareMediaUtils.isWeiboInstalled(activity);
            // When Weibo is absent the user sees a tip and gets a failure, and shareHandler is
            // left as it was, which is null on a first call.
            if (!weiboInstalled) {
                ShareMediaUtils.showNotInstalledTip("sinaWeibo");
                if (callback != null) {
                    callback.onFailure("sinaWeibo", "检测到您手机未安装微博，暂不能分享。");
                }
                return;
            } else {
                shareHandler = new WbShareHandler(activity);
                shareHandler.registerApp();

            }
            if (shareModel == null) {
                return;
            }
            // 110 shares a webpage and 111 shares an image; any other value ends here with no
            // share and no callback.
            if (shareModel.weiboType == 110){
                shareWithIcon(activity,shareModel);
            } else if (shareModel.weiboType == 111){
                shareImage(activity,shareModel);
            }
        }
    }

    /**
     * Glide loads the icon as a Bitmap, tied to the activity's lifecycle; both outcomes end in
     * shareWebpage unless there is no usable fallback icon.
     */
    private void shareWithIcon(FragmentActivity activity, ShareModel shareModel) {
        //加载图标
            Glide.with(activity).asBitmap()
                    .load(shareModel.icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            shareWebpage(shareHandler, shareModel, resource);
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            //获取APP自定义默认icon（可选）
                            int iconRes = ShareServices.getShareService().getDefaultIconRes();
                            // Only a positive resource id counts as a default icon, so an id of 0
                            // ends in a failure callback.
                            if (iconRes > 0) {
                                Bitmap itemBmp = BitmapFactory.decodeResource(activity.getResources(), iconRes);
                                shareWebpage(shareHandler, shareModel, itemBmp);
                            } else {
                                if (callback != null) {
                                    callback.onFailure("sinaWeibo", "icon load Failed and defaultRes is null !");
                                }
                            }
                        }
                    });
        }

    /**
     * A local file path takes priority over a URL; for example, an empty imgFilePath with a
     * non-empty imgUrl triggers a download, and if both are empty a failure is reported.
     */
    private void shareImage(FragmentActivity activity, ShareModel shareModel) {
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) { // imgFilePath不为空
            shareImageFile(shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) { // 异步下载图片后再分享
            // resolveImagePath runs as the work, and shareLocalImage and onShareError receive its
            // result or error; the disposable is kept so onDestroy can cancel the download.
            mDisposables.add(RxAsync.runAsyncObserved(
                    () -> resolveImagePath(shareModel),
                    this::shareLocalImage,
                    this::onShareError));
        } else {
            if (callback != null) {
                callback.onFailure("sinaWeibo", "imgUrl is null");
            }
        }
    }

    /**
     * Never returns null: a null or missing downloaded file yields an empty string instead of an
     * error.
     */
    @NonNull
    private static String resolveImagePath(ShareModel shareModel) {
        File file = ShareMediaUtils.fetchFileFromUrl(shareModel.imgUrl);
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Declared to return Unit so it can be passed as a Kotlin-style function reference.
     */
    private Unit shareLocalImage(String imgFile) {
        shareImageFile(imgFile);
        return null;
    }

    /**
     * The throwable's message, which may be null, goes to the listener as it is.
     */
    private Unit onShareError(Throwable e) {
        if (callback != null) {
            callback.onFailure("sinaWeibo", e.getMessage());
        }
        return null;
    }

    /**
     * The message carries only an image object, with no text or webpage part.
     */
    private void shareImageFile(String imgFilePath) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.imagePath = imgFilePath;
        weiboMessage.imageObject = imageObject;
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Each call gets a fresh GUID as the identifier, and title, description and action URL are
     * copied straight from the model.
     */
    private void shareWebpage(WbShareHandler shareHandler,ShareModel shareModel,Bitmap icon) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = shareModel.title;
        webpageObject.description = shareModel.desc;
        webpageObject.setThumbImage(icon);
        webpageObject.actionUrl = shareModel.url;
        weiboMessage.mediaObject = webpageObject;
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Only pending downloads and the callback are released; shareHandler stays, so a late
     * onActivityResult passes a null callback to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
        if (callback != null) {
            callback = null;
        }
    }


    /**
     * The host activity must forward its result here; if share() never created the handler, the
     * result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) {
            shareHandler.doResultIntent(data, callback);
        }
    }

    /**
     * Rejects a null model, and requires a non-empty url only for type 110; image sources are
     * checked later in shareImage.
     */
    private boolean checkArgs(ShareModel shareModel) {
        if (shareModel == null) {
            if (callback != null) {
                callback.onFailure("sinaWeibo", "checkArgs fail, ShareModel should not be null");
            }
            return false;
        }
        if ((shareModel.weiboType == 110)
                && TextUtils.isEmpty(shareModel.url)) {
            if (callback != null) {
                callback.onFailure("sinaWeibo", "checkArgs fail, ShareModel.url should not be null");
            }
            return false;
        }

        return true;
    }
}
