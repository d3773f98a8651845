/*
 * Connects a SenseRecommededStockView's fields to child views under a source view, including its
 * three SenseRecommendStockSubView rows. It also attaches a debouncing click listener on the like
 * panel that calls clickLike. All lookups happen in the constructor and fail if a required view is
 * missing or has the wrong type. unbind nulls every field and detaches the listener. It works only
 * once, because the stored target is cleared first and a second call throws.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseRecommededStockView_ViewBinding implements Unbinder {
  private SenseRecommededStockView target;

  /**
   * The target has no field for the like panel, so the binding keeps the panel itself to undo the
   * listener in unbind.
   */
  private View viewPanelSenseLike;

  public SenseRecommededStockView_ViewBinding(final SenseRecommededStockView target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvSenseTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvSenseTopic'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_hashtag, "field 'tvHashTag'", TextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_sense_detail, "field 'tvDetail'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_button2, "field 'tvBtn2'", TextView.class);
    // These lookups demand the SenseRecommendStockSubView type, so the layout must declare that
    // class at each of the three ids.
    target.v1 = Utils.findRequiredViewAsType(source, R.id.stock_view1, "field 'v1'", SenseRecommendStockSubView.class);
    target.v2 = Utils.findRequiredViewAsType(source, R.id.stock_view2, "field 'v2'", SenseRecommendStockSubView.class);
    target.v3 = Utils.findRequiredViewAsType(source, R.id.stock_view3, "field 'v3'", SenseRecommendStockSubView.class);
    target.tvSenseExtraSource = Utils.findRequiredViewAsType(source, R.id.tv_sense_extra_source, "field 'tvSenseExtraSource'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.tvBtn_sense_like, "field 'btnLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_sense_like, "field 'tvLike'", TextView.class);
    // The panel is looked up only for its click handler, so its description names clickLike rather
    // than a field.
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
    SenseRecommededStockView target = this.target;
    // A repeated unbind fails here because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSenseTopic = null;
    target.tvTime = null;
    target.tvHashTag = null;
    target.ivRemove = null;
    target.tvDetail = null;
    target.tvBtn2 = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
    target.tvSenseExtraSource = null;
    target.btnLike = null;
    target.tvLike = null;

    // Detaching the listener removes the panel's reference to the anonymous class that captured
    // the target.
    viewPanelSenseLike.setOnClickListener(null);
    viewPanelSenseLike = null;
  }
}
