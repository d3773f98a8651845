/*
 * Binds the order-status fragment's views into its fields and wires three of them to fragment
 * methods, then undoes all of that in unbind. The constructor looks up each id in source and
 * stores the view in the fragment. For each clickable view it also keeps a private reference, so
 * that unbind can detach the listener later. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops a rapid second click that arrives before the first has
 * been handled. unbind may run only once: it nulls every fragment field and listener, and a second
 * call throws.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderStatusFragment_ViewBinding implements Unbinder {
  private DCAOrderStatusFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment field holds the same view.
   */
  private View viewCancelOrderDca;

  private View viewCancelledAllCheckbox;

  private View viewSubmitCancelDca;

  public DCAOrderStatusFragment_ViewBinding(final DCAOrderStatusFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the layout must contain every
    // bound id; the description string only labels that error.
    view = Utils.findRequiredView(source, R.id.text_view_cancel_order_dca, "field 'textViewCancelOrderDca' and method 'cancelOrderDca'");
    // castView checks that the found view is a TextView before it is stored, so one lookup serves
    // both the field and the click handler.
    target.textViewCancelOrderDca = Utils.castView(view, R.id.text_view_cancel_order_dca, "field 'textViewCancelOrderDca'", TextView.class);
    viewCancelOrderDca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOrderDca();
      }
    });
    target.orderStatusListContainer = Utils.findRequiredView(source, R.id.order_status_list_container, "field 'orderStatusListContainer'");
    target.lineAtBottom = Utils.findRequiredViewAsType(source, R.id.line_at_bottom, "field 'lineAtBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_cancelled_all_checkbox, "field 'iconCancelledAllCheckbox' and method 'selectAllCancelDca'");
    target.iconCancelledAllCheckbox = Utils.castView(view, R.id.icon_cancelled_all_checkbox, "field 'iconCancelledAllCheckbox'", CheckBox.class);
    viewCancelledAllCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllCancelDca();
      }
    });
    target.progressBarDcaOrderLoading = Utils.findRequiredView(source, R.id.progress_bar_dca_order_loading, "field 'progressBarDcaOrderLoading'");
    target.orderStatusHeader = Utils.findRequiredViewAsType(source, R.id.order_status_header, "field 'orderStatusHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_view_submit_cancel_dca, "field 'textViewSubmitCancelDca' and method 'submitCancelDca'");
    target.textViewSubmitCancelDca = Utils.castView(view, R.id.text_view_submit_cancel_dca, "field 'textViewSubmitCancelDca'", TextView.class);
    viewSubmitCancelDca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitCancelDca();
      }
    });
    target.recyclerViewDcaStatus = Utils.findRequiredViewAsType(source, R.id.recyclerViewDcaStatus, "field 'recyclerViewDcaStatus'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DCAOrderStatusFragment target = this.target;
    // Clearing target first makes a repeat call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCancelOrderDca = null;
    target.orderStatusListContainer = null;
    target.lineAtBottom = null;
    target.iconCancelledAllCheckbox = null;
    target.progressBarDcaOrderLoading = null;
    target.orderStatusHeader = null;
    target.textViewSubmitCancelDca = null;
    target.recyclerViewDcaStatus = null;

    // Detaching the listeners drops the anonymous handlers' hold on the fragment, so its views no
    // longer keep it reachable.
    viewCancelOrderDca.setOnClickListener(null);
    viewCancelOrderDca = null;
    viewCancelledAllCheckbox.setOnClickListener(null);
    viewCancelledAllCheckbox = null;
    viewSubmitCancelDca.setOnClickListener(null);
    viewSubmitCancelDca = null;
  }
}
