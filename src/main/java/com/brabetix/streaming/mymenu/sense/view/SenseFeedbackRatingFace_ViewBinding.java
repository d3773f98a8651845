/*
 * Connects SenseFeedbackRatingFace's public view fields to the views in its inflated layout and
 * releases them again. ButterKnife.bind locates this class by name and calls its constructor with
 * the target and the root view. The constructor assigns each field by resource ID, and unbind
 * reverses that by nulling every field.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseFeedbackRatingFace_ViewBinding implements Unbinder {
  private SenseFeedbackRatingFace target;

  public SenseFeedbackRatingFace_ViewBinding(SenseFeedbackRatingFace target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the ID
    // is missing from the layout or the view has another type, so a layout change that drops a
    // view fails at bind time.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
    target.imageFace = Utils.findRequiredViewAsType(source, R.id.image_face, "field 'imageFace'", ImageView.class);
    target.seekbarScore = Utils.findRequiredViewAsType(source, R.id.seekbar_score, "field 'seekbarScore'", SeekBar.class);
    // These four are plain View fields, so only their presence is checked, not their type.
    target.panelSend = Utils.findRequiredView(source, R.id.panel_send, "field 'panelSend'");
    target.textMoreFeedback = Utils.findRequiredView(source, R.id.text_more_feedback, "field 'textMoreFeedback'");
    target.panelActive = Utils.findRequiredView(source, R.id.panel_active, "field 'panelActive'");
    target.panelInActive = Utils.findRequiredView(source, R.id.panel_inactive, "field 'panelInActive'");
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    SenseFeedbackRatingFace target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.textScore = null;
    target.imageFace = null;
    target.seekbarScore = null;
    target.panelSend = null;
    target.textMoreFeedback = null;
    target.panelActive = null;
    target.panelInActive = null;
    target.ivRemove = null;
    target.ivIcon = null;
    target.tvSenseTopic = null;
  }
}
