/*
 * A Java-facing static facade. Each method passes its arguments unchanged to the same-named
 * function of ResourceUtilsKtKt and returns that result. Behaviour, including on a bad resource
 * id, is whatever those functions do.
 */
package com.velvatra.lux.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The resource getters of ResourceUtilsKt.kt under the name their callers use (that file's own
 * class is ResourceUtilsKtKt, which Kotlin callers cannot name).
 */
public final class ResourceUtilsKt {
    private ResourceUtilsKt() {
    }

    public static int getColor(int colorRes) {
        return ResourceUtilsKtKt.getColor(colorRes);
    }

    public static String getString(int strRes) {
        return ResourceUtilsKtKt.getString(strRes);
    }

    public static String getStringFor(Object receiver, int strRes) {
        return ResourceUtilsKtKt.getStringFor(receiver, strRes);
    }

    public static String formatString(int strRes, Object... args) {
        // The varargs array is passed on as the array itself, so the target receives the caller's
        // arguments as given.
        return ResourceUtilsKtKt.formatString(strRes, args);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ResourceUtilsKtKt.getDrawable(drawableRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return ResourceUtilsKtKt.getDimensionPixelSize(dimenRes);
    }

    public static int getThemeIntFromContext(int attr, Context context) {
        return ResourceUtilsKtKt.getThemeIntFromContext(attr, context);
    }
}
