/*
 * Adds a whole-view tap listener to LuxPhotoView. A private GestureDetector watches every touch
 * event alongside the parent's own handling and reports confirmed single taps with their
 * coordinates in the view.
 */
package com.tg.imagepicker.album.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.lux.widget.photoview.LuxPhotoView;

/** Photo view of the tg album: taps on the photo as LuxPhotoView reports them, and taps anywhere on the view. */
public class PhotoView extends LuxPhotoView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private OnViewTapListener viewTapListener;
    private final GestureDetector viewTaps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed fires only once the detector has ruled out a double tap, so a
        // double tap does not also report a view tap.
        viewTaps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener == null) {
                    return false;
                }
                viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event before the parent does, and both always see it; the event
        // counts as handled if either one used it.
        boolean tapped = viewTaps.onTouchEvent(event);
        return super.onTouchEvent(event) || tapped;
    }
}
