/*
 * Styles a SwitchCompat without a background or on/off text, and colors its thumb and track for
 * each enabled and checked state. Each constructor calls applyThemeColors after super. That method
 * takes the active color from the theme accent, then the theme primary, then the lux_switch_active
 * resource, and lets the ls_ attributes override the active, inactive and inactive-track colors.
 * Both tint lists are built from those three colors with fixed alpha values.
 */
package com.velvatra.lux.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ResourceUtilsKt;

import app.lux.ResourceIds;

/**
 * 自定义Switch控件
 */
public class LuxSwitch extends SwitchCompat {

    public LuxSwitch(Context context) {
        super(context);
        AppMethodBeat.i(8487);
        applyThemeColors(context, null);
        AppMethodBeat.o(8487);
    }

    public LuxSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8488);
        applyThemeColors(context, attrs);
        AppMethodBeat.o(8488);
    }

    public LuxSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(8489);
        applyThemeColors(context, attrs);
        AppMethodBeat.o(8489);
    }

    protected void applyThemeColors(Context context, AttributeSet attrs) {
        AppMethodBeat.i(8490);
        // A result of 0 is treated as missing, so each fallback is tried in turn; a theme color of
        // transparent black can never be chosen.
        int defaultActiveColor = ResourceUtilsKt.getThemeIntFromContext(ResourceIds.AttrIds.colorAccent, context);

        if (defaultActiveColor == 0) {
            defaultActiveColor = ResourceUtilsKt.getThemeIntFromContext(ResourceIds.AttrIds.colorPrimary, context);
        }
        // 默认使用lux色板
        if (defaultActiveColor == 0) {
            defaultActiveColor = getResources().getColor(ResourceIds.ColorIds.lux_switch_active);
        }

        final int defaultInactiveColor = getResources().getColor(ResourceIds.ColorIds.lux_switch_inactive);
        // The inactive track color gets alpha 77 of 255, about 30% opacity, and any alpha it had
        // is replaced.
        final int defaultInactiveTrackColor = withAlpha(getResources().getColor(ResourceIds.ColorIds.lux_switch_inactive_track), 77);

        // With null attrs, as in the one-argument constructor, every lookup returns the fallback
        // colors resolved above.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.LuxSwitch);
        final int activeColor = a.getColor(ResourceIds.StyleableIds.LuxSwitch_ls_activeColor, defaultActiveColor);
        final int inactiveColor = a.getColor(ResourceIds.StyleableIds.LuxSwitch_ls_inactiveColor, defaultInactiveColor);
        final int inactiveTrackColor = a.getColor(ResourceIds.StyleableIds.LuxSwitch_ls_inactiveTrackColor, defaultInactiveTrackColor);
        a.recycle();

        // 清除背景和开关文字
        setBackground(null);
        // Empty strings leave no on/off text, so nothing is drawn on the thumb.
        setTextOn("");
        setTextOff("");

        // 设定颜色
        setThumbTintList(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[0]
        }, new int[]{
                withAlpha(inactiveColor, 180),
                withAlpha(activeColor, 180),
                activeColor,
                inactiveColor
        }));
        // Both lists use the first matching entry, so the two disabled specs must precede the
        // checked-only spec, or a disabled checked switch would show the full active color.
        // Disabled thumbs use alpha 180 (about 71%) and disabled tracks alpha 40 (about 16%); a
        // checked track uses alpha 77 of the active color.
        setTrackTintList(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[0]
        }, new int[]{
                withAlpha(inactiveTrackColor, 40),
                withAlpha(activeColor, 40),
                withAlpha(activeColor, 77),
                inactiveTrackColor
        }));
        AppMethodBeat.o(8490);
    }

    private static int withAlpha(int color, int alpha) {
        AppMethodBeat.i(8491);
        // Keeps the RGB channels and replaces the alpha channel. Example: withAlpha(0xFF336699,
        // 77) returns 0x4D336699.
        int returnColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        AppMethodBeat.o(8491);
        return returnColor;
    }
}
