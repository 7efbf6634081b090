/*
 * Plain data for one action sheet row, which ActionSheetViewHolder.bindModel copies onto the row
 * views.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

import java.io.Serializable;

/**
 * Action Sheet Item
 */
public class ActionSheetModel implements Serializable {
    public String title;

    //title 下面提示信息
    public String titleTips;

    //item 是否可点击
    public boolean enable = true;

    /**
     * bindModel applies a color only when it is nonzero and a size only when it is above zero;
     * otherwise the layout's own style stays.
     */
    public int titleColor; //标题颜色

    public int titleSize; //标题字号

    public int tipsColor; //提示语颜色

    public int tipsSize; //提示语字号

    public ActionSheetModel(String title) {
        this.title = title;
    }

    public ActionSheetModel(String title, String titleTips) {
        this.title = title;
        this.titleTips = titleTips;
    }
}
