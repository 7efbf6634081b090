/*
 * Shows a general alert dialog whose layout is one of three kinds chosen from what the Builder
 * holds. Builder gathers texts, listeners, a custom view, an image and an animation style; build()
 * passes it to the private constructor, which also copies the image URL and animation style into
 * the fragment arguments. onCreateView picks the layout type and inflates the matching layout;
 * onViewCreated asks LuxDialogLayoutFactory for a binder that wires the view to the builder, with
 * this dialog as its listener. Clicks come back through onViewClick for the positive action and
 * onDismissEvent for the others, and each calls the matching builder listener before dismissing.
 * The window width depends on orientation and on the stored image URL.
 */
package com.velvatra.lux.widget.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.lux.LuxConfig;
import app.lux.ResourceIds;
import com.velvatra.lux.base.BaseDialogFragment;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogLayoutFactory;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogLayoutType;
import com.velvatra.lux.widget.dialog.luxdialog.OnLuxDialogListener;
import ui.dialog2.DialogContentBinder;

import java.io.Serializable;

public class LuxDialog extends BaseDialogFragment implements DialogInterface, OnLuxDialogListener {
    private Builder builder;
    private LuxDialogLayoutType layoutType;

    /**
     * Portrait width as a fraction of screen width: on a 1080 px wide screen this gives 849 px.
     */
    private static final float NORMAL_WIDTH_RATIO = 0.7866667f;
    /**
     * Portrait width used when an image URL is stored: on a 1080 px wide screen this gives 840 px.
     */
    private static final float IMAGE_WIDTH_RATIO = 0.7786667f;

    /**
     * Argument keys; only these two values go into the Bundle, while the builder itself lives only
     * in a field.
     */
    private static final String IMAGE_URL_KEY = "imageurl";
    private static final String ANIM_STYLE_KEY = "animstyle";

    public static final class DialogStyle implements Serializable {
        public int messageGravity = Gravity.CENTER;
        /**
         * Computed once when the style is created, so a 2000 px tall screen gives 1500.
         */
        public int maxHeight = (int) (DensityUtils2.getScreenHeight() * 0.75);

        public DialogStyle() {
        }
    }

    public static class Builder implements Serializable {
        public CharSequence title;
        public CharSequence message;
        public DialogStyle dialogStyle;
        public CharSequence confirmText;
        public CharSequence cancelText;
        public View.OnClickListener mCloseIconListener;
        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;
        public View.OnClickListener mImageListener;

        public boolean isShowCloseIcon = false;
        public View customView;
        public String imageUrl;
        public boolean fitCenter;

        public int placeholderResId;
        public boolean hideBottomBtn;

        public Builder() {
            // The confirm text starts as a string resource, and setPositiveButton keeps it when
            // given empty text.
            confirmText = ResourceUtilsKt.getString(ResourceIds.StringIds.lux_dialog_confirm);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setDialogStyle(DialogStyle dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            if (!TextUtils.isEmpty(text)) this.confirmText = text;
            this.mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Unlike the confirm text, the cancel text is stored as given, even when null or
            // empty.
            this.cancelText = text;
            this.mNegativeListener = listener;
            return this;
        }

        /**
         * Setting a close listener also switches the close icon on; there is no setter to turn it
         * back off.
         */
        public Builder setCloseIcon(View.OnClickListener listener) {
            this.mCloseIconListener = listener;
            this.isShowCloseIcon = true;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Only this overload writes hideBottomBtn; the one-argument form keeps the earlier value.
         */
        public Builder setCustomView(View view, boolean hideBottomBtn) {
            this.customView = view;
            this.hideBottomBtn = hideBottomBtn;
            return this;
        }

        public Builder setImageUrl(String imageUrl, View.OnClickListener listener) {
            return setImageUrl(imageUrl, listener, false);
        }

        public Builder setImageUrl(String imageUrl, View.OnClickListener listener, boolean fitCenter) {
            this.imageUrl = imageUrl;
            this.mImageListener = listener;
            this.fitCenter = fitCenter;
            return this;
        }

        /**
         * A placeholder id above 0 alone selects the IMAGE layout in onCreateView, but
         * getDialogWidth uses the image ratio only when the URL is non-empty.
         */
        public Builder setImage(String imageUrl, int placeholderResId, View.OnClickListener listener) {
            return setImage(imageUrl, placeholderResId, listener, false);
        }

        public Builder setImage(String imageUrl, int placeholderResId, View.OnClickListener listener, boolean fitCenter) {
            this.imageUrl = imageUrl;
            this.placeholderResId = placeholderResId;
            this.mImageListener = listener;
            this.fitCenter = fitCenter;
            return this;
        }

        public int animateStyle;

        public Builder setAnimateStyle(int style) {
            this.animateStyle = style;
            return this;
        }

        public LuxDialog build() {
            return new LuxDialog(this);
        }

        public LuxDialog show(FragmentManager fragmentManager) {
            LuxDialog dialog = build();
            dialog.show(fragmentManager);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder is not restored with the fragment, so a recreated dialog is closed
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Cancelling through DialogInterface only dismisses; the negative listener is not called.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Every view click reported here counts as the positive action: the listener gets
     * BUTTON_POSITIVE, and the dialog is dismissed whether or not a listener exists.
     */
    @Override
    public void onViewClick(View view) {
        if (builder != null && builder.mPositiveListener != null) {
            builder.mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    }

    /**
     * A custom view wins over an image, and an image wins over plain text. A builder with both a
     * custom view and an image URL therefore gets CUSTOMEVIEW, and a missing builder gets NORMAL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            setLayoutType(LuxDialogLayoutType.NORMAL);
        } else if (builder.customView != null) {
            setLayoutType(LuxDialogLayoutType.CUSTOMEVIEW);
        } else if (!TextUtils.isEmpty(builder.imageUrl) || builder.placeholderResId > 0) {
            setLayoutType(LuxDialogLayoutType.IMAGE);
        } else {
            setLayoutType(LuxDialogLayoutType.NORMAL);
        }
        return inflateContentView(inflater, container, getLayoutType());
    }

    private View inflateContentView(LayoutInflater inflater, @Nullable ViewGroup container, LuxDialogLayoutType layoutType) {
        switch (layoutType) {
            case IMAGE:
                return inflater.inflate(ResourceIds.LayoutIds.lux_dialog_image, container, false);
            case CUSTOMEVIEW:
                return inflater.inflate(ResourceIds.LayoutIds.lux_dialog_custom, container, false);
            case NORMAL:
            default:
                return inflater.inflate(ResourceIds.LayoutIds.lux_dialog_normal, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When the factory returns no binder the inflated layout stays unbound. The builder is
        // passed as is and may be null.
        DialogContentBinder dialogContentBinder = LuxDialogLayoutFactory.createLayout(getLayoutType());
        if (dialogContentBinder != null) {
            dialogContentBinder.bindContent(view, builder, this);
        }
    }

    public LuxDialogLayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LuxDialogLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Each source calls only its own listener, other sources only dismiss, and dismiss runs in
     * every case.
     */
    @Override
    public void onDismissEvent(View view, LuxDialogDismissEventSource source) {
        if (builder != null) {
            switch (source) {
                case CANCEL:
                    if (builder.mNegativeListener != null) {
                        builder.mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                case CLOSEICON:
                    if (builder.mCloseIconListener != null) {
                        builder.mCloseIconListener.onClick(view);
                    }
                    break;
                case IMAGE:
                    if (builder.mImageListener != null) {
                        builder.mImageListener.onClick(view);
                    }
                default:
                    break;
            }
        }
        dismiss();
    }

    /**
     * Only the image URL and animation style are saved to the arguments; listeners, texts and
     * views stay in the builder field.
     */
    private LuxDialog(Builder builder) {
        this.builder = builder;
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_KEY, builder.imageUrl);
        args.putInt(ANIM_STYLE_KEY, builder.animateStyle);
        setArguments(args);
    }

    public LuxDialog() {
    }

    /**
     * The layout is inflated in onCreateView instead, which is why this returns 0 and onInitView
     * is empty.
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onInitView(View view) {

    }

    /**
     * A built dialog always has arguments, so it returns the stored style, whose default is 0, and
     * -1 only if the key is absent. A dialog from the public constructor falls back to the base
     * class value.
     */
    @Override
    protected int getAnimationStyle() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getInt(ANIM_STYLE_KEY, -1);
        }
        return super.getAnimationStyle();
    }

    @Override
    protected void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        // The dim is fixed at 0.5, the width comes from getDialogWidth, and the height wraps the
        // content.
        params.dimAmount = 0.5f;
        params.width = getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Landscape always uses 60 percent, so a 2000 px wide screen gives 1200 px with or without an
     * image. Portrait picks the image ratio only when the URL argument is non-empty.
     */
    protected int getDialogWidth() {
        if (isLandscape()) {
            return (int) (DensityUtils2.getScreenWidth(LuxConfig.getApplication()) * 0.60);
        }
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString(IMAGE_URL_KEY))) {
            return (int) (DensityUtils2.getScreenWidth(LuxConfig.getApplication()) * IMAGE_WIDTH_RATIO);
        }
        return (int) (DensityUtils2.getScreenWidth(LuxConfig.getApplication()) * NORMAL_WIDTH_RATIO);
    }
}
