/*
 * FrameLayout that holds one CropView: the attribute-set constructor builds and adds it, and most
 * public methods forward straight to it. Changes reported by the crop view are relayed to the
 * CropChangeListener given to setDelegate. saveBitmap takes the cropped result on a background
 * thread, writes it to the given path as a JPEG at quality 90, and posts success or a
 * file-not-found error back to the main thread. The single-argument constructor creates no
 * CropView; show() then only records a pending show, which loadBitmap consumes.
 */
package com.tg.imagepicker.main.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import app.util4.ScreenUtils;

public class PhotoCropView extends FrameLayout {
    /**
     * Receives the outcome of saveBitmap on the main thread: the file Uri and path on success, or
     * the FileNotFoundException.
     */
    public interface CropListener {
        void onSaved(Uri uri, String filePath);

        void onError(Exception e);
    }

    public interface CropChangeListener {
        void onChange(boolean canReset);
    }

    private CropView cropView;
    private CropChangeListener changeListener;
    /**
     * Set by show() while no CropView exists; loadBitmap then shows the crop view once and clears
     * it.
     */
    private boolean pendingShow;

    /**
     * Leaves cropView null; only the two-argument constructor creates one.
     */
    public PhotoCropView(Context context) {
        super(context);
    }

    public PhotoCropView(Context context,  AttributeSet attr) {
        super(context, attr);
        AppMethodBeat.i(23992);
        cropView = new CropView(getContext());

        // Only onChange is forwarded, and it is dropped while no delegate is set; onComplete is
        // ignored.
        cropView.setListener(new CropView.CropViewListener() {
            public void onChange(boolean didReset) {
                AppMethodBeat.i(23990);
                if(changeListener != null) {
                    changeListener.onChange(didReset);
                }
                AppMethodBeat.o(23990);
            }

            public void onComplete(boolean complete) {

            }
        });
        // Passes 145dp, converted to pixels, to the crop view as its bottom padding.
        cropView.setBottomPadding(ScreenUtils.dpToPx(145.0F));

        addView(cropView);

        AppMethodBeat.o(23992);
    }

    public void reset(){
        AppMethodBeat.i(23993);
        cropView.reset();
        AppMethodBeat.o(23993);
    }

    public void loadBitmap(Bitmap bitmap, int angle, boolean showSwipe, boolean animate){
        AppMethodBeat.i(23994);
        // The layout pass this schedules runs after setBitmap, so onLayout refreshes the mask for
        // the new bitmap.
        requestLayout();
        cropView.setBitmap(bitmap, angle, showSwipe, animate);
        if(pendingShow){
            pendingShow = false;
            cropView.show();
        }
        AppMethodBeat.o(23994);
    }

    public boolean isCropping(){
        AppMethodBeat.i(23995);
        boolean croping = cropView.isCropping();
        AppMethodBeat.o(23995);
        return croping;
    }

    /**
     * Only calls updateLayout on the crop view; unlike rotateRight it calls no rotate method.
     */
    public void rotateLeft(){
        AppMethodBeat.i(23996);
        cropView.updateLayout();
        AppMethodBeat.o(23996);
    }

    public void resetCrop(){
        AppMethodBeat.i(23997);
        cropView.resetCrop();
        AppMethodBeat.o(23997);
    }

    public void setAspectRatio(float aspectRatio){
        AppMethodBeat.i(23998);
        cropView.setAspectRatio(aspectRatio);
        AppMethodBeat.o(23998);
    }

    public void rotateRight(){
        AppMethodBeat.i(23999);
        cropView.rotateRight();
        AppMethodBeat.o(23999);
    }

    public void recenter(){
        AppMethodBeat.i(24000);
        cropView.recenter();
        AppMethodBeat.o(24000);
    }

    public void setFreeform(boolean freeform){
        AppMethodBeat.i(24001);
        cropView.setFreeform(freeform);
        AppMethodBeat.o(24001);
    }

    public void show(){
        AppMethodBeat.i(24002);
        if(cropView != null) {
            cropView.show();
        } else {
            pendingShow = true;
        }
        AppMethodBeat.o(24002);
    }

    public void hide(){
        AppMethodBeat.i(24003);
        if(cropView != null) cropView.hide();
        AppMethodBeat.o(24003);
    }

    /**
     * Crop left edge moved left by 14dp; e.g. if dpToPx(14) is 42, a crop left of 200 gives 158.
     */
    public float getRectX(){
        AppMethodBeat.i(24004);
        float rectX = cropView.getCropLeft() - ScreenUtils.dpToPx(14.0F);
        AppMethodBeat.o(24004);
        return rectX;
    }

    /**
     * Same 14dp shift as getRectX, and from API 21 the status bar height is also subtracted; e.g.
     * crop top 300, 14dp as 42 and a status bar of 72 give 186, or 258 below API 21.
     */
    public float getRectY(){
        AppMethodBeat.i(24005);
        int statusHeight = ScreenUtils.getStatusBarHeight(EnvironmentService.getInstance().getContext());
        float top = cropView.getCropTop() - ScreenUtils.dpToPx(14.0F);
        float rectY = top - (Build.VERSION.SDK_INT < 21 ? 0 : statusHeight);
        AppMethodBeat.o(24005);
        return rectY;
    }

    public float getRectSizeX(){
        AppMethodBeat.i(24006);
        float cropWidth = cropView.getCropWidth();
        AppMethodBeat.o(24006);
        return cropWidth;
    }

    public float getRectSizeY(){
        AppMethodBeat.i(24007);
        float cropHeight = cropView.getCropHeight();
        AppMethodBeat.o(24007);
        return cropHeight;
    }

    /**
     * Also called from the saveBitmap worker thread; returns null when no CropView exists.
     */
    public Bitmap getBitmap(){
        AppMethodBeat.i(24008);
        if(cropView!= null) {
            Bitmap result = cropView.getResult();
            AppMethodBeat.o(24008);
            return result;
        } else {
            AppMethodBeat.o(24008);
            return null;
        }
    }

    /**
     * Null is accepted and stops change callbacks.
     */
    public void setDelegate(CropChangeListener delegate){
        this.changeListener = delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        AppMethodBeat.i(24009);
        super.onLayout(changed, left, top, right, bottom);

        //应设置图片后重新设置mask
        if(cropView != null){
            cropView.updateMask();
        }
        AppMethodBeat.o(24009);

    }

    /**
     * Each call starts a new single-thread executor, so fetching and encoding the bitmap stay off
     * the UI thread.
     */
    public void saveBitmap(final String path, final CropListener listener){
        AppMethodBeat.i(24010);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            public void run() {
                AppMethodBeat.i(23991);
                Bitmap bitmap = getBitmap();
                saveToFile(bitmap, path, listener);
                AppMethodBeat.o(23991);
            }
        });
        AppMethodBeat.o(24010);
    }

    /**
     * Returns without any callback when no context is available.
     */
    private void saveToFile(Bitmap bitmap, final String path, final CropListener listener){
        AppMethodBeat.i(24011);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(24011);
            return;
        }
        OutputStream output = null;
        try {
            // The path is opened as a file Uri through the content resolver; a
            // FileNotFoundException here goes to the catch branch.
            output = context.getContentResolver().openOutputStream(Uri.fromFile(new File(path)));
            // A null or recycled bitmap writes nothing, but onSaved is still posted; the bitmap is
            // recycled after compressing and must not be used afterwards.
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                bitmap.recycle();
            }
            if(listener != null) {
                // Callbacks are posted to the main looper because this method runs on the worker
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                                                             public void run() {
                                                                 PhotoCropView.notifySuccess(path, listener);
                                                             }
                                                         }

                );
            }
        } catch (final FileNotFoundException e) {
            // Only FileNotFoundException is caught; other exceptions leave the worker after the
            // finally block runs.
            e.printStackTrace();
            if(listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                                                             public void run() {
                                                                 PhotoCropView.notifyError(listener, e);
                                                             }
                                                         }

                );
            }
        } finally {
            // Runs on every path; output is still null here if opening the stream failed.
            ImageCropper.closeQuietly(output);
            AppMethodBeat.o(24011);
        }
    }

    /**
     * Runs on the main thread, posted from the catch branch of saveToFile.
     */
    private static void notifyError(final CropListener listener, final FileNotFoundException e) {
        AppMethodBeat.i(24012);
        listener.onError(e);
        AppMethodBeat.o(24012);
    }

    /**
     * Rebuilds the file Uri from the path for the listener; runs on the main thread.
     */
    private static void notifySuccess(final String path, final CropListener listener) {
        AppMethodBeat.i(24013);
        listener.onSaved(Uri.fromFile(new File(path)), path);
        AppMethodBeat.o(24013);
    }
}
