/*
 * Binds an image-only dialog. It loads the builder's URL or placeholder into the image with
 * rounded corners, and when fitCenter is set it switches the image to fit-center with wrap-content
 * height. It also shows or hides the close icon. A tap on the image and a tap on the close icon
 * both reach the listener as dismiss events, tagged IMAGE and CLOSEICON.
 */
package ui.dialog2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.OnLuxDialogListener;

import app.lux.ResourceIds;

public class ImageDialogBinder implements DialogContentBinder {
    @Override
    public void bindContent(View contentView, LuxDialog.Builder builder, OnLuxDialogListener onLuxDialogListener) {
        AppMethodBeat.i(8629);
        // With a null input nothing is bound, and o is called before returning so it stays paired
        // with i.
        if(contentView == null || builder == null) {
            AppMethodBeat.o(8629);
            return;
        }
        YppImageView image = contentView.findViewById(ResourceIds.ViewIds.image);
        // fitCenter clears the layout's aspect ratio and sets height to wrap content (-2), so the
        // image keeps its own proportions. This only applies when the params are ConstraintLayout
        // ones, and they are edited in place.
        if (builder.fitCenter && image.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            params.dimensionRatio = null;
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            params.height = -2;
        }
        loadImage(image, builder.imageUrl, builder.placeholderResId);
        LuxIconFont closeIcon = contentView.findViewById(ResourceIds.ViewIds.closeIcon);
        if(builder.isShowCloseIcon) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
        closeIcon.setOnClickListener(view -> onCloseIconClick(onLuxDialogListener, view));
        // Tapping the image reports a dismiss event, not a view click.
        image.setOnClickListener(view -> onImageClick(onLuxDialogListener, view));
        AppMethodBeat.o(8629);
    }

    private static void onCloseIconClick(OnLuxDialogListener onLuxDialogListener, View view) {
        AppMethodBeat.i(8633);
        if(onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(8633);
    }

    private static void onImageClick(OnLuxDialogListener onLuxDialogListener, View view) {
        AppMethodBeat.i(8632);
        if(onLuxDialogListener != null) {
            onLuxDialogListener.onDismissEvent(view, LuxDialogDismissEventSource.IMAGE);
        }
        AppMethodBeat.o(8632);
    }

    /**
     * Picks one of four cases, always with a 16 dp corner radius. Placeholder only loads the
     * drawable. URL only loads the URL. Both sets the placeholder and then loads the URL. Neither
     * still calls loadUrl with the null or empty value.
     */
    private void loadImage(YppImageView image, String imageUrl, int placeholderResId) {
        AppMethodBeat.i(8630);
        // The 16 dp corner radius converted to pixels, e.g. 32 px at a density of 2.
        int w = DensityUtils2.dp2px(16.0F);
        if(placeholderResId > 0 && !isNonEmpty(imageUrl)) {
            image.setCornerRadius(w).loadDrawable(ResourceUtilsKt.getDrawable(placeholderResId));
        } else if(placeholderResId <= 0 && isNonEmpty(imageUrl)) {
            image.setCornerRadius(w).loadUrl(imageUrl);
        } else if(placeholderResId > 0 && isNonEmpty(imageUrl)) {
            image.setCornerRadius(w).setPlaceholderResource(placeholderResId).loadUrl(imageUrl);
        } else {
            image.setCornerRadius(w).loadUrl(imageUrl);
        }
        AppMethodBeat.o(8630);
    }

    /**
     * A null string counts as empty, as TextUtils.isEmpty treats it.
     */
    private boolean isNonEmpty(String str) {
        AppMethodBeat.i(8631);
        boolean b = !TextUtils.isEmpty(str);
        AppMethodBeat.o(8631);
        return b;
    }
}
