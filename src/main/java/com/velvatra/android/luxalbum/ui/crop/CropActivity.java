/*
 * Lets the user crop one image and hands the saved crop back to the caller. The image comes from
 * an album item or a URI in the launching intent, is loaded through CropImageLoader into a temp
 * file in the app cache, and is shown in the PhotoCropView. Confirm saves the crop through
 * saveToFile and returns its URI with RESULT_OK. Cancel closes the screen without setting a
 * result. The loader callback fills resultPath, so confirm depends on the load having finished.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback;
import com.velvatra.android.luxalbum.crop.CropImageLoader;
import com.velvatra.android.luxalbum.crop.PhotoCropView;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.StatusBarUtils;

import java.io.File;

import resource.AlbumResIds;

import callback.CropResultCallback;

public class CropActivity extends BaseAppCompatActivity
{
    /**
     * Intent keys: input URI or album item picks the image, crop ratio overrides the configured
     * ratio, and output URI carries the saved crop back in the result.
     */
    public static final String EXTRA_INPUT_URI = "input_uri";
    public static final String EXTRA_OUTPUT_URI = "output_uri";
    public static final String EXTRA_CROP_RATIO = "crop_ratio";
    public static final String EXTRA_INPUT_ALBUM_ITEM = "input_albumitem";
    /**
     * Start of each temp file name; buildTempUri appends the current time in milliseconds and
     * ".jpg".
     */
    public static final String FILE_NAME_PREFIX = "imagecrop";
    /**
     * Both paths are set only by the loader's onLoaded callback, so resultPath stays null until
     * the image has loaded; cropImage passes it to saveToFile as the output location.
     */
    private String sourcePath;
    private String resultPath;

    @BindView(AlbumResIds.AlbumIds.photo_crop_view)
    PhotoCropView photoCropView;

    @BindView(AlbumResIds.AlbumIds.view_rotate)
    View viewRotate;

    @BindView(AlbumResIds.AlbumIds.iv_rotate)
    ImageView ivRotate;

    @BindView(AlbumResIds.AlbumIds.iv_cancel)
    View ivCancel;

    @BindView(AlbumResIds.AlbumIds.iv_confirm)
    View ivConfirm;

    @BindView(AlbumResIds.AlbumIds.tv_reset)
    TextView tvReset;

    @BindView(AlbumResIds.AlbumIds.place_view)
    View placeview;

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(9286);
        // The window is made fullscreen here as a side effect of supplying the layout id.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = AlbumResIds.AlbumLayouts.activity_crop;
        AppMethodBeat.o(9286);
        return layoutId;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9289);
        super.initViews();
        // The placeholder is given the status bar's height, which reserves that strip at the top
        // of the immersive layout.
        ViewGroup.LayoutParams layoutParams = placeview.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        placeview.setLayoutParams(layoutParams);

        // Loading reports through a callback that stores the paths and shows the bitmap.
        handleIntent(getIntent());

        bindListeners();

        // While the crop view reports it is working, the reset text is disabled so a reset can't
        // start in the middle of that work.
        photoCropView.setDelegate(working -> updateEventBus(working));

        // The rotate controls appear only when AlbumConfig enables rotation; otherwise both are
        // GONE, so they take no space.
        if(AlbumConfig.getInstance().isRotateEnabled()){
            viewRotate.setVisibility(View.VISIBLE);
            ivRotate.setVisibility(View.VISIBLE);
        }else{
            viewRotate.setVisibility(View.GONE);
            ivRotate.setVisibility(View.GONE);
        }

        AppMethodBeat.o(9289);
    }

    private void updateEventBus(boolean working) {
        AppMethodBeat.i(9307);
        tvReset.setEnabled(!working);
        AppMethodBeat.o(9307);
    }
    private void bindListeners() {
        AppMethodBeat.i(9290);
        // The rotate area calls the crop view's reset(), while the reset text calls
        // resetRotation().
        viewRotate.setOnClickListener(view -> onRotateClicked(view));
        ivCancel.setOnClickListener(view -> onCancelClicked(view));
        ivConfirm.setOnClickListener(view -> onConfirmClicked(view));
        tvReset.setOnClickListener(view -> onNavigationClick(view));
        AppMethodBeat.o(9290);
    }

    private void onRotateClicked(View view) {
        AppMethodBeat.i(9306);
        photoCropView.reset();
        AppMethodBeat.o(9306);
    }

    private void onCancelClicked(View view) {
        //点击取消
        AppMethodBeat.i(9304);
        // No setResult call is made, so the caller receives Android's default RESULT_CANCELED.
        finish();
        AppMethodBeat.o(9304);
    }

    private void onConfirmClicked(View view) {
        //裁剪图片
        AppMethodBeat.i(9302);
        cropImage();
        AppMethodBeat.o(9302);
    }

    private void onNavigationClick(View view) {
        //还原操作
        AppMethodBeat.i(9300);
        photoCropView.resetRotation();
        AppMethodBeat.o(9300);
    }

    private void cropImage() {
        AppMethodBeat.i(9292);
        // saveToFile writes to resultPath; on success the URI it reports becomes the activity
        // result.
        photoCropView.saveToFile(resultPath, new CropResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                AppMethodBeat.i(9146);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable(EXTRA_OUTPUT_URI, uri);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                AppMethodBeat.o(9146);
            }

            @Override
            public void onError(Exception error) {
                // A failed save is only logged; the activity stays open and no result is set.
                AppMethodBeat.i(9147);
                Log.e(simpleName, "onError: " + error.getMessage());
                AppMethodBeat.o(9147);
            }
        });
        AppMethodBeat.o(9292);
    }

    private Uri buildTempUri() {
        AppMethodBeat.i(9294);
        // 导入到私有目录/cache/tmpcrop
        String imageFileName = FILE_NAME_PREFIX + System.currentTimeMillis();
        String saveName = imageFileName + ".jpg";
        String savePath = this.getCacheDir().getPath() + File.separator
                + "tmpcrop";
        File dir = new File(savePath);
        // The tmpcrop folder is created on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, saveName);
        Uri uri = Uri.fromFile(file);
        AppMethodBeat.o(9294);
        return uri;
    }

    private void handleIntent(Intent intent) {
        AppMethodBeat.i(9296);
        // A ratio of 0, which is also the value when the extra is absent, leaves AlbumConfig's
        // current cropRatio in place. A value such as 1.0f replaces it for the shared config.
        if (intent.getFloatExtra(EXTRA_CROP_RATIO, 0) != 0) {
            AlbumConfig.getInstance().cropRatio = intent.getFloatExtra(EXTRA_CROP_RATIO, 0);
        }
        // When both extras are present, the album item's URI wins over the plain input URI.
        Uri sourceUri = intent.getParcelableExtra(EXTRA_INPUT_ALBUM_ITEM) == null ? (Uri) intent.getParcelableExtra(EXTRA_INPUT_URI) : ((AlbumItem) intent.getParcelableExtra(EXTRA_INPUT_ALBUM_ITEM)).getUri();
        Uri targetUri = buildTempUri();
        CropImageLoader.loadBitmap(EnvironmentService.getInstance().getContext(), sourceUri, targetUri, new BitmapLoadCallback() {
            @Override
            public void onLoaded(final Bitmap bitmap, String sourcePath, String resultPath) {
                AppMethodBeat.i(9230);
                CropActivity.this.sourcePath = sourcePath;
                CropActivity.this.resultPath = resultPath;
                showBitmap(bitmap);
                AppMethodBeat.o(9230);
            }

            @Override
            public void onFailure(Exception error) {
                AppMethodBeat.i(9231);
                Log.e(simpleName, "onFailure: setImageUri", error);
                AppMethodBeat.o(9231);
            }
        });
        AppMethodBeat.o(9296);
    }

    private void showBitmap(final Bitmap bitmap){
        AppMethodBeat.i(9298);
        // The bitmap is set first, then any rotation is cleared before the view is made visible
        // and fully opaque, and rotate() runs last.
        photoCropView.setBitmap(bitmap,0, true,true);
        photoCropView.clearRotation();
        photoCropView.setVisibility(View.VISIBLE);
        photoCropView.setAlpha(1);
        photoCropView.rotate();
        AppMethodBeat.o(9298);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards every focus change along with the activity itself.
        AppMethodBeat.at(this,hasFocus);
    }
}
