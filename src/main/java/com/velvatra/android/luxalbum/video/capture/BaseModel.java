/*
 * Serializable base for models with an optional custom icon and text, plus a static helper that
 * parses JSON into any subclass with Gson.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1;

    protected String customIcon;
    protected String customText;

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    /**
     * Returns null both for null or empty input and when Gson throws, so callers cannot tell the
     * two apart and must null-check the result.
     */
    public static <T extends BaseModel> T fromJson(String json, Class<T> clazz) {
        AppMethodBeat.i(11699);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(11699);
            return null;
        }

        T model;
        try {
            model = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            AppMethodBeat.o(11699);
            return null;
        }
        AppMethodBeat.o(11699);
        return model;
    }
}
