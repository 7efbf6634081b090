/*
 * Looks up each view the recording fragment uses in the inflated layout, stores it in the
 * fragment's fields, and attaches debounced click listeners that forward to controlFlash,
 * toggleFacing, switchRecord and back. The four clickable views are also kept here so unbind can
 * detach their listeners. unbind clears the fragment's view fields, and a second call throws
 * because target is already null.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.record.CameraView;

import resource.AlbumResIds.AlbumIds;

public class RecordVideoFragment_ViewBinding implements Unbinder {
  private RecordVideoFragment target;

  private View flashView;

  private View facingView;

  private View recordView;

  private View backView;

  /**
   * The find and cast helpers throw when a view is absent or has the wrong type; the quoted
   * description names the field or method in that message.
   */
  public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
    AppMethodBeat.i(13919);
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, AlbumIds.camera_view, "field 'mCameraView'", CameraView.class);
    // One lookup feeds both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, AlbumIds.iv_flash, "field 'ivFlash' and method 'controlFlash'");
    target.ivFlash = Utils.castView(view, AlbumIds.iv_flash, "field 'ivFlash'", ImageView.class);
    flashView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not, for example, start and stop a take at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(13584);
        target.controlFlash();
        AppMethodBeat.o(13584);
      }
    });
    view = Utils.findRequiredView(source, AlbumIds.iv_facing, "field 'ivFacing' and method 'toggleFacing'");
    target.ivFacing = Utils.castView(view, AlbumIds.iv_facing, "field 'ivFacing'", ImageView.class);
    facingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(13763);
        target.toggleFacing();
        AppMethodBeat.o(13763);
      }
    });
    view = Utils.findRequiredView(source, AlbumIds.btn_record, "field 'btnRecord' and method 'switchRecord'");
    target.btnRecord = Utils.castView(view, AlbumIds.btn_record, "field 'btnRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(13783);
        target.switchRecord();
        AppMethodBeat.o(13783);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, AlbumIds.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, AlbumIds.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, AlbumIds.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordHint = Utils.findRequiredViewAsType(source, AlbumIds.tv_record_hint, "field 'tvRecordHint'", TextView.class);
    target.tvLimitTimeHint = Utils.findRequiredViewAsType(source, AlbumIds.tv_limit_time_hint, "field 'tvLimitTimeHint'", TextView.class);
    // The back view is bound only for its click, so no fragment field is set.
    view = Utils.findRequiredView(source, AlbumIds.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(13915);
        target.back();
        AppMethodBeat.o(13915);
      }
    });
    AppMethodBeat.o(13919);
  }

  /**
   * target is cleared before the fields, so a repeated call fails fast with the
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    AppMethodBeat.i(13920);
    RecordVideoFragment target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(13920);
      throw e;
    }
    this.target = null;

    target.mCameraView = null;
    target.ivFlash = null;
    target.ivFacing = null;
    target.btnRecord = null;
    target.rlBottom = null;
    target.progressBar = null;
    target.tvRecordTime = null;
    target.tvRecordHint = null;
    target.tvLimitTimeHint = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    flashView.setOnClickListener(null);
    flashView = null;
    facingView.setOnClickListener(null);
    facingView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    backView.setOnClickListener(null);
    backView = null;

    AppMethodBeat.o(13920);
  }
}
