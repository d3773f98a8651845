/*
 * Butter Knife binding for OrderDVList: it finds the list, the loading view and the select-all
 * checkbox in the source view and routes debounced taps on the checkbox to toggleSelectAll. unbind
 * clears those fields and the listener, and throws if called a second time.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OrderDVList_ViewBinding implements Unbinder {
  private OrderDVList target;

  private View cancelAllView;

  public OrderDVList_ViewBinding(final OrderDVList target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The loader is bound as a plain View, so any view type in the layout fits that ID.
    target.loadingDeriv = Utils.findRequiredView(source, R.id.order_dv_loading, "field 'loadingDeriv'");
    view = Utils.findRequiredView(source, R.id.cancelled_all_checkbox, "field 'cancelAllBtn' and method 'toggleSelectAll'");
    target.cancelAllBtn = Utils.castView(view, R.id.cancelled_all_checkbox, "field 'cancelAllBtn'", ImageView.class);
    cancelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleSelectAll();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDVList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loadingDeriv = null;
    target.cancelAllBtn = null;

    // Uses the saved view because target.cancelAllBtn is already null at this point.
    cancelAllView.setOnClickListener(null);
    cancelAllView = null;
  }
}
