/*
 * A TextView that renders text with a custom icon font, picked either by a font resource id or by
 * an asset path, with a non-zero resource id winning over the path. Typefaces come from two static
 * loaders that share one static map cache, keyed by the asset path or by the id plus a suffix. A
 * font is therefore created from its source only on first request, then reused by every instance
 * and by the static helpers. The view loads its font lazily when attached, drops it on detach, and
 * setFont applies a new one at once. Load failures are swallowed and leave the current typeface as
 * it was.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.lux.LuxConfig;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 设置自定义图标字体
 */
public class LuxIconFont extends AppCompatTextView
{
    private static final String TAG;

    /**
     * 默认字体文件路径
     */
    public static final String DEFAULT_FONT_PATH = "fonts/luxiconfont.ttf";

    /**
     * Shared by all instances and static helpers; asset paths are keys as given, resource ids go
     * through buildCacheKey, and the code here never removes an entry.
     */
    private static Map<String, Typeface> typefaceCache;

    static {
        AppMethodBeat.i(8325);
        TAG = LuxIconFont.class.getSimpleName();
        typefaceCache = new HashMap<>();
        AppMethodBeat.o(8325);
    }

    /**
     * Typeface this view applies; null before the first load and after detach, which is what makes
     * onAttachedToWindow and getTypeface load it again.
     */
    private Typeface typeface;

    /**
     * 字库文件资源路径，可以自定义，只需要覆盖此参数即可
     */
    public String fontAssetPath = DEFAULT_FONT_PATH;

    /**
     * 字体文件ID
     */
    private int fontResId;

    public LuxIconFont(Context context)
    {
        this(context, null, 0);
    }

    public LuxIconFont(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LuxIconFont(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(8310);
        super.onAttachedToWindow();
        // Only loads when the field is empty, so a font set by setFont before attach is kept;
        // after a detach the field is null and the lookup runs again, normally hitting the cache.
        if (typeface == null) {
            try {
                // setFont(int) clears the path and setFont(String) zeroes the id, so normally only
                // one source is set; if both are, the id is used.
                if (fontResId != 0) {
                    typeface = loadTypefaceFromResource(getContext(), fontResId);
                } else if (!TextUtils.isEmpty(fontAssetPath)) {
                    typeface = loadTypefaceFromAsset(getContext(), fontAssetPath);
                }
                // applyTypeface ignores null, so with no source or a failed load the inherited
                // typeface stays.
                applyTypeface(typeface);
            } catch (Exception e) {
                // Any exception from loading or applying ends the method here, leaving the view on
                // its previous font.
                AppMethodBeat.o(8310);
                return;
            }
        }
        AppMethodBeat.o(8310);
    }

    private void applyTypeface(Typeface typeface) {
        AppMethodBeat.i(8311);
        if (typeface != null) {
            setTypeface(typeface);
            // Icon glyphs are laid out without the font's extra top and bottom padding, so the
            // text box hugs the glyph.
            setIncludeFontPadding(false);
        }
        AppMethodBeat.o(8311);
    }

    @Override
    public void setTypeface(Typeface tf) {
        AppMethodBeat.i(8312);
        // Exceptions from the base setter are printed and swallowed, so callers of this setter
        // never see one.
        try {
            super.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(8312);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(8313);
        // Drops the view's own reference on detach; the shared cache still holds the font, so
        // re-attaching restores it cheaply.
        setTypeface(null);
        typeface = null;
        super.onDetachedFromWindow();
        AppMethodBeat.o(8313);
    }

    /**
     * 懒加载字体文件
     *
     * @return {@link Typeface}
     */
    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(8314);
        // Loads on demand for callers that ask before the view is attached; exceptions are
        // ignored, so the result can be null when nothing could be loaded.
        if (typeface == null) {
            try {
                if (fontResId != 0) {
                    typeface = loadTypefaceFromResource(getContext(), fontResId);
                } else if (!TextUtils.isEmpty(this.fontAssetPath)) {
                    typeface = loadTypefaceFromResource(getContext(), fontResId);
                }
            } catch (Exception e) {
                // ignore this exception
            }
        }
        Typeface typeface2 = typeface;
        AppMethodBeat.o(8314);
        return typeface2;
    }

    /**
     * 通过字体文件路径加载
     *
     * @param fontAssetsPath 字体文件路径
     */
    public void setAssetsPath(String fontAssetsPath) {
        AppMethodBeat.i(8315);
        setFont(fontAssetsPath);
        AppMethodBeat.o(8315);
    }

    /**
     * 设置字体文件
     *
     * @param fontAssetsPath 字体文件路径
     */
    public void setFont(String fontAssetsPath) {
        AppMethodBeat.i(8316);
        // The first load only validates the path; an empty or unloadable path leaves source and
        // font untouched, and the second load is a cache hit because the check just stored the
        // font.
        if (!TextUtils.isEmpty(fontAssetsPath) && loadTypefaceFromAsset(getContext(), fontAssetsPath) != null) {
            // Zeroing the id makes the asset path the active source for later lazy loads, since a
            // non-zero id would take priority.
            fontResId = 0;
            fontAssetPath = fontAssetsPath;
            typeface = loadTypefaceFromAsset(getContext(), fontAssetsPath);
            applyTypeface(typeface);
        }
        AppMethodBeat.o(8316);
    }

    /**
     * 设置字体文件
     *
     * @param fontRes 字体资源ID
     */
    public void setFont(int fontRes) {
        AppMethodBeat.i(8317);
        // Same validate-then-switch pattern as the path version; a zero id is rejected before any
        // load.
        if (fontRes != 0 && loadTypefaceFromResource(getContext(), fontRes) != null) {
            fontResId = fontRes;
            // Clearing the path leaves the resource id as the only source.
            fontAssetPath = "";
            typeface = loadTypefaceFromResource(getContext(), fontRes);
            applyTypeface(typeface);
        }
        AppMethodBeat.o(8317);
    }

    /**
     * 使用缓存加载字体
     *
     * @param context   {@link Context}
     * @param assetPath 字体路径
     * @return {@link Typeface}
     */
    private static Typeface loadTypefaceFromAsset(Context context, String assetPath) {
        AppMethodBeat.i(8318);
        // A miss creates the font from the app's assets and caches it only when non-null, so a
        // path that fails is retried on every call.
        Typeface tf = typefaceCache.get(assetPath);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), assetPath);
                if (tf != null) {
                    typefaceCache.put(assetPath, tf);
                }
            } catch (Exception e) {
                // A missing or unreadable asset makes createFromAsset throw; it is turned into
                // null here instead of propagating.
                AppMethodBeat.o(8318);
                return null;
            }
        }
        AppMethodBeat.o(8318);
        return tf;
    }

    /**
     * 使用缓存加载字体
     *
     * @param context {@link Context}
     * @param resId   字体资源ID
     * @return {@link Typeface}
     */
    private static Typeface loadTypefaceFromResource(Context context, int resId) {
        AppMethodBeat.i(8319);
        String key = buildCacheKey(resId);
        Typeface tf = typefaceCache.get(key);
        if (tf == null) {
            try {
                // ResourcesCompat.getFont throws for an id it cannot resolve; the catch turns that
                // into null.
                tf = ResourcesCompat.getFont(context, resId);
                if (tf != null) {
                    typefaceCache.put(key, tf);
                }
            } catch (Exception e) {
                AppMethodBeat.o(8319);
                return null;
            }
        }
        AppMethodBeat.o(8319);
        return tf;
    }

    /**
     * 构造Typeface缓存key
     *
     * @param fontResId 字体文件ID
     * @return 缓存key
     */
    private static String buildCacheKey(int fontResId) {
        AppMethodBeat.i(8320);
        // Example: id 2131296256 becomes the key "2131296256lux", keeping resource entries apart
        // from an asset path spelled as the bare number.
        String str = fontResId + "lux";
        AppMethodBeat.o(8320);
        return str;
    }

    /**
     * 已经废弃，使用{@link LuxIconFont}代替
     *
     * @param view    Textview
     * @param resId   文本ID
     * @param asspath Asset Path
     */
    @Deprecated
    public static void setTextWithAssetFont(TextView view, int resId, String asspath) {
        AppMethodBeat.i(8321);
        // The text is set whether or not the font loaded; on failure the view keeps its current
        // typeface.
        Typeface tf = loadTypefaceFromAsset(view.getContext(), asspath);
        if (tf != null) {
            view.setTypeface(tf);
        }
        view.setText(resId);
        AppMethodBeat.o(8321);
    }

    /**
     * 已经废弃，使用{@link LuxIconFont}代替
     *
     * @param view    Textview
     * @param resId   文本ID
     * @param fontRes 字体资源ID
     */
    @Deprecated
    public static void setTextWithResFont(TextView view, int resId, int fontRes) {
        AppMethodBeat.i(8322);
        Typeface tf = loadTypefaceFromResource(view.getContext(), fontRes);
        if (tf != null) {
            view.setTypeface(tf);
        }
        view.setText(resId);
        AppMethodBeat.o(8322);
    }

    /**
     * 加载指定字体
     *
     * @param fontAssetsPath 字体文件路径
     * @return {@link Typeface}
     */
    public static Typeface loadAssetTypeface(String fontAssetsPath) {
        AppMethodBeat.i(8323);
        // Loads through the context from LuxConfig.getApplication, so code without a view shares
        // the same cache.
        Typeface loadTypefaceFromAsset = loadTypefaceFromAsset(LuxConfig.getApplication(), fontAssetsPath);
        AppMethodBeat.o(8323);
        return loadTypefaceFromAsset;
    }

    /**
     * 加载指定字体
     *
     * @param fontRes 字体资源文件ID
     * @return {@link Typeface}
     */
    public static Typeface loadResTypeface(int fontRes) {
        AppMethodBeat.i(8324);
        // Same as loadAssetTypeface but for a resource id; returns null when the id cannot be
        // loaded.
        Typeface loadTypefaceFromResource = loadTypefaceFromResource(LuxConfig.getApplication(), fontRes);
        AppMethodBeat.o(8324);
        return loadTypefaceFromResource;
    }
}
