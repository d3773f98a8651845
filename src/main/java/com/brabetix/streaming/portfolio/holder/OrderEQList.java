/*
 * Drives the equity order list: it binds the list, a loader and a select-all checkbox, owns one
 * OrderEQAdapter, and pushes OrderStatusMessage lists or single orders into it. The adapter's
 * checked set holds the selected row indices, and allSelected, the checkbox image and the optional
 * submitText label are kept in step with it. One order can also be replaced in place, redrawing
 * just its row instead of the whole list.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.streaming.portfolio.adapter.OrderEQAdapter;
import com.brabetix.streaming.tns.R;

import java.util.List;

public class OrderEQList {

    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.order_eq_loading)
    View loadingEquity;
    @BindView(R.id.cancelled_all_checkbox)
    ImageView cancelAllBtn;

    /**
     * Decides whether the next checkbox tap selects rows or clears them; getSelectedCount and the
     * show/hide helpers also set it.
     */
    boolean allSelected = false;
    private View rootView;
    public OrderEQAdapter adapter;

    public TextView submitText = null;

    public OrderEQList(View view) {
        rootView = view;
        ButterKnife.bind(this, rootView);

        cancelAllBtn.setVisibility(View.GONE);
        loadingEquity.setVisibility(View.GONE);

        OrderEQAdapter adapterInitial = new OrderEQAdapter(view.getContext());
        listView.setAdapter(adapterInitial);
        adapter = adapterInitial;
    }

    public final void refreshItemView(int row) {
        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        if (row >= 0 && row >= firstRow - 1 && row <= lastRow) {
            View view = listView.getChildAt(row - firstRow + 1);
            adapter.getView(row, view, listView);
        }
    }

    /**
     * The child index is row minus the first visible position, e.g. with rows 4 to 9 visible, row
     * 6 is child 2. Rows outside that range are left alone, and ListView draws them when they
     * scroll into view.
     */
    public final void refreshVisibleItemView(int row) {
        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        if (row >= firstRow && row <= lastRow) {
            View view = listView.getChildAt(row - firstRow);
            adapter.getView(row, view, listView);
        }
    }

    /**
     * Set Order List
     *
     * @param orderList List<OrderStatusMessage>
     */
    public final void setOrders(List<OrderStatusMessage> orderList) {
        adapter.setItems(orderList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares the count with adapter.cancellableCount: if they are equal, the image shows checked
     * and allSelected is set (0 of 0 counts as equal); any other count shows unchecked.
     */
    public final int getSelectedCount() {
        if (adapter.checked.size() == adapter.cancellableCount) {
            allSelected = true;
            cancelAllBtn.setImageResource(R.drawable.checkbox_checked);
        } else {
            allSelected = false;
            cancelAllBtn.setImageResource(R.drawable.checkbox_unchecked);
        }

        return adapter.checked.size();
    }

    public final void addOrder(OrderStatusMessage order) {
        adapter.prependOrder(order);
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the row's data in the adapter, then redraws only that row without notifying the whole
     * list; nothing is redrawn when the row is outside the range refreshItemView accepts.
     */
    public final void replaceOrder(int row, OrderStatusMessage order) {
        adapter.replaceOrder(row, order);
        refreshItemView(row);
    }

    public final void updateCancelAllVisibility(boolean visible, boolean animated) {

        adapter.setMultiSelect(visible, animated);

        if (visible) {
            showCancelAllIfEnabled();
        } else {
            hideCancelAll();
        }
    }

    public final OrderStatusMessage getOrder(int row) {
        return adapter.rowAt(row);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public final void showLoading() {
        loadingEquity.setVisibility(View.VISIBLE);

    }

    public final void hideLoading() {
        loadingEquity.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancelled_all_checkbox)
    public void toggleSelectAll() {

        allSelected = !allSelected;
        if (allSelected) {
            adapter.checked.clear();
            for (int i = 0; i < adapter.items.size(); i++) {

                // Adds only rows whose order has cancellable set, so rows that cannot be cancelled
                // stay unselected.
                if (adapter.items.get(i).cancellable) {
                    adapter.checked.add(i);
                }
            }

            adapter.notifyDataSetChanged();

            cancelAllBtn.setImageResource(R.drawable.checkbox_checked);

            if (submitText != null) {

                // This call may undo the checked state just set: if the number of rows marked
                // above differs from cancellableCount, allSelected returns to false and the image
                // to unchecked.
                int selectCount = getSelectedCount();
                if (selectCount > 0) {
                    submitText.setText("Submit to cancel " + selectCount + " order");
                } else {
                    submitText.setText("");
                }
            }
        } else {

            adapter.checked.clear();
            adapter.notifyDataSetChanged();

            cancelAllBtn.setImageResource(R.drawable.checkbox_unchecked);
            if (submitText != null) {
                submitText.setText("");
            }

        }
    }

    /**
     * Resetting allSelected means the first tap after multi-select turns on selects all; the
     * checkbox is shown only when the adapter reports a cancellable row.
     */
    private void showCancelAllIfEnabled() {
        allSelected = false;
        if (adapter.hasCancellable) {
            cancelAllBtn.setVisibility(View.VISIBLE);
            cancelAllBtn.setImageResource(R.drawable.checkbox_unchecked);
        } else {
            cancelAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves allSelected true while the checkbox is hidden; showCancelAllIfEnabled resets it
     * before the checkbox is shown again.
     */
    private void hideCancelAll() {
        allSelected = true;
        cancelAllBtn.setVisibility(View.GONE);
        cancelAllBtn.setImageResource(R.drawable.checkbox_unchecked);
    }
}
