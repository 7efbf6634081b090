/*
 * Supplies the layout for each banner page and binds one data item to the inflated view.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 轮播位自定义展示View
 */
public interface LuxBannerViewHolder extends Serializable {
    int layoutId();

    void convertView(Context context, Object data, View itemView, int position);
}
