/*
 * Connects a PortTotalAccount to its layout. It assigns the four value text views to the target
 * and gives the close, pie and bar views debouncing click listeners that call toTotal, toPiechart
 * and toBarchart. Those three views are also kept in private fields so unbind can remove their
 * listeners. unbind runs once and throws on a second call.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortTotalAccount_ViewBinding implements Unbinder {
  private PortTotalAccount target;

  private View closeView;

  private View iconPieView;

  private View iconBarView;

  public PortTotalAccount_ViewBinding(final PortTotalAccount target, View source) {
    this.target = target;

    // The same local is reused for each clickable view, so each one is saved to its own field
    // before the next lookup overwrites it.
    View view;
    target.unrealizedEQ = Utils.findRequiredViewAsType(source, R.id.unrealized_eq, "field 'unrealizedEQ'", TextView.class);
    target.realizedEQ = Utils.findRequiredViewAsType(source, R.id.realized_eq, "field 'realizedEQ'", TextView.class);
    target.unrealizedDV = Utils.findRequiredViewAsType(source, R.id.unrealized_dv, "field 'unrealizedDV'", TextView.class);
    target.realizedDV = Utils.findRequiredViewAsType(source, R.id.realized_dv, "field 'realizedDV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'toTotal'");
    closeView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap normally flips the
    // page once.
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
    PortTotalAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above reject any later call.
    this.target = null;

    target.unrealizedEQ = null;
    target.realizedEQ = null;
    target.unrealizedDV = null;
    target.realizedDV = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // holder reachable after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    iconPieView.setOnClickListener(null);
    iconPieView = null;
    iconBarView.setOnClickListener(null);
    iconBarView = null;
  }
}
