/*
 * Connects a SenseTemplateView1 to its inflated layout. The constructor writes each child view
 * found by id into the target's fields and makes the like panel call clickLike. unbind clears
 * those fields and that listener, and can succeed once per binding.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseTemplateView1_ViewBinding implements Unbinder {
  private SenseTemplateView1 target;

  /**
   * The panel is held only so unbind can detach its listener.
   */
  private View panelSenseLike;

  public SenseTemplateView1_ViewBinding(final SenseTemplateView1 target,
                                       View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredView(source, R.id.layout_sense_group_item, "field 'layout'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_button2, "field 'tvBtn2'", TextView.class);
    // Like the other lookups, this throws IllegalStateException if tvBtn_sense_button3 is missing
    // or is not a TextView.
    target.tvBtn3 = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_button3, "field 'tvBtn3'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.panel_sense_like, "method 'clickLike'");
    panelSenseLike = view;
    // The debounced listener ignores a click made while a previous one is pending, so rapid taps
    // toggle the like once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseTemplateView1 target = this.target;
    // Clearing target first makes a second unbind call fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.tvBtn2 = null;
    target.tvBtn3 = null;
    target.btnLike = null;
    target.tvLike = null;
    target.ivRemove = null;

    // Detaching the listener releases its captured reference to the target.
    panelSenseLike.setOnClickListener(null);
    panelSenseLike = null;
  }
}
