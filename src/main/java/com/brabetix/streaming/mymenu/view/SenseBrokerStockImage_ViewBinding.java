/*
 * Binds SenseBrokerStockImage's public view fields, including the image view. The constructor
 * resolves each id in the source hierarchy, and Utils fails on a missing or wrongly typed view.
 * The like panel's clicks are routed to clickLike. unbind clears every field and the panel
 * listener, and it throws if called twice.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseBrokerStockImage_ViewBinding implements Unbinder {
  private SenseBrokerStockImage target;

  /**
   * Stored only so unbind can detach the listener set on it.
   */
  private View likePanel;

  public SenseBrokerStockImage_ViewBinding(final SenseBrokerStockImage target, View source) {
    this.target = target;

    View view;
    // Each description string appears in the error raised when that required id is missing.
    target.layout = Utils.findRequiredView(source, R.id.layout_sense_group_item, "field 'layout'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.panel_sense_like, "method 'clickLike'");
    likePanel = view;
    // Debouncing drops a second tap that arrives before the first is handled, so one quick double
    // tap toggles the like once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseBrokerStockImage target = this.target;
    // A cleared target marks the bindings as already released. Unbinding again throws instead of
    // being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.image = null;
    target.btnLike = null;
    target.tvLike = null;
    target.ivRemove = null;

    // Detaching the listener drops the panel's hold on the target via the anonymous class.
    likePanel.setOnClickListener(null);
    likePanel = null;
  }
}
