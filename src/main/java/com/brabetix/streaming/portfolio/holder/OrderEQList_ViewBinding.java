/*
 * Binds an OrderEQList's list, loading view and select-all button from a source view, and routes
 * taps on that button to toggleSelectAll. The clicked view is also kept in its own field, so
 * unbind can detach the listener after the target's fields are cleared.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OrderEQList_ViewBinding implements Unbinder {
  private OrderEQList target;

  private View cancelAllView;

  public OrderEQList_ViewBinding(final OrderEQList target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // This is a plain View lookup with no cast, so any view type under this id is accepted.
    target.loadingEquity = Utils.findRequiredView(source, R.id.order_eq_loading, "field 'loadingEquity'");
    View view;
    // One lookup serves both the field and the click handler. The cast is a separate step, so a
    // type mismatch reports only the field.
    view = Utils.findRequiredView(source, R.id.cancelled_all_checkbox, "field 'cancelAllBtn' and method 'toggleSelectAll'");
    target.cancelAllBtn = Utils.castView(view, R.id.cancelled_all_checkbox, "field 'cancelAllBtn'", ImageView.class);
    cancelAllView = view;
    // The debouncing listener filters clicks that arrive in quick succession, so a fast double tap
    // normally toggles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.toggleSelectAll();
      }
    });
  }

  @Override
  public void unbind() {
    OrderEQList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.loadingEquity = null;
    target.cancelAllBtn = null;

    // Removing the listener releases the anonymous class's hold on target, which it captured as a
    // final parameter.
    cancelAllView.setOnClickListener(null);
    cancelAllView = null;
  }
}
