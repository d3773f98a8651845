/*
 * Connects a PortTotalPie to its layout. It assigns the pie view and the five bullet text views to
 * the target, and attaches debouncing listeners to the close, bar and total views that call
 * toTotal, toBarchart and toTotalPortOrSummary. The clickable views are kept in fields so unbind
 * can detach them. A second unbind throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.ThaisPie;

public class PortTotalPie_ViewBinding implements Unbinder {
  private PortTotalPie target;

  private View closeView;

  private View iconBarView;

  private View iconTotalView;

  public PortTotalPie_ViewBinding(final PortTotalPie target, View source) {
    this.target = target;

    View view;
    // The pie is looked up as ThaisPie, so the layout must hold that view type at this id or
    // binding throws.
    target.pie = Utils.findRequiredViewAsType(source, R.id.pie, "field 'pie'", ThaisPie.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'toTotal'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTotal();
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
    view = Utils.findRequiredView(source, R.id.icon_total, "method 'toTotalPortOrSummary'");
    iconTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTotalPortOrSummary();
      }
    });
    // Each lookup is required and throws rather than returning null, so the null filter leaves all
    // five entries, in id order.
    target.bullet = Utils.arrayFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.bullet1, "field 'bullet'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bullet2, "field 'bullet'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bullet3, "field 'bullet'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bullet4, "field 'bullet'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bullet5, "field 'bullet'", TextView.class)});
  }

  @Override
  public void unbind() {
    PortTotalPie target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pie = null;
    // Nulling the array reference does not change the views; it only drops the target's hold on
    // them.
    target.bullet = null;

    // Listeners are removed because they capture target and would otherwise keep it reachable from
    // the views.
    closeView.setOnClickListener(null);
    closeView = null;
    iconBarView.setOnClickListener(null);
    iconBarView = null;
    iconTotalView.setOnClickListener(null);
    iconTotalView = null;
  }
}
