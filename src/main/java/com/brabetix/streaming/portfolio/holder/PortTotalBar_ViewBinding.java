/*
 * Connects a PortTotalBar to its layout. It assigns the chart list to the target and attaches
 * debouncing listeners to the close, pie and total views that call the matching navigation
 * methods. The clicked views are kept so unbind can detach them, and a second unbind throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortTotalBar_ViewBinding implements Unbinder {
  private PortTotalBar target;

  private View closeView;

  private View iconPieView;

  private View iconTotalView;

  public PortTotalBar_ViewBinding(final PortTotalBar target, View source) {
    this.target = target;

    View view;
    // Only the list field is assigned here; it gets no listener, so unbind just nulls it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.chart_list, "field 'listView'", ListView.class);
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
    // The target reads summaryMode only when this listener fires, not at bind time.
    view = Utils.findRequiredView(source, R.id.icon_total, "method 'toTotalPortOrSummary'");
    iconTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTotalPortOrSummary();
      }
    });
  }

  @Override
  public void unbind() {
    PortTotalBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled first, a repeated call fails the check above before touching the views.
    this.target = null;

    target.listView = null;

    // Detaching clears the references the listeners hold on target.
    closeView.setOnClickListener(null);
    closeView = null;
    iconPieView.setOnClickListener(null);
    iconPieView = null;
    iconTotalView.setOnClickListener(null);
    iconTotalView = null;
  }
}
