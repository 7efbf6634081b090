/*
 * Draws a button whose background is a rounded state-list fill plus an optional stroke layer, and
 * whose text colors come from the same style data. The constructor reads layout attributes into
 * currentStyle, reads the theme style for the chosen lux type into defaultStyle, then fills every
 * unset field of currentStyle from defaultStyle. An explicit android:textColor or
 * android:background written in the layout suppresses the generated text colors or background. The
 * public setters change currentStyle or the corner radius and call updateBackground, which builds
 * fresh drawables from currentStyle on every call. Background and text colors are resolved in the
 * order disabled, selected, pressed, default.
 */
package com.velvatra.lux.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtilsKt;
import com.velvatra.lux.utils.LuxShapeBuilder;

import app.lux.ResourceIds;

public class LuxButton extends AppCompatButton {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;

    @IntDef({TYPE_NORMAL, TYPE_PRIMARY, TYPE_SECONDARY})
    public @interface Type {
    }

    private static final String TAG = "LuxButton";

    private static final String XMLNS_ANDROID = "http://schemas.android.com/apk/res/android";

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * A negative attribute id matches when that state is absent, so this spec matches any view
     * that is not enabled.
     */
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    /**
     * An empty spec matches every state set, so it must be the last entry in any list that
     * contains it, or it would shadow the entries after it.
     */
    private static final int[] STATE_DEFAULT = {};


    /**
     * Both flags are set only from the raw layout XML, so a text color or background coming from a
     * style or theme does not count as set.
     */
    private boolean hasTextColorAttr;
    private boolean hasBackgroundAttr;

    /**
     * currentStyle is what gets drawn; defaultStyle holds the theme values for styleType and is
     * rebuilt on every loadStyleAttributes call.
     */
    private ButtonStyle currentStyle;
    private ButtonStyle defaultStyle;
    private int styleType;
    /**
     * Starts from the lux_button_corner_radius dimension, may be replaced by lux_cornerRadius from
     * the layout, and later by setCornerRadius.
     */
    private float cornerRadius;
    /**
     * For both overrides 0 means none, so a fully transparent black override cannot be requested.
     */
    private int strokeColorOverride;
    private int textColorOverride;

    /**
     * Null arrays or color lists and a strokeWidth of -1 mark a field as unset; mergeDefaultStyle
     * relies on these markers.
     */
    private static class ButtonStyle {
        int styleType;
        int[] defaultStateColors;
        int[] pressedStateColors;
        int[] disabledStateColors;
        int[] selectedStateColors;
        ColorStateList textColors;
        GradientDrawable.Orientation orientation;
        ColorStateList strokeColors;
        int strokeWidth;

        public ButtonStyle(int styleType) {
            this.styleType = styleType;
        }
    }

    public LuxButton(Context context) {
        this(context, null);
    }

    public LuxButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // super runs before this class assigns any field, so a setTextColor(int) call made during
        // it sees textColorOverride as 0 and goes straight to the superclass.
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8434);
        setGravity(Gravity.CENTER);
        // Read before readAttributes because it serves as the fallback value for lux_cornerRadius.
        cornerRadius = getResources().getDimension(ResourceIds.DimenIds.lux_button_corner_radius);
        // The order matters: readAttributes sets styleType, loadStyleAttributes needs it to pick
        // the theme style, and mergeDefaultStyle needs both styles filled.
        readAttributes(context, attrs);
        loadStyleAttributes();
        mergeDefaultStyle();
        if (!hasTextColor()) {
            applyTextColor();
        }

        // Runs after the base text color is applied, so the override tints whatever text colors
        // are in place at that point.
        if (textColorOverride != 0) {
            setTextColorOverride(textColorOverride);
        }

        if (!hasBackground()) {
            // With initial true, a stroke layer is added only when the merged stroke width is
            // positive.
            updateBackground(true);
        }
        AppMethodBeat.o(8434);
    }

    private boolean hasTextColor() {
        AppMethodBeat.i(8436);
        // True only when colors are present and android:textColor was written in the layout
        // itself.
        boolean hasAttr = getTextColors() != null && this.hasTextColorAttr;
        AppMethodBeat.o(8436);
        return hasAttr;
    }

    private boolean hasBackground() {
        AppMethodBeat.i(8437);
        boolean hasAttr = getBackground() != null && this.hasBackgroundAttr;
        AppMethodBeat.o(8437);
        return hasAttr;
    }

    private void loadStyleAttributes() {
        AppMethodBeat.i(8438);
        int styleType = this.styleType;
        int themeAttr;
        int styleRes;
        // Type 1 selects the primary style and type 2 the secondary style; any other value,
        // including 0, falls back to the plain button style.
        if (styleType == 1) {
            themeAttr = ResourceIds.AttrIds.luxButtonPrimaryStyle;
            styleRes = ResourceIds.StyleIds.LuxButton_Primary;
        } else if (styleType == 2) {
            themeAttr = ResourceIds.AttrIds.luxButtonSecondaryStyle;
            styleRes = ResourceIds.StyleIds.LuxButton_Secondary;
        } else {
            themeAttr = ResourceIds.AttrIds.luxButtonStyle;
            styleRes = ResourceIds.StyleIds.LuxButton;
        }
        this.defaultStyle = new ButtonStyle(this.styleType);
        // Null attrs means only the theme attribute and the fallback style resource are read here,
        // never the layout.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, ResourceIds.StyleableIds.Lux, themeAttr, styleRes);
        // The default of 1 maps to BL_TR in toOrientation.
        int orientation = typedArray.getInt(ResourceIds.StyleableIds.Lux_lux_orientation, 1);
        this.defaultStyle.orientation = toOrientation(orientation);
        this.defaultStyle.strokeWidth = (int) typedArray.getDimension(ResourceIds.StyleableIds.Lux_lux_strokeWidth, 0.0f);
        this.defaultStyle.strokeColors = typedArray.getColorStateList(ResourceIds.StyleableIds.Lux_lux_strokeColors);
        this.defaultStyle.textColors = typedArray.getColorStateList(ResourceIds.StyleableIds.Lux_android_textColor);
        String string = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_defaultStateColors);
        String string2 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_pressedStateColors);
        String string3 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_disabledStateColors);
        String string4 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_selectedStateColors);
        // All strings are read before recycle, since the TypedArray must not be used afterwards;
        // parsing happens on the copies.
        typedArray.recycle();
        this.defaultStyle.defaultStateColors = ColorUtilsKt.parseColorList(string);
        this.defaultStyle.pressedStateColors = ColorUtilsKt.parseColorList(string2);
        this.defaultStyle.disabledStateColors = ColorUtilsKt.parseColorList(string3);
        this.defaultStyle.selectedStateColors = ColorUtilsKt.parseColorList(string4);
        AppMethodBeat.o(8438);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(8439);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.Lux);
        if (attrs != null) {
            // Compares the raw XML value, so a resource reference counts as set even if it
            // resolves to nothing.
            this.hasTextColorAttr = !TextUtils.isEmpty(attrs.getAttributeValue(XMLNS_ANDROID, "textColor"));
            this.hasBackgroundAttr = !TextUtils.isEmpty(attrs.getAttributeValue(XMLNS_ANDROID, "background"));
        }
        this.styleType = typedArray.getInt(ResourceIds.StyleableIds.Lux_lux_type, 0);
        this.currentStyle = new ButtonStyle(this.styleType);
        // The -1 default leaves orientation null, so mergeDefaultStyle takes it from the theme
        // style.
        int orientation = typedArray.getInt(ResourceIds.StyleableIds.Lux_lux_orientation, -1);
        if (orientation >= 0) {
            this.currentStyle.orientation = toOrientation(orientation);
        }
        // -1 marks an unset width: getDimension returns the -1.0f fallback, and the cast keeps it
        // at -1.
        this.currentStyle.strokeWidth = (int) typedArray.getDimension(ResourceIds.StyleableIds.Lux_lux_strokeWidth, -1.0f);
        this.currentStyle.strokeColors = typedArray.getColorStateList(ResourceIds.StyleableIds.Lux_lux_strokeColors);
        this.strokeColorOverride = typedArray.getColor(ResourceIds.StyleableIds.Lux_lux_strokeColorOverride, 0);
        this.currentStyle.textColors = typedArray.getColorStateList(ResourceIds.StyleableIds.Lux_android_textColor);
        this.textColorOverride = typedArray.getColor(ResourceIds.StyleableIds.Lux_android_textColorOverride, 0);
        String string = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_defaultStateColors);
        String string2 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_pressedStateColors);
        String string3 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_disabledStateColors);
        String string4 = typedArray.getString(ResourceIds.StyleableIds.Lux_lux_selectedStateColors);
        this.cornerRadius = typedArray.getDimension(ResourceIds.StyleableIds.Lux_lux_cornerRadius, this.cornerRadius);
        typedArray.recycle();
        this.currentStyle.defaultStateColors = ColorUtilsKt.parseColorList(string);
        this.currentStyle.pressedStateColors = ColorUtilsKt.parseColorList(string2);
        this.currentStyle.disabledStateColors = ColorUtilsKt.parseColorList(string3);
        this.currentStyle.selectedStateColors = ColorUtilsKt.parseColorList(string4);
        // 按下和禁用状态未设置时沿用默认状态颜色
        if (this.currentStyle.pressedStateColors == null) {
            this.currentStyle.pressedStateColors = this.currentStyle.defaultStateColors;
        }
        if (this.currentStyle.disabledStateColors == null) {
            this.currentStyle.disabledStateColors = this.currentStyle.defaultStateColors;
        }
        AppMethodBeat.o(8439);
    }

    private void updateBackground(boolean initial) {
        AppMethodBeat.i(8441);
        // With initial true, a stroke needs both a positive width and stroke colors; on later
        // calls stroke colors alone are enough, so a width of 0 still adds a stroke layer.
        if ((initial && this.currentStyle.strokeWidth > 0 && this.currentStyle.strokeColors != null) || (!initial && this.currentStyle.strokeColors != null)) {
            // LayerDrawable draws later layers above earlier ones, so the stroke is drawn over the
            // filled shape.
            setBackground(new LayerDrawable(new Drawable[]{getStateListDrawable(), getStrokeDrawable()}));
        } else {
            setBackground(getStateListDrawable());
        }
        AppMethodBeat.o(8441);
    }

    public StateListDrawable getStateListDrawable() {
        AppMethodBeat.i(8443);
        // StateListDrawable uses the first matching entry, so disabled is tested before selected,
        // pressed and default. Example: a pressed but disabled button shows the disabled shape.
        // Each buildShape call creates a new drawable, so the one added is not the one that was
        // null-checked.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (buildShape(this.currentStyle.disabledStateColors) != null) {
            stateListDrawable.addState(STATE_DISABLED, buildShape(this.currentStyle.disabledStateColors));
        }
        if (buildShape(this.currentStyle.selectedStateColors) != null) {
            stateListDrawable.addState(STATE_SELECTED, buildShape(this.currentStyle.selectedStateColors));
        }
        if (buildShape(this.currentStyle.pressedStateColors) != null) {
            stateListDrawable.addState(STATE_PRESSED, buildShape(this.currentStyle.pressedStateColors));
        }
        if (buildShape(this.currentStyle.defaultStateColors) != null) {
            stateListDrawable.addState(STATE_DEFAULT, buildShape(this.currentStyle.defaultStateColors));
        }
        AppMethodBeat.o(8443);
        return stateListDrawable;
    }

    public GradientDrawable buildShape(int[] colors) {
        AppMethodBeat.i(8444);
        // Returning null for a missing or empty array makes getStateListDrawable skip that state,
        // so the view falls through to a later entry such as the default.
        if (colors == null || colors.length == 0) {
            AppMethodBeat.o(8444);
            return null;
        }
        // Every state shape shares the current orientation and corner radius; only the colors
        // differ between states.
        GradientDrawable build = new LuxShapeBuilder().setColors(colors).setOrientation(this.currentStyle.orientation).setRadius(this.cornerRadius).build();
        AppMethodBeat.o(8444);
        return build;
    }

    private GradientDrawable getStrokeDrawable() {
        AppMethodBeat.i(8445);
        int overrideColor = this.strokeColorOverride;
        // The tinted list is written back into currentStyle.strokeColors, so it stays in the style
        // and is used as the input for the next rebuild.
        if (overrideColor != 0) {
            this.currentStyle.strokeColors = tintColorStateList(this.currentStyle.strokeColors, overrideColor);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(this.cornerRadius);
        // The setStroke overload that takes a ColorStateList exists from API 21; on older devices
        // the stroke layer has rounded corners but no stroke.
        if (Build.VERSION.SDK_INT >= 21) {
            gradientDrawable.setStroke(this.currentStyle.strokeWidth, this.currentStyle.strokeColors);
        }
        AppMethodBeat.o(8445);
        return gradientDrawable;
    }

    private void applyTextColor() {
        AppMethodBeat.i(8446);
        // This calls TextView's setTextColor(ColorStateList), which this class does not override,
        // so the override logic in setTextColor(int) does not run here.
        if (this.currentStyle.textColors != null) {
            setTextColor(this.currentStyle.textColors);
        }
        AppMethodBeat.o(8446);
    }

    public static GradientDrawable.Orientation toOrientation(int value) {
        // Example: 1 gives BL_TR, 2 gives TL_BR, 3 gives TOP_BOTTOM, and 0 or any other value
        // gives LEFT_RIGHT.
        return value == 1 ? GradientDrawable.Orientation.BL_TR : value == 2 ? GradientDrawable.Orientation.TL_BR : value == 3 ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;
    }

    // 布局中未设置的属性使用当前类型的默认样式
    private void mergeDefaultStyle() {
        if (this.currentStyle.textColors == null) {
            this.currentStyle.textColors = this.defaultStyle.textColors;
        }
        if (this.currentStyle.orientation == null) {
            this.currentStyle.orientation = this.defaultStyle.orientation;
        }
        if (this.currentStyle.strokeWidth == -1) {
            this.currentStyle.strokeWidth = this.defaultStyle.strokeWidth;
        }
        // When neither the layout nor the theme gives stroke colors, the stroke follows the text
        // colors; textColors is merged just above, so this step must come after it.
        if (this.currentStyle.strokeColors == null) {
            if (this.defaultStyle.strokeColors == null) {
                this.currentStyle.strokeColors = this.currentStyle.textColors;
            } else {
                this.currentStyle.strokeColors = this.defaultStyle.strokeColors;
            }
        }
        if (this.currentStyle.defaultStateColors == null) {
            this.currentStyle.defaultStateColors = this.defaultStyle.defaultStateColors;
        }
        if (this.currentStyle.pressedStateColors == null) {
            this.currentStyle.pressedStateColors = this.defaultStyle.pressedStateColors;
        }
        if (this.currentStyle.disabledStateColors == null) {
            this.currentStyle.disabledStateColors = this.defaultStyle.disabledStateColors;
        }
        if (this.currentStyle.selectedStateColors == null) {
            this.currentStyle.selectedStateColors = this.defaultStyle.selectedStateColors;
        }
    }

    /**
     * Adopts defaultStyle as a whole, which discards every layout-level style setting. Afterwards
     * currentStyle and defaultStyle are the same object until loadStyleAttributes runs again. The
     * stroke and text color override fields are kept.
     */
    public LuxButton setStyleType(@Type int type) {
        AppMethodBeat.i(8450);
        if (this.styleType != type) {
            this.styleType = type;
        }
        loadStyleAttributes();
        this.currentStyle = this.defaultStyle;
        // initial is true here, so a stroke layer needs a positive width from the theme style.
        updateBackground(true);
        applyTextColor();
        AppMethodBeat.o(8450);
        return this;
    }

    /**
     * Sets the same array for the disabled, pressed and default states; the selected colors stay
     * as they were.
     */
    public LuxButton setAllStateColors(int[] colors) {
        AppMethodBeat.i(8451);
        this.currentStyle.disabledStateColors = colors;
        this.currentStyle.pressedStateColors = colors;
        this.currentStyle.defaultStateColors = colors;
        updateBackground(false);
        AppMethodBeat.o(8451);
        return this;
    }

    public LuxButton setAllStateColorsOnly(int[] colors) {
        AppMethodBeat.i(8452);
        this.currentStyle.disabledStateColors = colors;
        this.currentStyle.pressedStateColors = colors;
        this.currentStyle.defaultStateColors = colors;
        updateBackground(false);
        AppMethodBeat.o(8452);
        return this;
    }

    public LuxButton setAllStateColor(@ColorInt int color) {
        AppMethodBeat.i(8454);
        // The single color is wrapped in a one-element array, so all three states share one color.
        int[] colors = {color};
        this.currentStyle.disabledStateColors = colors;
        this.currentStyle.pressedStateColors = colors;
        this.currentStyle.defaultStateColors = colors;
        updateBackground(false);
        AppMethodBeat.o(8454);
        return this;
    }

    public LuxButton setAllStateColorsWithOrientation(int[] colors, GradientDrawable.Orientation orientation) {
        AppMethodBeat.i(8456);
        this.currentStyle.disabledStateColors = colors;
        this.currentStyle.pressedStateColors = colors;
        this.currentStyle.defaultStateColors = colors;
        // A null orientation keeps the current one; the same holds for the other setters that take
        // an orientation.
        if (orientation != null) {
            this.currentStyle.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(8456);
        return this;
    }

    /**
     * A null or empty array drops that state from the state list. Example: with pressedColors
     * null, a pressed enabled button matches the default entry and shows defaultColors.
     */
    public LuxButton setStateColors(@ColorInt int[] defaultColors, @ColorInt int[] pressedColors, @ColorInt int[] disabledColors) {
        AppMethodBeat.i(8458);
        this.currentStyle.defaultStateColors = defaultColors;
        this.currentStyle.pressedStateColors = pressedColors;
        this.currentStyle.disabledStateColors = disabledColors;
        updateBackground(false);
        AppMethodBeat.o(8458);
        return this;
    }

    public LuxButton setStateColorsWithOrientation(int[] defaultColors, int[] pressedColors, int[] disabledColors, GradientDrawable.Orientation orientation) {
        AppMethodBeat.i(8459);
        this.currentStyle.defaultStateColors = defaultColors;
        this.currentStyle.pressedStateColors = pressedColors;
        this.currentStyle.disabledStateColors = disabledColors;
        if (orientation != null) {
            this.currentStyle.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(8459);
        return this;
    }

    public LuxButton setSelectedStateColors(int[] colors, GradientDrawable.Orientation orientation) {
        AppMethodBeat.i(8461);
        this.currentStyle.selectedStateColors = colors;
        if (orientation != null) {
            this.currentStyle.orientation = orientation;
        }
        updateBackground(false);
        AppMethodBeat.o(8461);
        return this;
    }

    public LuxButton setDisabledStateColors(@ColorInt int[] colors) {
        AppMethodBeat.i(8463);
        this.currentStyle.selectedStateColors = colors;
        updateBackground(false);
        AppMethodBeat.o(8463);
        return this;
    }

    public LuxButton setDisabledStateColor(@ColorInt int color) {
        AppMethodBeat.i(8465);
        this.currentStyle.selectedStateColors = new int[]{color};
        updateBackground(false);
        AppMethodBeat.o(8465);
        return this;
    }

    public LuxButton setTextColorOverride(int color) {
        AppMethodBeat.i(8466);
        this.textColorOverride = color;
        // Tints the colors the TextView currently shows, not currentStyle.textColors, and stores
        // the result in the style before applying it.
        this.currentStyle.textColors = tintColorStateList(getTextColors(), color);
        applyTextColor();
        AppMethodBeat.o(8466);
        return this;
    }

    @Override
    public void setTextColor(int color) {
        AppMethodBeat.i(8468);
        if (this.textColorOverride != 0) {
            // The selected state gets the override, and the disabled, pressed and default states
            // get color.
            setTextColor(buildColorStateList(color, this.textColorOverride, color, color));
        } else {
            super.setTextColor(color);
        }
        AppMethodBeat.o(8468);
    }

    private ColorStateList tintColorStateList(ColorStateList colors, int overrideColor) {
        AppMethodBeat.i(8470);
        // colors must not be null, or getDefaultColor throws NullPointerException. The disabled,
        // pressed and default colors are looked up in the source list, with its default color as
        // the fallback, and overrideColor takes the selected slot.
        int defaultColor = colors.getDefaultColor();
        ColorStateList buildColorStateList = buildColorStateList(colors.getColorForState(STATE_DISABLED, defaultColor), overrideColor, colors.getColorForState(STATE_PRESSED, defaultColor), defaultColor);
        AppMethodBeat.o(8470);
        return buildColorStateList;
    }

    public LuxButton setStrokeWidth(int width) {
        AppMethodBeat.i(8472);
        // An unchanged width returns early without a rebuild; any other width also resets the
        // stroke colors to the text colors, replacing colors set earlier.
        if (this.currentStyle.strokeWidth == width) {
            AppMethodBeat.o(8472);
            return this;
        }
        this.currentStyle.strokeWidth = width;
        this.currentStyle.strokeColors = this.currentStyle.textColors;
        updateBackground(false);
        AppMethodBeat.o(8472);
        return this;
    }

    public LuxButton setStrokeWidthAndColors(int width, ColorStateList colors) {
        AppMethodBeat.i(8475);
        this.currentStyle.strokeWidth = width;
        this.currentStyle.strokeColors = colors;
        updateBackground(false);
        AppMethodBeat.o(8475);
        return this;
    }

    public LuxButton setStrokeColorOverride(int overrideColor) {
        AppMethodBeat.i(8477);
        // Unlike the constructor path, this does not store overrideColor in strokeColorOverride,
        // so later rebuilds do not tint again from it.
        this.currentStyle.strokeColors = tintColorStateList(this.currentStyle.strokeColors, overrideColor);
        updateBackground(false);
        AppMethodBeat.o(8477);
        return this;
    }

    public LuxButton setStrokeWidthAndFourColors(int width, @ColorInt int disabledColor, @ColorInt int selectedColor, @ColorInt int pressedColor, @ColorInt int defaultColor) {
        AppMethodBeat.i(8478);
        this.currentStyle.strokeWidth = width;
        // The arguments are passed in the order disabled, selected, pressed, default that
        // buildColorStateList expects.
        this.currentStyle.strokeColors = buildColorStateList(disabledColor, selectedColor, pressedColor, defaultColor);
        updateBackground(false);
        AppMethodBeat.o(8478);
        return this;
    }

    public LuxButton setStrokeWidthAndThreeColors(int width, @ColorInt int color, @ColorInt int selectedColor) {
        AppMethodBeat.i(8479);
        this.currentStyle.strokeWidth = width;
        // color is used for the disabled, pressed and default states; selectedColor is shown only
        // when the view is selected and enabled.
        this.currentStyle.strokeColors = buildColorStateList(color, selectedColor, color, color);
        updateBackground(false);
        AppMethodBeat.o(8479);
        return this;
    }

    public LuxButton setCornerRadius(int radius) {
        AppMethodBeat.i(8481);
        // The new radius applies to both the fill shapes and the stroke layer, since
        // updateBackground rebuilds both from cornerRadius.
        this.cornerRadius = (float) radius;
        updateBackground(false);
        AppMethodBeat.o(8481);
        return this;
    }

    // 状态按顺序匹配, 默认状态放在最后
    private ColorStateList buildColorStateList(int disabledColor, int selectedColor, int pressedColor, int defaultColor) {
        AppMethodBeat.i(8483);
        // Example: a selected but disabled view matches the first spec and gets disabledColor, not
        // selectedColor.
        ColorStateList colorStateList = new ColorStateList(new int[][]{STATE_DISABLED, STATE_SELECTED, STATE_PRESSED, STATE_DEFAULT}, new int[]{disabledColor, selectedColor, pressedColor, defaultColor});
        AppMethodBeat.o(8483);
        return colorStateList;
    }
}
