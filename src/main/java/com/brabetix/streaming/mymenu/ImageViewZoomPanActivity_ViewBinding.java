/*
 * Binds the zoom activity's image view, close button and progress indicator, and routes
 * close-button clicks to closeActivity through a debouncing listener. The close view is kept in a
 * field so unbind can detach that listener and release it along with the activity's fields.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brabetix.streaming.tns.R;

public class ImageViewZoomPanActivity_ViewBinding implements Unbinder {
  private ImageViewZoomPanActivity activity;

  private View closeView;

  public ImageViewZoomPanActivity_ViewBinding(ImageViewZoomPanActivity activity, View view) {
    this.activity = activity;

    activity.imageItem = Utils.findRequiredViewAsType(view, R.id.image_item, "field 'imageItem'", SubsamplingScaleImageView.class);
    // The description names both the field and the method, so a missing-view error points at both
    // uses.
    View closeView = Utils.findRequiredView(view, R.id.close_btn, "field 'closeBtn' and method 'closeActivity'");
    // castView checks the already found view's type, avoiding a second lookup by id.
    activity.closeBtn = Utils.castView(closeView, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    this.closeView = closeView;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not run
    // closeActivity twice.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.closeActivity();
      }
    });
    activity.progressBar = Utils.findRequiredView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    ImageViewZoomPanActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.imageItem = null;
    activity.closeBtn = null;
    activity.progressBar = null;

    // Removing the listener drops the view's reference, through the anonymous class, to the
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
