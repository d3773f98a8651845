/*
 * Binds SenseBrokerStockAnnouncement's public view fields. The constructor finds each id in the
 * source hierarchy and assigns the view to the target. Utils fails if a view is missing or has the
 * wrong type. The like panel is hooked to clickLike. unbind reverses this: it nulls every field
 * and removes the panel's listener. unbind may run only once.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseBrokerStockAnnouncement_ViewBinding implements Unbinder {
  private SenseBrokerStockAnnouncement target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View likePanel;

  public SenseBrokerStockAnnouncement_ViewBinding(final SenseBrokerStockAnnouncement target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is not found.
    target.layout = Utils.findRequiredView(source, R.id.layout_sense_group_item, "field 'layout'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.panel_sense_like, "method 'clickLike'");
    likePanel = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. A rapid double tap toggles the like only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    SenseBrokerStockAnnouncement target = this.target;
    // A null target means unbind already ran, so a second call is an error rather than a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
    target.btnLike = null;
    target.tvLike = null;
    target.ivRemove = null;

    // Removing the listener releases the panel's reference to the target through the anonymous
    // class.
    likePanel.setOnClickListener(null);
    likePanel = null;
  }
}
