/*
 * Binds EditImageActivity's viewPager field to the vp_pager view and clears it again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks the view up by id and required type. unbind nulls both the field and the stored target, so
 * a second call throws.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class EditImageActivity_ViewBinding implements Unbinder {
  private EditImageActivity target;

  public EditImageActivity_ViewBinding(EditImageActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(9869);
      AppMethodBeat.o(9869);
  }

  public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
    AppMethodBeat.i(9870);
    this.target = target;
    
    // The field-name text is used only in the error raised when the view is missing or has a
    // different type.
    target.viewPager = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.vp_pager, "field 'viewPager'", ViewPager2.class);
    AppMethodBeat.o(9870);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(9871);
    EditImageActivity target = this.target;
    // A null target means unbind already ran once.
    if(target == null) {
      IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(9871);
      throw ise;
    } else {
      this.target = null;
      target.viewPager = null;
      AppMethodBeat.o(9871);
    }
  }
}
