/*
 * Runs a tappable list backed by a DealsumEQAdapter, with a footer that exposes settlement-fee and
 * net-paid text views for totals, and a loading indicator. A tap flips the row's showChange flag
 * and redraws that row when visible. A long press resolves the row's stock code through the
 * session catalog and opens PopupBuySellActivity or an error alert. Both then pass the stock code
 * to RecentSymbols.
 */
package com.brabetix.streaming.portfolio.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.portfolio.adapter.DealsumEQAdapter;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class DealsumEQList {

    private Activity activity;
    private View rootView;

    @BindView(R.id.dealsum_eq_loading) View loadingEquity;
    @BindView(R.id.listView) ListView listView;

    View footerView;
    public DealsumEQAdapter adapter;
    public TextView settlementFee;
    public TextView netPaidReceived;

    public DealsumEQList(Activity activity, View view) {
        this.activity = activity;
        this.rootView = view;
        ButterKnife.bind(this, this.rootView);

        adapter = new DealsumEQAdapter(view.getContext());
        listView.setAdapter(this.adapter);

        footerView = View.inflate(view.getContext(),
                R.layout.pf_dealsum_eq_total_item, null);
        // Found under the footer, not the bound root, so writes to them land in the footer row.
        settlementFee = footerView.findViewById(R.id.settlement_fee);
        netPaidReceived = footerView.findViewById(R.id.net_paid_received);
        listView.addFooterView(footerView);
    }

    @OnItemClick(R.id.listView)
    public final void onItemClick(int position) {
        // Taps at or past the adapter count, such as on the footer, do nothing.
        if (position < adapter.getCount()) {
            if (position >= 0 && position < adapter.items.size()) {
                adapter.items.get(position).showChange ^= true;
            }
            // Redraw the row in place when it is on screen
            int firstVisible = listView.getFirstVisiblePosition() - 1;
            // Visible bounds are shifted down by one. First visible 0 and last 6 give a range of
            // -1 to 5, and a tap at 2 reuses child index 2 - (-1) = 3.
            int lastVisible = listView.getLastVisiblePosition() - 1;
            if (position >= firstVisible && position <= lastVisible) {
                View child = listView.getChildAt(position - firstVisible);
                adapter.getView(position, child, listView);
            }
            updateSubscription(position);
        }
    }

    @OnItemLongClick(R.id.listView)
    public final boolean onItemLongClick(int position) {
        // List position 5 maps to adapter row 5 - 1 = 4.
        int adapterIndex = position - 1;
        if (adapterIndex < adapter.getCount()) {
            String symbolCode = adapter.rowAt(adapterIndex).position.stock;
            if (symbolCode != null && symbolCode.length() > 0) {
                String symbolName = UserSession.getInstance().underlyingCatalog.findSymbolIgnoreCase(symbolCode);
                // A null result means no catalog match, even ignoring case.
                if (symbolName == null) {
                    Activity activity = this.activity;
                    AlertHelper.showErrorAlert(activity, "Symbol not found!", null, true);
                } else {
                    Intent it = new Intent(activity, PopupBuySellActivity.class);
                    it.putExtra("Symbol", symbolName);
                    it.putExtra("fromPage", 1);
                    activity.startActivityForResult(it, 0);
                }
            }
            updateSubscription(adapterIndex);
        }
        // true consumes the long press, so no click is delivered after it.
        return true;
    }

    private void updateSubscription(int position) {
        RecentSymbols.getInstance().setLastSymbol(adapter.rowAt(position).position.stock, false);
    }

    public final void showLoading() {
        loadingEquity.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingEquity.setVisibility(View.GONE);
    }

    /**
     * Gives "+" only for values above zero: 2.5 gives "+", while 0.0, -1.0 and NaN give an empty
     * string.
     */
    public static String signPrefix(double d) {
        if (d > 0.0d) {
            return "+";
        }
        return "";
    }
}
