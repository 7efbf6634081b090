package com.tg.imagepicker.crop.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.crop.config.CropConfig;

/**
 * Extension of {@link CropShape} that draws the mask in an oval with a transparent hole inside of
 * it so that the image beneath will be visible.
 */
public class OvalCropShape extends CropShape {
    /**
     * Reused by every drawGrid call and rewound each time, so no Path is allocated per frame.
     */
    private Path path;

    public OvalCropShape(CropConfig config) {
        super(config);
        AppMethodBeat.i(23444);
        path = new Path();
        AppMethodBeat.o(23444);
    }

    @Override
    protected void drawFill(Canvas canvas, RectF bounds, Paint paint) {
        AppMethodBeat.i(23446);
        canvas.drawOval(bounds, paint);
        AppMethodBeat.o(23446);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF bounds, Paint paint) {
        AppMethodBeat.i(23448);
        // Draw the oval, and its bounding rect if the config asks for it
        canvas.drawOval(bounds, paint);
        // The bounding rect uses the same paint as the oval, so both get the same color and width.
        if (config.shouldDrawRectBorder()) {
            canvas.drawRect(bounds, paint);
        }
        AppMethodBeat.o(23448);
    }

    @Override
    protected void drawGrid(Canvas canvas, RectF bounds, Paint paint) {
        AppMethodBeat.i(23449);
        // Clip the grid to the oval
        path.rewind();
        path.addOval(bounds, android.graphics.Path.Direction.CW);
        // Saving before clipping lets restore() drop the clip again, so the border drawn next is
        // not cut to the oval.
        canvas.save();
        canvas.clipPath(path);

        // Let the super draw the grid
        super.drawGrid(canvas, bounds, paint);

        // Remove the clip
        canvas.restore();
        AppMethodBeat.o(23449);
    }

    @Override
    public CropIwaShapeMask createMask() {
        AppMethodBeat.i(23451);
        ClearMask mask = new ClearMask();
        AppMethodBeat.o(23451);
        return mask;
    }

    /**
     * Clears every pixel outside the oval inscribed in the bitmap, leaving the corners
     * transparent, and returns the same bitmap changed in place.
     */
    private static class ClearMask implements CropIwaShapeMask {
        @Override
        public Bitmap applyMaskTo(Bitmap bitmap) {
            AppMethodBeat.i(23437);
            // Allow transparent pixels in the bitmap
            bitmap.setHasAlpha(true);

            // Create the perfect paint to create a clear hole in the bitmap
            Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Build clip bounds
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Build Ellipse clip
            Path clipPath = new Path();
            // A CW rect plus a CCW oval under the default non-zero winding fill leaves the oval at
            // winding 0, so only the corners outside it get filled and cleared.
            clipPath.addRect(bounds, Path.Direction.CW);
            clipPath.addOval(bounds, Path.Direction.CCW);

            // Clear
            Canvas canvas = new Canvas(bitmap);
            // Canvas(bitmap) requires a mutable bitmap. CLEAR sets each covered pixel to zero
            // alpha.
            canvas.drawPath(clipPath, clearPaint);

            AppMethodBeat.o(23437);
            return bitmap;
        }
    }
}
