/*
 * Binds SenseStandardImage's public view fields to its layout and routes taps on the panel_like
 * view to clickLike. The constructor looks up each view in the inflated root and fails with an
 * IllegalStateException if one is absent or of the wrong type. unbind nulls the fields, detaches
 * the click listener, and may run only once.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseStandardImage_ViewBinding implements Unbinder {
  private SenseStandardImage target;

  /**
   * Kept only so unbind can remove the listener it installed, since the target has no field for
   * this view.
   */
  private View panelLikeView;

  public SenseStandardImage_ViewBinding(final SenseStandardImage target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_like, "field 'btnLike'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // The quoted description names the method, so a layout without panel_like fails with a message
    // pointing at clickLike.
    View view = Utils.findRequiredView(source, R.id.panel_like, "method 'clickLike'");
    panelLikeView = view;
    // DebouncingOnClickListener suppresses clicks arriving in rapid succession, so a fast double
    // tap toggles the like only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseStandardImage target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.image = null;
    target.btnLike = null;
    target.ivRemove = null;
    target.tvLike = null;

    // Clearing the listener also drops the anonymous class that captured the target.
    panelLikeView.setOnClickListener(null);
    panelLikeView = null;
  }
}
