/*
 * Runs a tappable list backed by a DealsumDVAdapter, with a totals footer and a loading indicator
 * that callers show and hide. A tap flips the row's showPrice flag and redraws only that row if it
 * is on screen. A long press looks the row's symbol code up in the session catalog and opens
 * PopupBuySellActivity, or an error alert if nothing matches. Both gestures then pass the row's
 * symbol code to RecentSymbols.
 */
package com.brabetix.streaming.portfolio.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.portfolio.adapter.DealsumDVAdapter;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class DealsumDVList {
    private Activity activity;
    private View rootView;

    @BindView(R.id.dealsum_dv_loading) View loadingDeriv;
    @BindView(R.id.listView) ListView listView;

    public View footerView;
    public DealsumDVAdapter adapter;

    public DealsumDVList(Activity activity, View view) {
        this.activity = activity;
        this.rootView = view;
        ButterKnife.bind(this, this.rootView);

        this.adapter = new DealsumDVAdapter(view.getContext());
        this.listView.setAdapter(this.adapter);

        // Inflated with no parent and added after setAdapter, so it follows the last adapter row;
        // it is public so callers can fill it in.
        this.footerView = View.inflate(view.getContext(), R.layout.pf_dealsum_dv_total_item, null);
        this.listView.addFooterView(this.footerView);
    }

    @OnItemClick(R.id.listView)
    public final void onItemClick(int position) {
        // Positions at or past the adapter count, such as the footer's, are ignored.
        if (position < adapter.getCount()) {
            if (position >= 0 && position < adapter.items.size()) {
                adapter.items.get(position).showPrice ^= true;
            }
            // Redraw the row in place when it is on screen
            int firstVisible = listView.getFirstVisiblePosition() - 1;
            // Both bounds are shifted down by one. With first visible 3 and a tap at 4,
            // firstVisible is 2, and child index 2 is handed to getView for reuse.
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
        // A long press at list position 5 reads adapter row 4.
        int adapterIndex = position - 1;
        if (adapterIndex < adapter.getCount()) {
            String symbolCode = adapter.rowAt(adapterIndex).message.symbolCode;
            if (symbolCode != null && symbolCode.length() > 0) {
                // A null result means no catalog match, so an alert is shown instead of the popup.
                String symbolName = UserSession.getInstance().underlyingCatalog.findSymbolIgnoreCase(symbolCode);
                if (symbolName == null) {
                    Activity activity = this.activity;
                    AlertHelper.showErrorAlert(activity, "Symbol not found!", null, true);
                } else {
                    Intent intent = new Intent(this.activity, PopupBuySellActivity.class);
                    intent.putExtra("Symbol", symbolName);
                    intent.putExtra("fromPage", 1);
                    this.activity.startActivityForResult(intent, 0);
                }
            }
            updateSubscription(adapterIndex);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void updateSubscription(int position) {
        RecentSymbols.getInstance().setLastSymbol(adapter.rowAt(position).message.symbolCode, false);
    }

    public final void showLoading() {
        loadingDeriv.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingDeriv.setVisibility(View.GONE);
    }
}
