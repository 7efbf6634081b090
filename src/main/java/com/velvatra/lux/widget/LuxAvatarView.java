/*
 * Avatar image view built on YppImageView: each of the three constructors pins the scale type to
 * CENTER_CROP, setStyle picks a circle or square shape through the inherited setCircle and
 * setSquare, and setAvatar hands the url to the inherited loadUrl.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * @desc 头像控件，外部不要直接调用{@link ImageView#setScaleType(ImageView.ScaleType)}，写死{@link ImageView.ScaleType#CENTER_CROP}
 */
public class LuxAvatarView extends YppImageView {

    public LuxAvatarView(Context context) {
        super(context);
        AppMethodBeat.i(8307);
        // Set in every constructor, so the image always fills the view and is cropped at the
        // edges, whichever constructor layout inflation uses.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppMethodBeat.o(8307);
    }

    public LuxAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8308);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppMethodBeat.o(8308);
    }

    public LuxAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8309);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppMethodBeat.o(8309);
    }

    /** Avatar style of a card: 1 round, any other square. */
    public void setStyle(int style) {
        if (style == 1) {
            setCircle();
        } else {
            setSquare();
        }
    }

    /** Loads the avatar image from its url. */
    public void setAvatar(String url) {
        loadUrl(url);
    }
}
