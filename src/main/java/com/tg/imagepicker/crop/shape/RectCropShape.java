package com.tg.imagepicker.crop.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.crop.config.CropConfig;

/**
 * This is an implementation of {@link CropShape} that does not do any special masking and will just
 * leave the transparent portion of the overlay showing. This allows the shape of the cropping area
 * to be the shape of the bounds of the Crop IWA view.
 */
public class RectCropShape extends CropShape {

    public RectCropShape(CropConfig config) {
        super(config);
    }

    @Override
    protected void drawFill(Canvas canvas, RectF bounds, Paint paint) {
        AppMethodBeat.i(23458);
        canvas.drawRect(bounds, paint);
        AppMethodBeat.o(23458);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF bounds, Paint paint) {
        AppMethodBeat.i(23459);
        // The border traces the mask rect itself. No grid override here, so the default thirds
        // grid applies.
        canvas.drawRect(bounds, paint);
        AppMethodBeat.o(23459);
    }

    @Override
    public CropIwaShapeMask createMask() {
        AppMethodBeat.i(23461);
        NoopMask noopMask = new NoopMask();
        AppMethodBeat.o(23461);
        return noopMask;
    }

    /**
     * Returns the input unchanged: a rect crop already matches the bitmap's shape, so nothing
     * needs clearing.
     */
    private static class NoopMask implements CropIwaShapeMask {
        @Override
        public Bitmap applyMaskTo(Bitmap bitmap) {
            return bitmap;
        }
    }
}
