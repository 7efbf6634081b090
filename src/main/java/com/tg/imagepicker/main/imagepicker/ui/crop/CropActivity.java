/*
 * Full-screen crop screen. loadInput reads a source file path from the launching intent, asks for
 * storage permission, and has ImageCropper decode the image at a size derived from the app
 * context, with a new cache file as the output target. The loader's onCropped callback stores the
 * source path, output path and crop result, then hands the bitmap to the crop view. Rotate, reset
 * and confirm act only once the view holds a bitmap; confirm saves to the stored output path,
 * returns the saved Uri and path with RESULT_OK, and finishes. Each method brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o using the same number, and every early return calls o first.
 */
package com.tg.imagepicker.main.imagepicker.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.crop.CropCallback;
import com.tg.imagepicker.main.crop.CropResult;
import com.tg.imagepicker.main.crop.ImageCropper;
import com.tg.imagepicker.main.crop.PhotoCropView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.permission.PermissionHelper;

import resources.ResourceIds;

import java.io.File;

import app.toast.ToastUtils;
import app.log.Logger;

/**
 * 图片裁剪
 */
public class CropActivity extends BaseAppCompatActivity {

    /**
     * EXTRA_INPUT_URI carries a plain file path string rather than a Uri, because loadInput reads
     * it with getStringExtra and wraps it in a File. The two output keys name the extras of the
     * result intent built in onSaved.
     */
    public static final String EXTRA_INPUT_URI = "input_uri";
    public static final String EXTRA_OUTPUT_URI = "output_uri";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    /**
     * createOutputUri appends the current time in milliseconds and ".jpg" to this prefix.
     */
    public static final String FILE_PREFIX = "imagecrop";
    public static final String EXTRA_ALBUM_ITEM = "key_albumitem";

    PhotoCropView cropView;
    ImageView rotateView;
    ImageView closeView;
    ImageView confirmView;
    TextView resetView;

    /**
     * These fields are assigned only in onCropped, and that happens before showBitmap runs, so
     * once the view shows a loaded bitmap the save target in outputPath is already set.
     */
    private String sourcePath;
    private String outputPath;
    private CropResult cropResult;

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(24851);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = ResourceIds.LayoutRes.activity_crop;
        AppMethodBeat.o(24851);
        return layoutId;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24852);
        super.initViews();

        cropView = findViewById(ResourceIds.IdRes.crop_view);
        rotateView = findViewById(ResourceIds.IdRes.crop_rotate);
        closeView = findViewById(ResourceIds.IdRes.crop_close);
        confirmView = findViewById(ResourceIds.IdRes.crop_confirm);
        resetView = findViewById(ResourceIds.IdRes.crop_reset);

        // loadInput needs cropView to be bound first, because its callback calls showBitmap.
        // Clicks that arrive before loading finishes are absorbed by the bitmap guards in each
        // handler.
        loadInput(getIntent());
        setClickListeners();

        // The crop view reports a boolean through this delegate, and setResetEnabled applies its
        // inverse to the reset button.
        cropView.setDelegate(enabled -> setResetEnabled(enabled));

        AppMethodBeat.o(24852);
    }

    private void setResetEnabled(boolean enabled) {
        AppMethodBeat.i(24864);
        // When the delegate reports false, reset is enabled; when it reports true, reset is
        // disabled.
        resetView.setEnabled(!enabled);
        AppMethodBeat.o(24864);
    }

    private void setClickListeners() {
        AppMethodBeat.i(24853);
        rotateView.setOnClickListener(v -> onRotateClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        resetView.setOnClickListener(v -> onResetClick(v));
        AppMethodBeat.o(24853);
    }

    private void onRotateClick(View v) {
        AppMethodBeat.i(24863);
        // If loading has not finished or has failed, there is nothing to rotate, so the click is
        // only logged.
        if (cropView.getBitmap() == null) {
            Logger.log("CropActivity:rotate  photoCropView.getBitmap() == null");
            AppMethodBeat.o(24863);
            return;
        }
        cropView.rotateRight();
        AppMethodBeat.o(24863);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(24862);
        finish();
        AppMethodBeat.o(24862);
    }

    private void onConfirmClick(View v) {
        AppMethodBeat.i(24861);
        // Without a bitmap there is nothing to save, so the screen stays open and no result is
        // set.
        if (cropView.getBitmap() == null) {
            Logger.log("CropActivity:confirm photoCropView.getBitmap() == null");
            AppMethodBeat.o(24861);
            return;
        }
        cropAndSave();
        AppMethodBeat.o(24861);
    }

    private void onResetClick(View v) {
        AppMethodBeat.i(24859);
        if (cropView.getBitmap() == null) {
            Logger.log("CropActivity:reset photoCropView.getBitmap() == null");
            AppMethodBeat.o(24859);
            return;
        }
        cropView.reset();
        AppMethodBeat.o(24859);
    }

    private void cropAndSave() {
        AppMethodBeat.i(24854);
        // The save target is the output path captured in onCropped. The outcome arrives only
        // through the listener.
        cropView.saveBitmap(
                outputPath,
                new PhotoCropView.CropListener() {
                    @Override
                    public void onSaved(Uri uri, String path) {
                        AppMethodBeat.i(24831);
                        Intent intent = new Intent();
                        Bundle extras = new Bundle();
                        extras.putParcelable(EXTRA_OUTPUT_URI, uri);
                        extras.putString(EXTRA_OUTPUT_PATH, path);
                        intent.putExtras(extras);
                        setResult(RESULT_OK, intent);
                        finish();
                        AppMethodBeat.o(24831);
                    }

                    @Override
                    public void onError(Exception e) {
                        AppMethodBeat.i(24833);
                        Logger.e(CropActivity.super.simpleName, "onError: " + e.getMessage());
                        AppMethodBeat.o(24833);
                    }
                });
        AppMethodBeat.o(24854);
    }

    /**
     * Builds a file Uri in the cache directory under "tmpcrop", creating that directory first if
     * it is absent. For example, a clock value of 1000 gives tmpcrop/imagecrop1000.jpg.
     */
    private Uri createOutputUri() {
        AppMethodBeat.i(24855);
        String imageFileName = FILE_PREFIX + System.currentTimeMillis();
        String fileName = imageFileName + ".jpg";
        String path = getCacheDir().getPath() + File.separator + "tmpcrop";
        File storageDir = new File(path);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        Uri outputUri = Uri.fromFile(new File(storageDir, fileName));
        AppMethodBeat.o(24855);
        return outputUri;
    }

    private void loadInput(Intent intent) {
        AppMethodBeat.i(24856);
        String inputPath = intent.getStringExtra(EXTRA_INPUT_URI);
        // If the path is missing or empty, a toast is shown and nothing is loaded. The crop view
        // stays empty, so every button except close does nothing.
        if (TextUtils.isEmpty(inputPath)) {
            ToastUtils.showShortToast("请检查图片是否存在");
            AppMethodBeat.o(24856);
            return;
        }
        Uri inputUri = Uri.fromFile(new File(inputPath));
        // The Uris and size are computed before the permission request so the Runnable can capture
        // them as effectively final locals. The same size is passed for both width and height.
        Uri outputUri = createOutputUri();
        int size = ImageCropper.getOutputSize(EnvironmentService.getInstance().getContext());
        PermissionHelper.INSTANCE.requestStoragePermission(
                this,
                new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24847);
                        ImageCropper.loadImage(
                                EnvironmentService.getInstance().getContext(),
                                inputUri,
                                outputUri,
                                size,
                                size,
                                new CropCallback() {
                                    @Override
                                    public void onCropped(Bitmap cropped, CropResult result, String input, String output) {
                                        AppMethodBeat.i(24841);
                                        sourcePath = input;
                                        outputPath = output;
                                        cropResult = result;
                                        showBitmap(cropped);
                                        AppMethodBeat.o(24841);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        AppMethodBeat.i(24843);
                                        Log.e(CropActivity.super.simpleName, "onFailure: setImageUri", e);
                                        AppMethodBeat.o(24843);
                                    }
                                });
                        AppMethodBeat.o(24847);
                    }
                });
        AppMethodBeat.o(24856);
    }

    private void showBitmap(Bitmap bitmap) {
        AppMethodBeat.i(24857);
        // The bitmap is loaded before recenter so that centering uses the new image. The view is
        // then made visible, fully opaque and redrawn.
        cropView.loadBitmap(bitmap, 0, true, true);
        cropView.recenter();
        cropView.setVisibility(View.VISIBLE);
        cropView.setAlpha(1f);
        cropView.invalidate();
        AppMethodBeat.o(24857);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards the focus change to AppMethodBeat after the base class has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
