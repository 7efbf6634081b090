/*
 * Fills a dialog layout whose middle region hosts the caller's own view, taken from
 * builder.customView, and fits the rest of the layout around it. bindContent looks up each child
 * view by id and caps the content area at three quarters of the screen height. It then moves the
 * custom view into its frame and shows or hides the confirm, cancel, title, bottom bar and close
 * icon according to builder fields. Clicks reach the listener through static helpers: confirm as a
 * view click, and cancel and the close icon as dismiss events tagged with their source.
 */
package ui.dialog2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.ConstraintViewHelper;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.OnLuxDialogListener;

import app.lux.ResourceIds;

public class CustomViewDialogBinder implements DialogContentBinder {
    /**
     * Confirm width fraction used when cancel is hidden, passed with a bias of 0.5.
     */
    private static final float WEIGHT_WITHOUT_CANCEL = 0.72f;
    /**
     * Confirm width fraction used when cancel shows, passed with a bias of 1, so the two buttons
     * share the row.
     */
    private static final float WEIGHT_WITH_CANCEL = 0.47f;

    @Override
    public void bindContent(View contentView, LuxDialog.Builder builder, OnLuxDialogListener onLuxDialogListener) {
        AppMethodBeat.i(8623);
        // With a null layout or builder nothing is bound, and the o call before returning keeps it
        // paired with the i call above.
        if (contentView == null || builder == null) {
            AppMethodBeat.o(8623);
            return;
        }

        // The layout must contain every one of these ids, because the results are used below
        // without null checks.
        LuxButton confirm = contentView.findViewById(ResourceIds.ViewIds.confirmButton);
        TextView cancel = contentView.findViewById(ResourceIds.ViewIds.cancelButton);
        TextView title = contentView.findViewById(ResourceIds.ViewIds.title);
        FrameLayout customViewContainer = contentView.findViewById(ResourceIds.ViewIds.customViewContainer);
        ConstraintLayout bottom_container = contentView.findViewById(ResourceIds.ViewIds.bottomContainer);
        ConstraintLayout contentContainer = contentView.findViewById(ResourceIds.ViewIds.contentContainer);
        LuxIconFont closeIcon = contentView.findViewById(ResourceIds.ViewIds.closeIcon);

        // Example: on a 2400 px tall screen the cap is (int)(2400 * 0.75) = 1800 px, and the cast
        // drops any fraction.
        int height = (int) (DensityUtils2.getScreenHeight() * 0.75);
        contentContainer.setMaxHeight(height);

        // A view may have only one parent, so the custom view is detached from any earlier
        // container first, for example when the same builder is bound again. addView would throw
        // otherwise. builder.customView must be non-null here.
        if (builder.customView.getParent() != null) {
            ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
        }
        // Clearing the frame leaves the custom view as its only child, and -1, -2 give
        // MATCH_PARENT width and WRAP_CONTENT height.
        customViewContainer.removeAllViews();
        customViewContainer.addView(builder.customView, new FrameLayout.LayoutParams(-1, -2));

        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(builder.confirmText);
        } else {
            confirm.setVisibility(View.GONE);
        }

        // The confirm button is resized even when it was hidden above.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(builder.cancelText);
            ConstraintViewHelper.setWidthPercentAndBias(confirm, WEIGHT_WITH_CANCEL, 1);
        } else {
            cancel.setVisibility(View.GONE);
            ConstraintViewHelper.setWidthPercentAndBias(confirm, WEIGHT_WITHOUT_CANCEL, 0.5f);
        }

        if(!TextUtils.isEmpty(builder.title)) {
            title.setText(builder.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            // Without a title, the top spacing of the content area is set to zero.
            ConstraintViewHelper.setTopSpacing(contentContainer, 0);
        }

        // This only hides the bar, so a false flag leaves its visibility and spacing as the layout
        // set them.
        if (builder.hideBottomBtn) {
            bottom_container.setVisibility(View.GONE);
            ConstraintViewHelper.setBottomSpacing(contentContainer, 0);
        }

        // Limit the custom view container to the style's maximum height
        if (builder.dialogStyle != null && builder.dialogStyle.maxHeight > 0) {
            // The current constraints are cloned, edited and applied back, so only the frame's max
            // height changes. This needs the frame to have an id, and the cap applies on top of
            // the 0.75 screen cap.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(contentContainer);
            constraintSet.constrainMaxHeight(customViewContainer.getId(), builder.dialogStyle.maxHeight);
            constraintSet.applyTo(contentContainer);
        }

        if(builder.isShowCloseIcon) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }

        // These listeners are set even on hidden views. The captured listener may be null, which
        // each helper checks at click time.
        closeIcon.setOnClickListener(view -> onCloseIconClick(onLuxDialogListener, view));
        confirm.setOnClickListener(view -> onConfirmClick(onLuxDialogListener, view));
        cancel.setOnClickListener(view -> onCancelClick(onLuxDialogListener, view));

        AppMethodBeat.o(8623);
    }

    private static void onCloseIconClick(OnLuxDialogListener onLuxDialogListener, View view2) {
        AppMethodBeat.i(8627);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view2, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(8627);
    }

    /**
     * Confirm only calls onViewClick and does not send a dismiss event.
     */
    private static void onConfirmClick(OnLuxDialogListener onLuxDialogListener, View view2) {
        AppMethodBeat.i(8626);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onViewClick(view2);
        }
        AppMethodBeat.o(8626);
    }

    private static void onCancelClick(OnLuxDialogListener onLuxDialogListener, View view2) {
        AppMethodBeat.i(8625);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view2, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(8625);
    }
}
