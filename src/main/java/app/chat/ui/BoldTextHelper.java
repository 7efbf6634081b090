/*
 * Draws a TextView's text with a synthetic bold by stroking the glyph outlines as well as filling
 * them.
 */
package app.chat.ui;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 加粗文字帮助类
 */
public class BoldTextHelper {

    /**
     * 使字体加粗
     */
    public static TextView applyBoldStyle(TextView tv) {
        if (tv != null) {
            // Stroking with a 1.1 px width in addition to the fill thickens every glyph. A null
            // view is returned unchanged, and the same view is returned for chaining.
            tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            tv.getPaint().setStrokeWidth(1.1f);
        }
        return tv;
    }
}
