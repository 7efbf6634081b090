/*
 * ButterKnife-style binder that fills CropActivity's seven view fields from the layout and clears
 * them again on unbind. The constructors look up each required view by id. Unbind nulls the fields
 * and rejects a second call.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.crop.PhotoCropView;

import resource.AlbumResIds;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  public CropActivity_ViewBinding(CropActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
      AppMethodBeat.i(9376);
      AppMethodBeat.o(9376);
  }

  public CropActivity_ViewBinding(CropActivity target, View source) {
      AppMethodBeat.i(9379);
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is missing or the view has the
    // wrong type. The quoted string names the field in that error message.
    target.photoCropView = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.photo_crop_view, "field 'photoCropView'", PhotoCropView.class);
    target.viewRotate = Utils.findRequiredView(source, AlbumResIds.AlbumIds.view_rotate, "field 'viewRotate'");
    target.ivRotate = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.iv_rotate, "field 'ivRotate'", ImageView.class);
    target.ivCancel = Utils.findRequiredView(source, AlbumResIds.AlbumIds.iv_cancel, "field 'ivCancel'");
    target.ivConfirm = Utils.findRequiredView(source, AlbumResIds.AlbumIds.iv_confirm, "field 'ivConfirm'");
    target.tvReset = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.tv_reset, "field 'tvReset'", TextView.class);
    target.placeview = Utils.findRequiredView(source, AlbumResIds.AlbumIds.place_view, "field 'placeview'");
      AppMethodBeat.o(9379);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(9382);
    CropActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) {
        IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
        // The o call is made before the throw because the throw leaves the method early.
        AppMethodBeat.o(9382);
        throw exception;
    }
    // The target reference is dropped first, so any later unbind sees null and fails.
    this.target = null;

    target.photoCropView = null;
    target.viewRotate = null;
    target.ivRotate = null;
    target.ivCancel = null;
    target.ivConfirm = null;
    target.tvReset = null;
    target.placeview = null;
      AppMethodBeat.o(9382);
  }
}
