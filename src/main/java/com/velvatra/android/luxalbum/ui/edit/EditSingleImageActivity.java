/*
 * Shows a single local photo, given by file path, at full screen width and lets the user ask for
 * it to be deleted. launch puts the path under EXTRA_PATH, and initViews reads it back, loads it
 * with Glide and wires the toolbar and delete controls. The delete icon and the delete text both
 * end in finishWithDeletion, which returns RESULT_DELETE. The toolbar back item and the Back key
 * end in closeWithoutResult instead, which sets no result.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.utils.UriUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.photoview.LuxPhotoView;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import resource.AlbumResIds;

/**
 * 本地相册单张照片的预览界面，可删除该照片
 *
 */
public class EditSingleImageActivity extends BaseAppCompatActivity {

    /**
     * The same key is used to write the path in launch and to read it in initViews.
     */
    public static String EXTRA_PATH = "extra_path";

    /**
     * The result code a caller checks in onActivityResult to learn that the photo should be
     * deleted.
     */
    public static int RESULT_DELETE = 66;

    @BindView(R2.id.photo_view)
    LuxPhotoView photoView;

    @BindView(R2.id.iv_delete)
    ImageView ivDelete;

    @BindView(R2.id.tv_delete)
    TextView tvDelete;

    /**
     * @param activity    当前 Activity
     * @param absolutePath 当前图片路径
     */
    public static void launch(Activity activity, String absolutePath, int requestCode) {
        AppMethodBeat.i(9904);
        Intent intent = new Intent(activity, EditSingleImageActivity.class);
        intent.putExtra(EXTRA_PATH, absolutePath);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(9904);
    }

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.activity_edit_single_image;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9905);
        LuxToolbar toolbar = findViewById(AlbumResIds.AlbumIds.toolbar);
        toolbar.setIconFont("iconfont/yuer_iconfont.ttf").addLeftItem(
                new ToolbarItem(1, AlbumResIds.StringIds.iconfont_back)
                        .setOnClickListener(v -> onBackClick(v)));
        toolbar.setLightStyle(true).setImmersionType(1);

        String absolutePath = getIntent().getStringExtra(EXTRA_PATH);
        loadImage(absolutePath);
        // The icon and the text label both lead to the same deletion result.
        ivDelete.setOnClickListener(v -> onDeleteIconClick(v));
        tvDelete.setOnClickListener(v -> onNavigationClick(v));
        AppMethodBeat.o(9905);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(9911);
        closeWithoutResult();
        AppMethodBeat.o(9911);
    }

    private void loadImage(String absolutePath) {
        // The decode size is the screen width by that width divided by the path's aspect ratio,
        // truncated to int. For example, 1080 wide with ratio 1.5 gives 720 high. dontTransform
        // leaves the bitmap uncropped, and ARGB_8888 keeps full colour.
        Glide.with(this)
                .asBitmap()
                .load(absolutePath)
                .apply(new RequestOptions()
                        .override(DensityUtils2.getScreenWidth(), (int) (DensityUtils2.getScreenWidth() / UriUtils.getAspectRatioFromPath(absolutePath, this)))
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                        .dontTransform())
                .into(photoView);
    }

    private void onDeleteIconClick(View view) {
        AppMethodBeat.i(9910);
        finishWithDeletion();
        AppMethodBeat.o(9910);
    }

    /**
     * Bound to tvDelete in initViews, so despite its name it ends with the deletion result.
     */
    private void onNavigationClick(View view) {
        AppMethodBeat.i(9909);
        finishWithDeletion();
        AppMethodBeat.o(9909);
    }

    private void finishWithDeletion() {
        AppMethodBeat.i(9906);
        Intent intent = new Intent();

        // 照片要被删除，传个空字符串
        intent.putExtra("path", "");
        setResult(RESULT_DELETE, intent);
        finish();
        AppMethodBeat.o(9906);
    }

    /**
     * Back 键返回
     */
    @Override
    public void onBackPressed() {
        AppMethodBeat.i(9907);
        closeWithoutResult();
        AppMethodBeat.o(9907);
    }

    /**
     * 此页只预览、编辑图片，不返回任何东西
     */
    private void closeWithoutResult() {
        // Since setResult is never called, Android reports RESULT_CANCELED to the caller.
        AppMethodBeat.i(9908);
        finish();
        AppMethodBeat.o(9908);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    /**
     * Forwards each window focus change, together with the activity, to AppMethodBeat.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
