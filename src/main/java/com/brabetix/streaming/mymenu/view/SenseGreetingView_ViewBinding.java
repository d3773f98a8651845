/*
 * Connects a SenseGreetingView's fields to child views under a source view as soon as it is
 * constructed, and fails if any required view is absent or has the wrong type. There are no click
 * handlers, so unbind only nulls the same seven fields. It can run once, because the stored target
 * is cleared before the fields and a repeat call throws.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseGreetingView_ViewBinding implements Unbinder {
  private SenseGreetingView target;

  public SenseGreetingView_ViewBinding(SenseGreetingView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    // ivRemove is declared as a plain View, so it is looked up without a type check, unlike the
    // other fields.
    target.ivRemove = Utils.findRequiredView(source, R.id.iv_remove, "field 'ivRemove'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.tvExtraDetail = Utils.findRequiredViewAsType(source, R.id.sense_extra_detail, "field 'tvExtraDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SenseGreetingView target = this.target;
    // The stored target is nulled before the fields are cleared, which turns a repeated unbind
    // into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.ivRemove = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.tvExtraDetail = null;
  }
}
