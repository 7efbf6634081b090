/*
 * Holds one rich-text item, either text or an image with a size, and decides its type once, in the
 * constructor, from which inputs are usable.
 */
package com.bx.jrich.model;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * <p>This class is rich text model</p>
 *
 */
public class RichTextItem {

    public String text; // type 0

    public String imageUrl; // type 1

    public float width; // type 1

    public float height; // type 1

    public int type; // type: 0文本，1图片，-1 自定义格式错误，2，数据无效

    public String link; // 跳转参数

    public String linkAction; // 跳转类型

    public int alignment; // 布局方式 0军左，1居中，2局右

    public RichTextItem(String text, String imageUrl, float width, float height, String link, String linkAction, int alignment) {
        AppMethodBeat.i(16785);
        // 2 is the default, and it stays 2 unless a check below passes; this constructor only ever
        // assigns 2, 0 or 1.
        this.type = 2;
        this.text = text;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.link = link;
        this.linkAction = linkAction;
        this.alignment = alignment;
        // Both dimensions must be positive even for text: text "hi" with width 0 stays type 2.
        // Text wins over an image URL when both are present.
        if (width > 0 && height > 0) {
            if (!TextUtils.isEmpty(text)) {
                this.type = 0;
            } else if (!TextUtils.isEmpty(imageUrl)) {
                this.type = 1;
            }
        }
        AppMethodBeat.o(16785);
    }
}
