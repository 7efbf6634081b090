package com.tg.imagepicker.crop.shape;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Applies a mask to the resulting bitmap, e.g. clearing the area that lies outside of an oval crop
 * shape.
 *
 * @see CropShape#createMask()
 * @see OvalCropShape
 */
public interface CropIwaShapeMask extends Serializable {
    /**
     * Apply this mask to the bitmap
     */
    Bitmap applyMaskTo(Bitmap bitmap);
}
