/*
 * Connects a SenseStandardTextImage to the child views of its layout, and later disconnects it.
 * The constructor looks up each required view by id, casts it to the expected type and stores it
 * in a field on the target. It then puts a debounced click listener on the like panel that calls
 * the target's clickLike. unbind clears every view field, removes that listener and drops both
 * references, so it can succeed only once.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseStandardTextImage_ViewBinding implements Unbinder {
  private SenseStandardTextImage target;

  /**
   * This is kept only so that unbind can remove the click listener it set on the like panel.
   */
  private View panelLikeView;

  public SenseStandardTextImage_ViewBinding(final SenseStandardTextImage target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or if the view has a different type. The quoted
    // string names the field in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvSenseExtraSource = Utils.findRequiredViewAsType(source, R.id.tv_extra_source, "field 'tvSenseExtraSource'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.tvSenseExtraDetail = Utils.findRequiredViewAsType(source, R.id.tv_extra_detail, "field 'tvSenseExtraDetail'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.panel_like, "method 'clickLike'");
    panelLikeView = view;
    // The debouncing listener guards against repeated taps in quick succession reaching clickLike
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseStandardTextImage target = this.target;
    // A null target means the bindings were already released, so a second unbind fails at once
    // instead of writing to fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.tvSenseExtraSource = null;
    target.image = null;
    target.tvSenseExtraDetail = null;
    target.ivRemove = null;
    target.btnLike = null;
    target.tvLike = null;

    // Removing the listener stops a later tap from calling clickLike on a target whose view fields
    // are now null.
    panelLikeView.setOnClickListener(null);
    panelLikeView = null;
  }
}
