/*
 * A FrameLayout wrapper around a CropView that forwards editing calls such as rotate, flip, aspect
 * ratio and reset to it. It relays the crop view's change events to an optional listener and
 * reports the crop rectangle with fixed offsets. A rotate requested before a crop view exists is
 * held until setBitmap. saveToFile reads the cropped bitmap on a background thread and writes it
 * to a file.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.BitmapSaver;
import com.velvatra.environment.EnvironmentService;

import app.toast.ToastUtils;
import app.util4.ScreenUtils;
import callback.CropResultCallback;

import java.util.concurrent.Executors;

public class PhotoCropView extends FrameLayout {

    /**
     * Created only by the two-argument constructor and null when the one-argument constructor was
     * used. The null checks in rotate, flip, getBitmap and onLayout guard against that case.
     */
    private CropView cropView;
    /**
     * Set by rotate when there is no crop view yet, and cleared by setBitmap, which then performs
     * that one rotation.
     */
    private boolean pendingCrop;
    /**
     * Optional, and onChange events from the crop view are dropped while it is null.
     */
    private ChangeListener delegate;

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(6209);
        this.cropView = new CropView(getContext());
        this.cropView.setListener(new CropView.Listener() {
            @Override
            public void onChange(boolean changed) {
                AppMethodBeat.i(5851);
                if (PhotoCropView.this.delegate != null) {
                    PhotoCropView.this.delegate.onChange(changed);
                }
                AppMethodBeat.o(5851);
            }

            // Adjust events are ignored and not passed to the delegate.
            @Override
            public void onAdjust(boolean adjusting) {
            }
        });
        this.cropView.setBottomPadding(ScreenUtils.dpToPx(113.0F));
        addView(this.cropView);
        AppMethodBeat.o(6209);
    }

    public PhotoCropView(Context context) {
        super(context);
    }

    public void reset() {
        AppMethodBeat.i(6210);
        this.cropView.reset();
        AppMethodBeat.o(6210);
    }

    public void setBitmap(Bitmap bitmap, int rotation, boolean mirrored, boolean animated) {
        AppMethodBeat.i(6211);
        // requestLayout comes first so the new bitmap is followed by a layout pass, which reaches
        // the crop view through onParentLayout.
        requestLayout();
        this.cropView.setBitmap(bitmap, rotation, mirrored, animated);
        if (this.pendingCrop) {
            this.pendingCrop = false;
            this.cropView.rotate();
        }
        AppMethodBeat.o(6211);
    }

    public boolean canCrop() {
        AppMethodBeat.i(6212);
        boolean canCrop = this.cropView.canCrop();
        AppMethodBeat.o(6212);
        return canCrop;
    }

    public void resetRotation() {
        AppMethodBeat.i(6213);
        this.cropView.resetRotation();
        AppMethodBeat.o(6213);
    }

    public void clearRotation() {
        AppMethodBeat.i(6214);
        this.cropView.clearRotation();
        AppMethodBeat.o(6214);
    }

    public void setAspectRatio(float aspectRatio) {
        AppMethodBeat.i(6215);
        this.cropView.setAspectRatio(aspectRatio);
        AppMethodBeat.o(6215);
    }

    public void fitToFrame() {
        AppMethodBeat.i(6217);
        this.cropView.fitToFrame();
        AppMethodBeat.o(6217);
    }

    public void resetCrop() {
        AppMethodBeat.i(6219);
        this.cropView.resetCrop();
        AppMethodBeat.o(6219);
    }

    public void setFreeform(boolean freeform) {
        AppMethodBeat.i(6220);
        this.cropView.setFreeform(freeform);
        AppMethodBeat.o(6220);
    }

    public void rotate() {
        AppMethodBeat.i(6221);
        if (this.cropView != null) {
            this.cropView.rotate();
        } else {
            // applied once a bitmap is set
            this.pendingCrop = true;
        }
        AppMethodBeat.o(6221);
    }

    public void flip() {
        AppMethodBeat.i(6223);
        if (this.cropView != null) {
            this.cropView.flip();
        }
        AppMethodBeat.o(6223);
    }

    public float getRectX() {
        AppMethodBeat.i(6224);
        // Moves the crop's left edge 14dp to the left: at density 3, a left of 200px gives 158px.
        float cropLeft = this.cropView.getCropLeft() - ScreenUtils.dpToPx(14.0F);
        AppMethodBeat.o(6224);
        return cropLeft;
    }

    public float getRectY() {
        float statusBarHeight;
        AppMethodBeat.i(6225);
        int barHeight = ScreenUtils.getStatusBarHeight(EnvironmentService.getInstance().getContext());
        // Below API 21 the status bar height is treated as zero; otherwise it is subtracted too.
        // For example, a crop top of 300px, 42px for 14dp at density 3 and a 72px status bar give
        // 186px.
        if (Build.VERSION.SDK_INT < 21) {
            statusBarHeight = 0.0f;
        } else {
            statusBarHeight = barHeight;
        }
        float cropTop = (this.cropView.getCropTop() - ScreenUtils.dpToPx(14.0F)) - statusBarHeight;
        AppMethodBeat.o(6225);
        return cropTop;
    }

    public float getRectSizeX() {
        AppMethodBeat.i(6226);
        float cropWidth = this.cropView.getCropWidth();
        AppMethodBeat.o(6226);
        return cropWidth;
    }

    public float getRectSizeY() {
        AppMethodBeat.i(6227);
        float cropHeight = this.cropView.getCropHeight();
        AppMethodBeat.o(6227);
        return cropHeight;
    }

    public Bitmap getBitmap() {
        AppMethodBeat.i(6228);
        if (this.cropView != null) {
            Bitmap result = this.cropView.getResult();
            AppMethodBeat.o(6228);
            return result;
        }
        AppMethodBeat.o(6228);
        return null;
    }

    public void setDelegate(ChangeListener changeListener) {
        this.delegate = changeListener;
    }

    /**
     * The crop view is told after the superclass has laid out the children, so it works from the
     * final bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(6229);
        super.onLayout(changed, left, top, right, bottom);
        if (this.cropView != null) {
            this.cropView.onParentLayout();
        }
        AppMethodBeat.o(6229);
    }

    public void saveToFile(String path, CropResultCallback callback) {
        AppMethodBeat.i(6230);
        final String str = path;
        final CropResultCallback cropResultCallback = callback;
        // A new single-thread executor per call runs the save, so getBitmap and the file write
        // happen off the calling thread and the method returns at once.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(6028);
                Bitmap bitmap = PhotoCropView.this.getBitmap();
                // With no bitmap, only a toast is shown and the callback is not invoked.
                if (bitmap == null) {
                    ToastUtils.showShortToast("");
                    AppMethodBeat.o(6028);
                    return;
                }
                BitmapSaver.save(bitmap, str, cropResultCallback);
                AppMethodBeat.o(6028);
            }
        });
        AppMethodBeat.o(6230);
    }

    /**
     * Per-save outcome used by the crop helper's save: the saved file's uri, or the exception.
     */
    public interface SaveCallback {
        void onSaved(Uri uri);

        void onSaveFailed(Exception e);
    }

    /**
     * Receives CropView's onChange flag through the listener set in the constructor.
     */
    public interface ChangeListener {
        void onChange(boolean changed);
    }
}
