/*
 * Assigns the eight bound fields of a BrokerApiStandardText by view id, and sets them back to null
 * in unbind. ButterKnife.bind in the row finds this class by its name. A missing view or a wrong
 * view type fails binding with an exception.
 */
package com.brabetix.streaming.mymenu.notification.brokerapi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public class BrokerApiStandardText_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private BrokerApiStandardText target;

  public BrokerApiStandardText_ViewBinding(BrokerApiStandardText target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", StreamingImageView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.panelLike = Utils.findRequiredViewAsType(source, R.id.panel_like, "field 'panelLike'", LinearLayout.class);
    // The field is a plain View, so no type cast is needed.
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
  }

  @Override
  public void unbind() {
    BrokerApiStandardText target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind trips the guard above.
    this.target = null;

    target.ivIcon = null;
    target.tvTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.ivRemove = null;
    target.panelLike = null;
    target.viewLine1 = null;
  }
}
