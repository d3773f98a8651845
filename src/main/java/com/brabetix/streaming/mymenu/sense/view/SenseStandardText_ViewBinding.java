/*
 * Connects a SenseStandardText to its layout's views, and later disconnects it. The constructor
 * fills eight view fields by required id lookups and sets a debounced like-panel listener that
 * calls the target's clickLike. unbind nulls the target reference first, then the fields and the
 * listener, so a second call throws IllegalStateException.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseStandardText_ViewBinding implements Unbinder {
  private SenseStandardText target;

  /**
   * This is held so that unbind can detach the listener installed on the like panel.
   */
  private View panelLikeView;

  public SenseStandardText_ViewBinding(final SenseStandardText target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    // These are the same lookups as the text-and-image variant, without the image and extra-source
    // fields, so this layout needs fewer ids.
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.panel_like, "method 'clickLike'");
    panelLikeView = view;
    // Rapid repeat taps are filtered before clickLike runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseStandardText target = this.target;
    // The target is read and cleared before anything else, so a repeated unbind is detected even
    // if clearing the fields later fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.ivRemove = null;
    target.btnLike = null;
    target.tvLike = null;

    // Without this, the panel would keep a listener that calls into the released target.
    panelLikeView.setOnClickListener(null);
    panelLikeView = null;
  }
}
