/*
 * Connects a SenseExpireAlertTemplateView's fields to child views found under a given source view,
 * and sends clicks on the like panel to the target's clickLike method through a debouncing
 * listener. The constructor does every lookup at once and fails if a required view is missing or
 * has the wrong type. unbind undoes this by clearing the target's fields and detaching the panel's
 * listener. It works only once, because it nulls the stored target first, so a second call throws.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseExpireAlertTemplateView_ViewBinding implements Unbinder {
  private SenseExpireAlertTemplateView target;

  /**
   * The target has no field for the like panel, so the panel is kept here to let unbind remove its
   * click listener.
   */
  private View viewPanelSenseLike;

  public SenseExpireAlertTemplateView_ViewBinding(final SenseExpireAlertTemplateView target,
      View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_button2, "field 'tvBtn2'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    // This view is only looked up to attach the click handler, which is why the description names
    // a method rather than a field.
    view = Utils.findRequiredView(source, R.id.panel_sense_like, "method 'clickLike'");
    viewPanelSenseLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseExpireAlertTemplateView target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.tvBtn2 = null;
    target.btnLike = null;
    target.tvLike = null;
    target.ivRemove = null;

    // Removing the listener drops the anonymous class's reference to the target held by the panel.
    viewPanelSenseLike.setOnClickListener(null);
    viewPanelSenseLike = null;
  }
}
