/*
 * Binds a text dialog whose title, message, button labels and close icon come from builder fields.
 * The message takes the style's gravity when a style is set. When the title or the message is
 * missing, the top margin of the custom view frame is cleared. A message without a title also gets
 * its own text colour. Confirm reaches the listener as a view click, while cancel and the close
 * icon arrive as dismiss events tagged with their source.
 */
package ui.dialog2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.ConstraintViewHelper;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.OnLuxDialogListener;

import app.lux.ResourceIds;

public class MessageDialogBinder implements DialogContentBinder {
    /**
     * Same confirm width fractions as the custom-view dialog: 0.72 alone with bias 0.5, and 0.47
     * beside cancel with bias 1.
     */
    private static final float WEIGHT_WITHOUT_CANCEL = 0.72f;
    private static final float WEIGHT_WITH_CANCEL = 0.47f;

    @Override
    public void bindContent(View contentView, LuxDialog.Builder builder, OnLuxDialogListener onLuxDialogListener) {
        AppMethodBeat.i(8635);
        // With a null input nothing is bound, and o runs before returning to stay paired with i.
        if (contentView == null || builder == null) {
            AppMethodBeat.o(8635);
            return ;
        }

        LuxButton confirm = contentView.findViewById(ResourceIds.ViewIds.confirmButton);
        TextView cancel = contentView.findViewById(ResourceIds.ViewIds.cancelButton);
        TextView title = contentView.findViewById(ResourceIds.ViewIds.title);
        TextView message = contentView.findViewById(ResourceIds.ViewIds.message);
        // The frame is looked up here only so its top margin can be cleared below.
        FrameLayout container = contentView.findViewById(ResourceIds.ViewIds.customViewContainer);
        LuxIconFont closeIcon = contentView.findViewById(ResourceIds.ViewIds.closeIcon);

        // With empty text, the confirm button keeps the visibility and text the layout gave it.
        if(!TextUtils.isEmpty(builder.confirmText)) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(builder.confirmText);
        }

        if(!TextUtils.isEmpty(builder.cancelText)) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(builder.cancelText);
            // The confirm button is resized whether or not its text was set above.
            ConstraintViewHelper.setWidthPercentAndBias(confirm, WEIGHT_WITH_CANCEL, 1);
        } else{
            cancel.setVisibility(View.GONE);
            ConstraintViewHelper.setWidthPercentAndBias(confirm, WEIGHT_WITHOUT_CANCEL, 0.5f);
        }

        if (!TextUtils.isEmpty(builder.title)) {
            title.setText(builder.title);
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.message)) {
            message.setVisibility(View.VISIBLE);
            // Gravity is changed only when a style is present. Otherwise the message keeps the
            // layout's gravity.
            if (builder.dialogStyle != null) {
                message.setGravity(builder.dialogStyle.messageGravity);
            }
            message.setText(builder.message);
        } else {
            message.setVisibility(View.GONE);
        }

        confirm.setOnClickListener(view -> onConfirmClick(onLuxDialogListener, view));
        cancel.setOnClickListener(view -> onCancelClick(onLuxDialogListener, view));

        // Three cases. A message without a title gets the messageWithoutTitle colour and no frame
        // top margin. A title without a message gets no top margin. With both or neither, margin
        // and colour are left as they were.
        if (!isNonEmpty(builder.title) && isNonEmpty(builder.message)) {
            message.setTextColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.messageWithoutTitle));
            clearTopMargin(container);
        }

        if(isNonEmpty(builder.title) && !isNonEmpty(builder.message)) {
            clearTopMargin(container);
        }

        // The close listener is attached only when the icon is shown.
        if(builder.isShowCloseIcon) {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(view -> onCloseIconClick(onLuxDialogListener, view));
        } else {
            closeIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(8635);
    }

    private static void onConfirmClick(OnLuxDialogListener onLuxDialogListener, View view) {
        AppMethodBeat.i(8640);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onViewClick(view);
        }
        AppMethodBeat.o(8640);
    }

    private static void onCancelClick(OnLuxDialogListener onLuxDialogListener, View view) {
        AppMethodBeat.i(8639);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(8639);
    }

    private static void onCloseIconClick(OnLuxDialogListener onLuxDialogListener, View view) {
        AppMethodBeat.i(8638);
        if (onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(8638);
    }

    private boolean isNonEmpty(CharSequence charSequence) {
        AppMethodBeat.i(8636);
        boolean b = !TextUtils.isEmpty(charSequence);
        AppMethodBeat.o(8636);
        return b;
    }

    /**
     * The view's params must be MarginLayoutParams for this cast. Setting them back applies the
     * new margin and requests a layout pass.
     */
    private void clearTopMargin(View view) {
        AppMethodBeat.i(8637);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = 0;
        view.setLayoutParams(params);
        AppMethodBeat.o(8637);
    }
}
