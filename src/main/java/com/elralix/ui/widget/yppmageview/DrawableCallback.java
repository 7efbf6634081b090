package com.elralix.ui.widget.yppmageview;

import android.graphics.drawable.Drawable;

/**
 * 针对加载的drawable操作的回调
 */

public abstract class DrawableCallback {
    /**
     * 图片下载开始的回调
     */
    public void onLoadStarted(Drawable placeHolderDrawable) {
    }

    /**
     * 图片下载失败的回调
     */
    public void onLoadFailed(Drawable errorDrawable) {    }
}
