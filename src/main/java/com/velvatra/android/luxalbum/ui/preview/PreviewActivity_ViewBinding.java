/*
 * Wires PreviewActivity's view fields to views found by id, and clears them again. The
 * one-argument constructor searches under the activity window's decor view. The two-argument
 * constructor fills eleven fields through the library helper, which throws when a required view is
 * missing. unbind nulls the same fields and the stored target, so a second unbind throws rather
 * than running again.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.widget.CheckView;

import resource.AlbumResIds.AlbumIds;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // All lookups happen in the delegated constructor, before the i/o pair below runs.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(10149);
    AppMethodBeat.o(10149);
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    AppMethodBeat.i(10150);
    // Kept so unbind can reach the fields; a non-null value marks the binding as live.
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, AlbumIds.view_pager, "field 'viewPager'", ViewPager2.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, AlbumIds.top_toolbar, "field 'mTopToolbar'", FrameLayout.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, AlbumIds.bottom_toolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
    target.rVSelectList = Utils.findRequiredViewAsType(source, AlbumIds.rv_select_list, "field 'rVSelectList'", RecyclerView.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, AlbumIds.check_view, "field 'mCheckView'", CheckView.class);
    target.flBack = Utils.findRequiredViewAsType(source, AlbumIds.fl_back, "field 'flBack'", FrameLayout.class);
    target.tv_crop = Utils.findRequiredViewAsType(source, AlbumIds.tv_crop, "field 'tv_crop'", TextView.class);
    target.tv_check = Utils.findRequiredViewAsType(source, AlbumIds.tv_check, "field 'tv_check'", TextView.class);
    target.frCheckedView = Utils.findRequiredViewAsType(source, AlbumIds.fr_checked_view, "field 'frCheckedView'", LinearLayout.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.viewCheckIcon = Utils.findRequiredView(source, AlbumIds.view_check_icon, "field 'viewCheckIcon'");
    target.tvNextStep = Utils.findRequiredViewAsType(source, AlbumIds.tv_next_step, "field 'tvNextStep'", TextView.class);
    AppMethodBeat.o(10150);
  }

  @Override
  public void unbind() {
    AppMethodBeat.i(10151);
    // The local copy lets the code below still reach the activity after the field is cleared.
    PreviewActivity target = this.target;
    if (target == null) {
      // A null target means unbind already ran; o is called before the throw so the i/o pair also
      // closes on this exit.
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(10151);
      throw localIllegalStateException;
    }
    // Cleared before the fields so a repeated call hits the check above.
    this.target = null;

    target.viewPager = null;
    target.mTopToolbar = null;
    target.mBottomToolbar = null;
    target.rVSelectList = null;
    target.mCheckView = null;
    target.flBack = null;
    target.tv_crop = null;
    target.tv_check = null;
    target.frCheckedView = null;
    target.viewCheckIcon = null;
    target.tvNextStep = null;
    AppMethodBeat.o(10151);
  }
}
