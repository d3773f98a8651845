/*
 * Connects a PortTotalPort to its layout. It assigns the four value text views to the target and
 * attaches debouncing listeners to the close, pie and bar views that call the target's navigation
 * methods. It keeps those views so unbind can remove the listeners and release them. unbind must
 * be called only once; a repeat call throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortTotalPort_ViewBinding implements Unbinder {
  private PortTotalPort target;

  private View closeView;

  private View iconPieView;

  private View iconBarView;

  public PortTotalPort_ViewBinding(final PortTotalPort target, View source) {
    this.target = target;

    View view;
    // All four views are required; a missing id or non-TextView fails binding here before any
    // listener is attached.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.marketValue = Utils.findRequiredViewAsType(source, R.id.market_value, "field 'marketValue'", TextView.class);
    target.unrealized = Utils.findRequiredViewAsType(source, R.id.unrealized, "field 'unrealized'", TextView.class);
    target.realized = Utils.findRequiredViewAsType(source, R.id.realized, "field 'realized'", TextView.class);
    // The local view is overwritten by each lookup, so it is saved to closeView before the next
    // one.
    view = Utils.findRequiredView(source, R.id.close, "method 'toTotal'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTotal();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_pie, "method 'toPiechart'");
    iconPieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPiechart();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_bar, "method 'toBarchart'");
    iconBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBarchart();
      }
    });
  }

  @Override
  public void unbind() {
    PortTotalPort target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any work, so the guard above rejects every later call.
    this.target = null;

    target.amount = null;
    target.marketValue = null;
    target.unrealized = null;
    target.realized = null;

    // Each listener is removed before its field is nulled; reversing the order would call a method
    // on null.
    closeView.setOnClickListener(null);
    closeView = null;
    iconPieView.setOnClickListener(null);
    iconPieView = null;
    iconBarView.setOnClickListener(null);
    iconBarView = null;
  }
}
