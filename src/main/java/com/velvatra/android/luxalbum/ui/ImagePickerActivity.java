/*
 * Shows an Android picker for images or videos from the device albums, driven by settings on the
 * shared AlbumConfig singleton. initViews adds either a video fragment or an album grid fragment
 * and observes album lists from a ViewModel. Albums load once storage permission is granted, or on
 * a later resume if permission was granted meanwhile. A selection passed to onPickerDataReady
 * drives the next, preview and paint controls. Next either crops the selection and opens a crop
 * preview, or returns the selection to the caller; back returns it too. Results from the preview,
 * crop preview and paint screens go to the grid fragment.
 */
package com.velvatra.android.luxalbum.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AlbumListAdapter;
import res.R;
import app.util4.CollectionUtils;
import app.util4.LocationUtils;
import app.util4.ScreenUtils;
import cache.AlbumCursorHolder;
import album.SelectedCollection;
import uiutils.ActivityUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.luxalbum.crop.AlbumLoadCallback;
import com.velvatra.android.luxalbum.crop.CropHelper;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.video.VideoFragment;
import com.tg.imagepicker.main.imagepicker.widget.AlbumPopupWindow;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.lux.widget.dialog.AppHelper;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.util.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends BaseAppCompatActivity {
   public static final String EXTRA_DATA = "DATA";
   public static final int RESULT_CROP = 122;
   public static final int RESULT_BACK = 123;
   public static final int RESULT_PICK = 121;
   /**
    * Shown while cropping runs; the crop callback dismisses it only if it is still visible.
    */
   private PreviewDialog cropLoadingDialog;
   // Set once albums are loaded after the permission grant, so onResume does not load them again
   private boolean pendingLoad;
   private AlbumLoaderViewModel viewModel;
   /**
    * Stays null until onPickerDataReady supplies a selection; next and back skip their result work
    * while it is null.
    */
   private SelectedCollection pickerResult;
   private LinearLayout albumLayout;
   private ConstraintLayout anchorLayout;
   private TextView albumNameText;
   private TextView nextButtonText;
   private ConstraintLayout titleBar;
   private TextView backText;
   private TextView previewText;
   private TextView filterText;
   private TextView paintText;
   private LinearLayout selectLayout;
   private View selectBox;
   private ConstraintLayout bottomLayout;
   private TextView hintText;
   private LuxButton confirmButton;
   private FrameLayout dimLayout;
   private LuxIconFont arrowIcon;
   private LinearLayout loadingLayout;
   /**
    * Built on the first popup show and reused on later shows.
    */
   private AlbumPopupWindow albumPopup;
   /**
    * Stays null in video-only mode, where a VideoFragment is added instead.
    */
   private AlbumFragment pickerFragment;

   @Override
   protected boolean isImmersiveStatusBar() {
      return true;
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      AppMethodBeat.at(this, hasFocus);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_image_picker;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      AppMethodBeat.i(8124);
      super.onCreate(savedInstanceState);
      if (AlbumConfig.getInstance().isAnimationEnabled()) {
         // Sets the enter animation for this screen as it opens; skipped when AlbumConfig disables
         // animations.
         this.overridePendingTransition(R.anim.picker_enter, R.anim.picker_hold);
      }

      // Without an initialized AlbumConfig the screen closes at once.
      if (!AlbumConfig.getInstance().initialized) {
         this.finish();
      }

      AppMethodBeat.o(8124);
   }

   @Override
   public void finish() {
      AppMethodBeat.i(8126);
      super.finish();
      // overridePendingTransition must follow super.finish() directly to apply the exit animation
      // to this close.
      if (AlbumConfig.getInstance().isAnimationEnabled()) {
         this.overridePendingTransition(R.anim.picker_hold, R.anim.picker_exit);
      }

      AppMethodBeat.o(8126);
   }

   @Override
   protected void initViews() {
      AppMethodBeat.i(8129);
      super.initViews();
      // The status bar is translucent, so the title bar is padded below by the status bar height
      // to keep it clear of it.
      StatusBarUtils.INSTANCE.setTranslucentStatus(this);
      this.albumLayout = (LinearLayout)this.findViewById(R.id.album_layout);
      this.anchorLayout = (ConstraintLayout)this.findViewById(R.id.anchor_layout);
      this.albumNameText = (TextView)this.findViewById(R.id.album_name);
      this.arrowIcon = (LuxIconFont)this.findViewById(R.id.arrow_icon);
      this.nextButtonText = (TextView)this.findViewById(R.id.next_button);
      this.titleBar = (ConstraintLayout)this.findViewById(R.id.title_bar);
      this.backText = (TextView)this.findViewById(R.id.back);
      this.previewText = (TextView)this.findViewById(R.id.preview);
      this.paintText = (TextView)this.findViewById(R.id.paint);
      this.filterText = (TextView)this.findViewById(R.id.filter);
      this.selectLayout = (LinearLayout)this.findViewById(R.id.select_layout);
      this.selectBox = this.findViewById(R.id.select_box);
      this.dimLayout = (FrameLayout)this.findViewById(R.id.dim_layout);
      this.bottomLayout = (ConstraintLayout)this.findViewById(R.id.bottom_layout);
      this.hintText = (TextView)this.findViewById(R.id.hint);
      this.confirmButton = (LuxButton)this.findViewById(R.id.confirm_button);
      this.loadingLayout = (LinearLayout)this.findViewById(R.id.loading_layout);
      AppHelper.setPaddingTop(this.titleBar, StatusBarUtils.getStatusBarHeight(this.getAppContext()));
      // Starts with no selection, so next and preview are disabled and paint is off until a
      // selection arrives.
      this.updateNextButton(0);
      this.updateAlbumTitle();
      this.refreshBottomBar();
      this.bindClickListeners();
      Bundle defaultBundle = this.getIntent().getBundleExtra("extra_default_bundle");
      // Video-only mode never creates the album grid fragment, so pickerFragment stays null.
      if (AlbumConfig.getInstance().videoOnly) {
         ActivityUtils.addFragment(this.getSupportFragmentManager(), new VideoFragment(), R.id.fragment_container);
      } else {
         this.pickerFragment = AlbumFragment.newInstance(defaultBundle);
         ActivityUtils.addFragment(this.getSupportFragmentManager(), this.pickerFragment, R.id.fragment_container);
      }

      // ViewModelProviders.of(this) scopes the ViewModel to this activity, so loaded albums
      // outlive a configuration change.
      this.viewModel = (AlbumLoaderViewModel)ViewModelProviders.of(this).get(AlbumLoaderViewModel.class);
      this.viewModel.albums.observe(this, new Observer() {
         @Override
         public void onChanged(Object albums) {
            AppMethodBeat.i(7806);
            this.onAlbumsChanged((List)albums);
            AppMethodBeat.o(7806);
         }

         public void onAlbumsChanged(List<Album> albums) {
            AppMethodBeat.i(7804);
            // An empty or missing list leaves the album switcher without a click listener, so
            // tapping the album name does nothing.
            if (CollectionUtils.isEmpty(albums)) {
               AppMethodBeat.o(7804);
               return;
            }

            // The first album in the list becomes the current album, and the switcher is only
            // wired once albums exist.
            AlbumConfig.getInstance().currentAlbum = albums.get(0);
            ImagePickerActivity.this.albumLayout.setOnClickListener(view -> this.onAlbumLayoutClick(albums, view));
            AppMethodBeat.o(7804);
         }

         private void onAlbumLayoutClick(List<Album> albums, View view) {
            AppMethodBeat.i(7808);
            ImagePickerActivity.this.showAlbumPopup(albums);
            // Visibility 0 is View.VISIBLE; the dim layer is hidden again in hideAlbumPopup when
            // the popup is dismissed.
            ImagePickerActivity.this.dimLayout.setVisibility(0);
            AppMethodBeat.o(7808);
         }
      });
      // A single-pick setup hides the bottom bar (8 is View.GONE); any other limit shows it.
      if (AlbumConfig.getInstance().maxSelectable == 1) {
         this.bottomLayout.setVisibility(8);
      } else {
         this.bottomLayout.setVisibility(0);
      }

      // Requested last, because the grant callback uses viewModel, which must already exist.
      PermissionHelper.INSTANCE.requestStoragePermission(this, () -> this.onPermissionGranted(), () -> this.onPermissionDenied(), false);
      AppMethodBeat.o(8129);
   }

   private void onPermissionGranted() {
      AppMethodBeat.i(8163);
      // A grant hides the loading layout and starts the album load; a denial shows that layout
      // instead.
      this.loadingLayout.setVisibility(8);
      this.viewModel.loadAlbums();
      this.pendingLoad = true;
      AppMethodBeat.o(8163);
   }

   private void onPermissionDenied() {
      AppMethodBeat.i(8161);
      this.loadingLayout.setVisibility(0);
      AppMethodBeat.o(8161);
   }

   private void refreshBottomBar() {
      AppMethodBeat.i(8131);
      EditType fullEdit = EditType.FULL_EDIT;
      EditType currentType = AlbumConfig.getInstance().editType;
      boolean showSelect = false;
      boolean isFullEdit;
      // Full-edit mode picks a different text color list and next-button background, and is the
      // only mode where paint is shown.
      if (fullEdit == currentType) {
         isFullEdit = true;
      } else {
         isFullEdit = false;
      }

      ColorStateList textColors = EnvironmentService.getInstance().getContext().getResources().getColorStateList(isFullEdit ? R.color.picker_text_full_edit : R.color.picker_text);
      this.previewText.setTextColor(textColors);
      this.paintText.setTextColor(textColors);
      this.filterText.setTextColor(textColors);
      TextView paintView = this.paintText;
      byte paintVisibility;
      if (isFullEdit) {
         paintVisibility = 0;
      } else {
         paintVisibility = 8;
      }

      paintView.setVisibility(paintVisibility);
      TextView nextView = this.nextButtonText;
      int value;
      if (isFullEdit) {
         value = R.drawable.bg_next_full_edit;
      } else {
         value = R.drawable.bg_next;
      }

      nextView.setBackgroundResource(value);
      // Every refresh resets the select box to unselected; tapping the select layout then flips
      // it.
      this.selectBox.setSelected(false);
      LinearLayout selectView = this.selectLayout;
      // The select layout is visible only when AlbumConfig.showSelectLayout is set.
      if (AlbumConfig.getInstance().showSelectLayout) {
         showSelect = true;
      }

      if (showSelect) {
         value = 0;
      } else {
         value = 8;
      }

      selectView.setVisibility(value);
      this.selectLayout.setOnClickListener(this::toggleSelected);
      AppMethodBeat.o(8131);
   }

   private void toggleSelected(View view) {
      AppMethodBeat.i(8160);
      // XOR with true flips the flag: selected becomes unselected and back.
      this.selectBox.setSelected(this.selectBox.isSelected() ^ true);
      AppMethodBeat.o(8160);
   }

   private void updateAlbumTitle() {
      AppMethodBeat.i(8132);
      Album album = AlbumConfig.getInstance().currentAlbum;
      // With no current album yet, the title falls back to a fixed default label.
      if (album != null) {
         this.albumNameText.setText(album.getDisplayName(this));
      } else {
         this.albumNameText.setText("相机胶卷");
      }

      AppMethodBeat.o(8132);
   }

   private void bindClickListeners() {
      AppMethodBeat.i(8133);
      this.nextButtonText.setOnClickListener(this::onNextClick);
      this.backText.setOnClickListener(this::onBackClick);
      this.previewText.setOnClickListener(this::onPreviewClick);
      // The confirm handler is static: it only opens the system app settings, where storage
      // permission can be granted; onResume then loads albums on return.
      this.confirmButton.setOnClickListener((View view)-> {
        onConfirmClick(view);
      });
      this.paintText.setOnClickListener(this::onPaintClick);
      AppMethodBeat.o(8133);
   }

   private void onNextClick(View view) {
      AppMethodBeat.i(8159);
      // With no selection yet the tap does nothing.
      if (this.pickerResult != null) {
         Intent intent;
         // Crop mode crops every selected item in the background, with a config sized by the
         // selection count; the callback runs the rest.
         if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
            this.cropLoadingDialog = PreviewDialog.Factory.newInstance();
            this.cropLoadingDialog.show(this.getSupportFragmentManager());
            CropHelper.crop(EnvironmentService.getInstance().getContext(), this.pickerResult.getItems(), CropHelper.buildCropConfig(EnvironmentService.getInstance().getContext(), this.pickerResult.count()), new AlbumLoadCallback() {
               @Override
               public void onLoaded(ArrayList<AlbumItem> items) {
                  AppMethodBeat.i(7867);
                  // The dialog may already be gone, so it is dismissed only when still shown.
                  if (ImagePickerActivity.this.cropLoadingDialog != null && ImagePickerActivity.this.cropLoadingDialog.isVisible()) {
                     ImagePickerActivity.this.cropLoadingDialog.dismiss();
                  }

                  // The cropped items replace the selection. The first cropped
                  // item opens the preview under request 27.
                  ImagePickerActivity.this.pickerResult.setItems(items, 0);
                  CropPreViewImageActivity.start(ImagePickerActivity.this, ImagePickerActivity.this.pickerResult.toBundle(), (AlbumItem)items.get(0), 27);
                  AppMethodBeat.o(7867);
               }

               @Override
               public void onError(Exception e) {
               }
            });
         } else {
            intent = new Intent();
            intent.putExtra("extra_result_bundle", this.pickerResult.toBundle());
            intent.putExtra("extra_result_bundle_list", (ArrayList) this.pickerResult.getPaths());
            // Same value as RESULT_PICK. The selection bundle goes under "extra_result_bundle", its
            // paths under "extra_result_bundle_list", as the album grid hands a multi-pick back.
            this.setResult(121, intent);
            this.finish();
         }
      }
      AppMethodBeat.o(8159);
   }

   private void onBackClick(View view) {
      AppMethodBeat.i(8158);
      this.onBackPressed();
      AppMethodBeat.o(8158);
   }

   private void onPreviewClick(View view) {
      AppMethodBeat.i(8157);
      // Opens the preview on the first selected item under request code 26, which onActivityResult
      // forwards to the grid fragment.
      PreviewActivity.startFromActivity(this, this.pickerResult.toBundle(),(AlbumItem) (this.pickerResult.getItems()).get(0), 26);
      AppMethodBeat.o(8157);
   }

   private static void onConfirmClick(View view) {
      AppMethodBeat.i(8156);
      // Opens the app's system settings screen.
      LocationUtils.openAppSettings();
      AppMethodBeat.o(8156);
   }

   private void onPaintClick(View view) {
      AppMethodBeat.i(8155);
      Intent intent = new Intent(this, PaintActivity.class);
      Bundle bundle = new Bundle();
      // Paint edits one item only, the first in the selection, which is why updateNextButton
      // enables paint just for a count of 1.
      bundle.putParcelable("input_albumitem", (Parcelable)(this.pickerResult.getItems()).get(0));
      intent.putExtras(bundle);
      // Request code 30 is forwarded to the grid fragment in onActivityResult.
      this.startActivityForResult(intent, 30);
      AppMethodBeat.o(8155);
   }

   private Context getAppContext() {
      AppMethodBeat.i(8134);
      Context context = EnvironmentService.getInstance().getContext();
      AppMethodBeat.o(8134);
      return context;
   }

   private void showAlbumPopup(List<Album> albums) {
      AppMethodBeat.i(8136);
      if (this.albumPopup == null) {
         // The popup spans the full screen width and 75% of its height, e.g. a 2000 px screen
         // gives (int)(2000 * 0.75) = 1500 px; its dismissal runs hideAlbumPopup.
         this.albumPopup = (new AlbumPopupWindow.Builder(this)).setLayoutResId(R.layout.popup_album_list).setFocusable(true).setOutsideTouchable(true).setDimBackground(true).setSize(ScreenUtils.getScreenWidth(), (int)(ScreenUtils.getScreenHeight() * 0.75)).setOnDismissListener(this::hideAlbumPopup).build();
      }

      this.albumPopup.showAsDropDown(this.anchorLayout);
      // rotationBy is relative, so the end listener pins the arrow at exactly 180 degrees even if
      // a previous rotation was still running.
      ViewPropertyAnimator animator = this.arrowIcon.animate().rotationBy(180.0F);
      animator.setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            AppMethodBeat.i(7959);
            ImagePickerActivity.this.arrowIcon.setRotation(180.0F);
            AppMethodBeat.o(7959);
         }
      });
      animator.start();
      // Tapping the popup background dismisses it, which in turn runs hideAlbumPopup.
      this.albumPopup.findViewById(R.id.popup_background).setOnClickListener(this::onNavigationClick);
      RecyclerView recyclerView = (RecyclerView)this.albumPopup.findViewById(R.id.album_recycler);
      // A fresh adapter is built on each show and filled with the list captured when the albums
      // arrived.
      AlbumListAdapter adapter = new AlbumListAdapter();
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(adapter);
      adapter.setNewData(albums);
      adapter.setOnItemClickListener((clickedAdapter, itemView, position)-> {
        onAlbumItemClick(adapter, clickedAdapter, itemView, position);
      });
      AppMethodBeat.o(8136);
   }

   private void hideAlbumPopup() {
      AppMethodBeat.i(8154);
      // Rotates the arrow back and pins it at exactly 0 degrees on end, mirroring showAlbumPopup.
      ViewPropertyAnimator animator = this.arrowIcon.animate().rotationBy(-180.0F);
      animator.setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            AppMethodBeat.i(7913);
            ImagePickerActivity.this.arrowIcon.setRotation(0.0F);
            AppMethodBeat.o(7913);
         }
      });
      animator.start();
      this.dimLayout.setVisibility(8);
      AppMethodBeat.o(8154);
   }

   private void onNavigationClick(View view) {
      AppMethodBeat.i(8153);
      this.albumPopup.dismissPopup();
      AppMethodBeat.o(8153);
   }

   private void onAlbumItemClick(AlbumListAdapter albumAdapter, BaseQuickAdapter adapter, View view, int position) {
      AppMethodBeat.i(8151);
      Album album = (Album)albumAdapter.getItem(position);
      // A valid pick becomes the current album, updates the title and asks the ViewModel to load
      // that album's media; the popup closes either way.
      if (album != null) {
         AlbumConfig.getInstance().currentAlbum = album;
         this.updateAlbumTitle();
         this.viewModel.onAlbumSelected(album);
      }

      if (this.albumPopup != null) {
         this.albumPopup.dismissPopup();
      }

      AppMethodBeat.o(8151);
   }

   public void updateNextButton(int count) {
      AppMethodBeat.i(8139);
      boolean paintEnabled = false;
      // The label depends on the mode: crop mode shows a fixed next label; full-edit mode formats
      // the count against maxSelectable; other modes show the count in parentheses, e.g. count 3
      // gives the fixed label followed by (3).
      if (count > 0) {
         if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
            this.nextButtonText.setText("下一步");
         } else if (AlbumConfig.getInstance().editType == EditType.FULL_EDIT) {
            this.nextButtonText.setText(ResourceUtilsKt.formatString(R.string.picker_send_count, count, AlbumConfig.getInstance().maxSelectable));
         } else {
            this.nextButtonText.setText("完成(" + count + ")");
         }

         this.nextButtonText.setEnabled(true);
         this.previewText.setEnabled(true);
      } else {
         if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
            this.nextButtonText.setText("下一步");
         } else if (AlbumConfig.getInstance().editType == EditType.FULL_EDIT) {
            this.nextButtonText.setText("发送");
         } else {
            this.nextButtonText.setText("完成(0)");
         }

         // With nothing selected, next and preview are disabled, since both read the selection's
         // items.
         this.nextButtonText.setEnabled(false);
         this.previewText.setEnabled(false);
      }

      TextView paintView = this.paintText;
      // Paint is enabled only for exactly one item, e.g. counts 0 and 2 both disable it.
      if (count == 1) {
         paintEnabled = true;
      }

      paintView.setEnabled(paintEnabled);
      AppMethodBeat.o(8139);
   }

   public void onPickerDataReady(SelectedCollection collection) {
      AppMethodBeat.i(8141);
      // The stored collection is what next, preview, paint and back read from.
      this.pickerResult = collection;
      this.updateNextButton(collection.count());
      AppMethodBeat.o(8141);
   }

   private boolean hasStoragePermission() {
      AppMethodBeat.i(8142);
      boolean granted;
      // 0 is PackageManager.PERMISSION_GRANTED.
      if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
         granted = true;
      } else {
         granted = false;
      }

      AppMethodBeat.o(8142);
      return granted;
   }

   @Override
   protected void onResume() {
      AppMethodBeat.i(8144);
      super.onResume();
      // A missing ViewModel only hides the loading layout.
      if (this.viewModel != null) {
         List albums = (List)this.viewModel.albums.getValue();
         // Permission may have been granted in the system settings meanwhile
         if (this.hasStoragePermission() && albums == null && !this.pendingLoad) {
            this.loadingLayout.setVisibility(8);
            this.viewModel.loadAlbums();
         }
      } else {
         this.loadingLayout.setVisibility(8);
      }

      // The flag is cleared on every resume, so only the resume right after a grant skips the
      // load.
      this.pendingLoad = false;
      AppMethodBeat.o(8144);
   }

   @Override
   protected void onDestroy() {
      AppMethodBeat.i(8146);
      super.onDestroy();
      // The album cursor cache is shared through a singleton and is cleared when this screen is
      // destroyed.
      AlbumCursorHolder.getInstance().clear();
      AppMethodBeat.o(8146);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      AppMethodBeat.i(8148);
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is Activity.RESULT_OK; a successful result for request 8193 is passed on unchanged and
      // the picker closes.
      if (requestCode == 8193 && resultCode == -1) {
         this.setResult(-1, data);
         this.finish();
      }

      // Results from preview (26), crop preview (27) and paint (30) go to the grid fragment, which
      // handles the edited or confirmed items.
      if (requestCode == 26 || requestCode == 27 || requestCode == 30) {
         this.pickerFragment.onActivityResult(requestCode, resultCode, data);
      }

      AppMethodBeat.o(8148);
   }

   @Override
   public void onBackPressed() {
      AppMethodBeat.i(8150);
      // The result must be set before super.onBackPressed() finishes the activity, so the caller
      // gets the current selection under code 123.
      if (this.pickerResult != null) {
         Intent intent = new Intent();
         intent.putExtra("extra_result_bundle", this.pickerResult.toBundle());
         this.setResult(123, intent);
      }

      super.onBackPressed();
      AppMethodBeat.o(8150);
   }
}
