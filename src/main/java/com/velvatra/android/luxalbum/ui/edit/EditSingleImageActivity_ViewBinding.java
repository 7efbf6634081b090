/*
 * Binds EditSingleImageActivity's photoView, ivDelete and tvDelete fields to the photo_view,
 * iv_delete and tv_delete views. Each view must have the expected type: LuxPhotoView, ImageView
 * and TextView. The one-argument constructor uses the activity window's decor view as the search
 * root, and the two-argument constructor looks up each view by id. unbind nulls all three fields
 * and the stored target.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

import resource.AlbumResIds;

public class EditSingleImageActivity_ViewBinding implements Unbinder {
  private EditSingleImageActivity target;

  /**
   * Delegates to the two-argument constructor, so all lookups happen there against the whole
   * window.
   */
  public EditSingleImageActivity_ViewBinding(EditSingleImageActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(9933);
      AppMethodBeat.o(9933);
  }

  public EditSingleImageActivity_ViewBinding(EditSingleImageActivity target, View source) {
    AppMethodBeat.i(9935);
    this.target = target;
    
    // The quoted field name appears only in the error raised when a view is missing or has the
    // wrong type.
    target.photoView = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.photo_view, "field 'photoView'", LuxPhotoView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.tv_delete, "field 'tvDelete'", TextView.class);
    AppMethodBeat.o(9935);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(9937);
    EditSingleImageActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException
    // rather than passing silently.
    if(target == null) {
      IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(9937);
      throw ise;
    } else {
      this.target = null;
      target.photoView = null;
      target.ivDelete = null;
      target.tvDelete = null;
      AppMethodBeat.o(9937);
    }
  }
}
