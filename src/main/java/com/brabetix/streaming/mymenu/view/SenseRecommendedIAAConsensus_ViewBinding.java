/*
 * Connects a SenseRecommendedIAAConsensus to its inflated layout. The constructor finds each child
 * view by id, writes it into the target's public fields and makes the like panel call clickLike.
 * unbind reverses this by clearing those fields and the panel's listener. The binding's only state
 * is the target and the panel view, and unbind can succeed once per binding.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseRecommendedIAAConsensus_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected and how the view stops
   * being referenced.
   */
  private SenseRecommendedIAAConsensus target;

  /**
   * The panel is kept so unbind can remove the listener attached below; the target has no field
   * for it.
   */
  private View panelSenseLike;

  public SenseRecommendedIAAConsensus_ViewBinding(final SenseRecommendedIAAConsensus target,
                                                  View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field, when the id is missing from
    // source. The AsType variant also throws when the found view is not of the given class, for
    // example if iv_icon were a TextView.
    target.layout = Utils.findRequiredView(source, R.id.layout_sense_group_item, "field 'layout'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_button2, "field 'tvBtn2'", TextView.class);
    target.tv_rec_buy = Utils.findRequiredViewAsType(source, R.id.txt_rec_buy, "field 'tv_rec_buy'", TextView.class);
    target.tv_rec_sell = Utils.findRequiredViewAsType(source, R.id.txt_rec_sell, "field 'tv_rec_sell'", TextView.class);
    target.tv_rec_hold = Utils.findRequiredViewAsType(source, R.id.txt_rec_hold, "field 'tv_rec_hold'", TextView.class);
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
    target.tvSenseExtraDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_extra_detail, "field 'tvSenseExtraDetail'", TextView.class);
    target.tvSenseExtraSource = Utils.findRequiredViewAsType(source, R.id.tv_sense_extra_source, "field 'tvSenseExtraSource'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);

    // The description string names the method, so an error message points at clickLike rather than
    // a field.
    view = Utils.findRequiredView(source, R.id.panel_sense_like, "method 'clickLike'");
    panelSenseLike = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls clickLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseRecommendedIAAConsensus target = this.target;
    // The target is copied into a local and the field cleared before any other work, so a repeated
    // unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.tvBtn2 = null;
    target.tv_rec_buy = null;
    target.tv_rec_sell = null;
    target.tv_rec_hold = null;
    target.ivNews = null;
    target.tvSenseExtraDetail = null;
    target.tvSenseExtraSource = null;
    target.btnLike = null;
    target.tvLike = null;
    target.ivRemove = null;

    // Removing the listener drops the anonymous class's hold on the target.
    panelSenseLike.setOnClickListener(null);
    panelSenseLike = null;
  }
}
