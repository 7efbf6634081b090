/*
 * ButterKnife-style binder for CropPreViewImageActivity that fills only viewPager and tvComplete;
 * pageCounter is set by the activity. Unbind clears both fields and throws if it is called twice.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class CropPreViewImageActivity_ViewBinding implements Unbinder {
  private CropPreViewImageActivity target;

  public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target) {
    this(target, target.getWindow().getDecorView());
      AppMethodBeat.i(9683);
      AppMethodBeat.o(9683);
  }

  public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target, View source) {
      AppMethodBeat.i(9684);
    this.target = target;

    // Both lookups are required and throw if the id is missing or the type does not match.
    target.viewPager = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.tv_complete, "field 'tvComplete'", TextView.class);
      AppMethodBeat.o(9684);
  }

  @Override
  public void unbind() {
      AppMethodBeat.i(9685);
    CropPreViewImageActivity target = this.target;
    // A cleared target means a repeated unbind, which is rejected with an exception.
    if (target == null) {
        IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(9685);
        throw exception;
    }
    this.target = null;

    // Only the two bound fields are nulled; pageCounter keeps its reference.
    target.viewPager = null;
    target.tvComplete = null;
      AppMethodBeat.o(9685);
  }
}
