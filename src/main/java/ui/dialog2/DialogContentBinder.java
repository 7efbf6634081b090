/*
 * Contract for filling an inflated dialog layout from builder settings and wiring its clicks to a
 * listener.
 */
package ui.dialog2;

import android.view.View;

import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.OnLuxDialogListener;

public interface DialogContentBinder {
    void bindContent(View contentView, LuxDialog.Builder builder, OnLuxDialogListener onLuxDialogListener);
}
