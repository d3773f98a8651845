/*
 * Drives the derivatives order list inside a given root view: it binds the list, a loading
 * indicator and a select-all checkbox, installs one OrderDVAdapter, and forwards order data to it,
 * calling notifyDataSetChanged after each change. Selection lives in the adapter's checked set of
 * row indices. This class keeps allSelected and the checkbox image in step with that set and, when
 * a caller has assigned submitText, writes the pending cancel count into it. Multi-select mode is
 * entered and left through updateCancelAllVisibility, which also resets allSelected.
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

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.adapter.OrderDVAdapter;
import com.brabetix.streaming.tns.R;

import java.util.List;

public class OrderDVList {

    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.order_dv_loading)
    View loadingDeriv;
    @BindView(R.id.cancelled_all_checkbox)
    ImageView cancelAllBtn;

    /**
     * Decides whether the next checkbox tap selects rows or clears them; toggleSelectAll flips it,
     * and getSelectedCount and the show/hide helpers also set it.
     */
    boolean allSelected = false;
    private View rootView;
    public OrderDVAdapter adapter;

    public TextView submitText = null;


    public OrderDVList(View view) {
        rootView = view;
        // Binding must come first because the lines below use the bound views; the checkbox and
        // the loader both start hidden.
        ButterKnife.bind(this, rootView);

        cancelAllBtn.setVisibility(View.GONE);
        loadingDeriv.setVisibility(View.GONE);

        OrderDVAdapter adapterInitial = new OrderDVAdapter(view.getContext());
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
     * Re-binds one on-screen row in place by handing its existing child view to adapter.getView as
     * the view to reuse. The child index is row minus the first visible position, e.g. with rows
     * 10 to 15 visible, row 12 is child 2. Rows off screen are not touched.
     */
    public final void refreshVisibleItemView(int row) {
        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        if (row >= firstRow && row <= lastRow) {
            View view = listView.getChildAt(row - firstRow);
            adapter.getView(row, view, listView);
        }
    }

    public final void setOrders(List<StockInfo> orderList) {
        adapter.setItems(orderList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides returning the count, this syncs allSelected and the checkbox image: 3 checked rows
     * with cancellableCount 3 shows checked, 2 of 3 shows unchecked, and 0 of 0 counts as all
     * selected.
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

    public final void addOrder(StockInfo order) {
        adapter.prependOrder(order);
        adapter.notifyDataSetChanged();
    }

    public final void updateCancelAllVisibility(boolean visible, boolean animated) {

        adapter.setMultiSelect(visible, animated);

        if (visible) {
            showCancelAllIfEnabled();
        } else {
            hideCancelAll();
        }
    }

    public final StockInfo getOrder(int row) {
        return adapter.rowAt(row);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public final void showLoading() {
        loadingDeriv.setVisibility(View.VISIBLE);

    }

    public final void hideLoading() {
        loadingDeriv.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancelled_all_checkbox)
    public void toggleSelectAll() {

        allSelected = !allSelected;
        if (allSelected) {
            adapter.checked.clear();
            // Marks each row whose item has shortable set; the other rows stay unselected.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).shortable) {
                    adapter.checked.add(i);
                }
            }
            adapter.notifyDataSetChanged();

            cancelAllBtn.setImageResource(R.drawable.checkbox_checked);

            if (submitText != null) {

                // This call can undo the checked image set above: if the number of rows just
                // marked differs from adapter.cancellableCount, it sets allSelected back to false
                // and the image to unchecked.
                int selectCount = getSelectedCount();
                if (selectCount > 0) {
                    // For example, 2 marked rows give "Submit to cancel 2 order"; none gives an
                    // empty label.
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
     * Runs when multi-select turns on. allSelected is reset so that the first tap selects all, and
     * the checkbox appears only if the adapter reports a cancellable row.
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

    private void hideCancelAll() {
        allSelected = true;
        cancelAllBtn.setVisibility(View.GONE);
        cancelAllBtn.setImageResource(R.drawable.checkbox_unchecked);
    }
}
