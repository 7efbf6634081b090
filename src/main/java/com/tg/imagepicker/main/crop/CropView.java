package com.tg.imagepicker.main.crop;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The tg crop area: the lux crop view (fitting, area, cut-out) with the calls PhotoCropView makes:
 * turning right, showing and hiding, and change/complete callbacks.
 */
public class CropView extends com.velvatra.android.luxalbum.crop.CropView {
    public interface CropViewListener {
        void onChange(boolean didReset);

        void onComplete(boolean complete);
    }

    private Bitmap bitmap;
    private int orientation;
    private boolean freeform;

    public CropView(Context context) {
        super(context);
    }

    public void setListener(CropViewListener listener) {
        super.setListener(new Listener() {
            @Override
            public void onChange(boolean changed) {
                listener.onChange(changed);
            }

            @Override
            public void onAdjust(boolean adjusting) {
                listener.onComplete(!adjusting);
            }
        });
    }

    @Override
    public void setBitmap(Bitmap bitmap, int orientation, boolean freeform, boolean animated) {
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.freeform = freeform;
        super.setBitmap(bitmap, orientation, freeform, animated);
    }

    /** Turns the picture a quarter to the right; the area goes back to the whole picture. */
    public void rotateRight() {
        if (bitmap == null) {
            return;
        }
        orientation = (orientation + 90) % 360;
        super.setBitmap(bitmap, orientation, freeform, true);
    }

    public boolean isCropping() {
        return canCrop();
    }

    public void recenter() {
        fitToFrame();
    }

    public void updateLayout() {
        onParentLayout();
    }

    public void updateMask() {
        onParentLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
