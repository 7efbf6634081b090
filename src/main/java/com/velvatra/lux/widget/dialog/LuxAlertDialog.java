/*
 * Builds an androidx AlertDialog with the alertDialogTheme style from settings gathered by the
 * nested Builder. The private constructor copies the builder's title, message and buttons into a
 * themed AlertDialog.Builder. It routes button clicks and show and dismiss events back to the
 * builder's listeners through the static notify methods and stretches the window to full width. It
 * then stores the result in dialog and shows it, unless autoShow is false or the activity is
 * finishing or destroyed. Builder.show builds and shows in one step, while Builder.create passes
 * autoShow false and returns the unshown dialog.
 */
package com.velvatra.lux.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ResourceUtilsKt;

import app.lux.ResourceIds;

/**
 * 代替系统AlertDialog
 */
public class LuxAlertDialog {

    /**
     * Stays null when the builder's context is not an Activity, because nothing is built then.
     */
    private AlertDialog dialog;


    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Used by Builder.show, so the dialog is shown as soon as it is built.
     */
    private LuxAlertDialog(LuxAlertDialog.Builder builder) {
        this(builder,true);
    }

    private LuxAlertDialog(final LuxAlertDialog.Builder builder,boolean autoShow){
        AppMethodBeat.i(8575);
        // A dialog window needs an Activity context, so any other context skips the whole build
        // and leaves dialog null.
        if (builder.context instanceof Activity) {
            AlertDialog.Builder themedDialogBuilder = new AlertDialog.Builder(builder.context, ResourceIds.StyleIds.alertDialogTheme);
            themedDialogBuilder.setCancelable(builder.cancelable);
            if (!TextUtils.isEmpty(builder.title)) {
                themedDialogBuilder.setTitle(builder.title);
            }
            if (!TextUtils.isEmpty(builder.message)) {
                themedDialogBuilder.setMessage(builder.message);
            }
            if (!TextUtils.isEmpty(builder.neutralText)) {
                // The neutral button is added only when it has text, so a listener set without
                // text is never attached.
                themedDialogBuilder.setNeutralButton(builder.neutralText, (d, which) -> notifyNeutralClick(builder,d, which));
            }

            // The positive button is always present, even when no listener was set, and keeps the
            // builder's default label unless setPositiveButton replaced it.
            AlertDialog alertDialog = themedDialogBuilder.setPositiveButton(builder.positiveText, (d, which) -> notifyPositiveClick(builder,d, which))
                    .create();
            // Each lambda keeps the builder, so the notify methods read its listener fields when
            // the event fires, not when the dialog is built.
            alertDialog.setOnShowListener(d -> notifyShow(builder,d));
            alertDialog.setOnDismissListener(d -> notifyDismiss(builder,d));
            if (alertDialog.getWindow() != null) {
                // Sets the width to the full screen and the height to fit the content.
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                int color = ResourceUtilsKt.getThemeIntFromContext(ResourceIds.AttrIds.themeColor, builder.context);
                if (color == 0) {
                    AppMethodBeat.o(8575);
                    return;
                }
                button.setTextColor(color);
            }
            setDialog(alertDialog);
            // The cast holds because of the instanceof check above. Showing a window for a
            // finishing or destroyed activity can fail, so in that case the dialog is only stored.
            if (!isActivityGone((Activity) builder.context) && autoShow) {
                alertDialog.show();
            }
        }
        AppMethodBeat.o(8575);
    }

    /**
     * Forwards a neutral click to the builder's listener. With no listener set, the button only
     * closes the dialog, as AlertDialog buttons do.
     */
    private static void notifyNeutralClick(LuxAlertDialog.Builder builder, DialogInterface d, int which) {
        AppMethodBeat.i(8586);
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(d, which);
        }
        AppMethodBeat.o(8586);
    }

    private static void notifyPositiveClick(LuxAlertDialog.Builder builder,DialogInterface d, int which) {
        AppMethodBeat.i(8584);
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(d, which);
        }
        AppMethodBeat.o(8584);
    }


    /**
     * Runs the builder's show callback if one is set; the DialogInterface is not passed on.
     */
    private static void notifyShow(LuxAlertDialog.Builder builder,DialogInterface d) {
        AppMethodBeat.i(8582);
        if (builder.showListener != null) {
            builder.showListener.run();
        }
        AppMethodBeat.o(8582);
    }


    private static void notifyDismiss(LuxAlertDialog.Builder builder,DialogInterface d) {
        AppMethodBeat.i(8580);
        if (builder.dismissListener != null) {
            builder.dismissListener.run();
        }
        AppMethodBeat.o(8580);
    }

    private boolean isActivityGone(Activity activity) {
        AppMethodBeat.i(8577);
        boolean activityGone = activity.isDestroyed() || activity.isFinishing();
        AppMethodBeat.o(8577);

        return activityGone;
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private boolean cancelable;

        private Runnable showListener;
        private Runnable dismissListener;

        private CharSequence neutralText;

        private OnClickListener positiveListener;
        private OnClickListener neutralListener;

        /**
         * By default the positive label comes from the dialogPositiveText string and cancelable is
         * false. Back presses and outside taps therefore leave the dialog open until
         * setCancelable(true) is called.
         */
        public Builder(Context context) {
            AppMethodBeat.i(8563);
            this.context = context;
            // 默认值
            this.positiveText = ResourceUtilsKt.getString(ResourceIds.StringIds.dialogPositiveText);
            this.cancelable = false;
            AppMethodBeat.o(8563);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null or empty text keeps the current label, but the listener is always replaced, so
         * passing null clears it.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            AppMethodBeat.i(8564);
            if (!TextUtils.isEmpty(text)) {
                this.positiveText = text;
            }
            positiveListener = listener;
            AppMethodBeat.o(8564);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnShowListener(Runnable listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(Runnable listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog without returning anything; use create when the dialog has
         * to be kept.
         */
        public void show() {
            AppMethodBeat.i(8565);
            new LuxAlertDialog(this);
            AppMethodBeat.o(8565);
        }

        /**
         * Returns the built dialog without showing it, or null when the context is not an
         * Activity.
         */
        public AlertDialog create(){
            AppMethodBeat.i(8566);
            AlertDialog dialog=new LuxAlertDialog(this,false).getDialog();
            AppMethodBeat.o(8566);
            return dialog;
        }
    }
}
