/*
 * Wraps an account-summary view: it binds the loading indicator and list, attaches a
 * DealsumACSumAdapter, and lets callers push a new List of DealSumValue rows, then hide the
 * indicator once data has arrived.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.portfolio.adapter.DealsumACSumAdapter;
import com.brabetix.streaming.portfolio.value.DealSumValue;
import com.brabetix.streaming.tns.R;

import java.util.List;

public class DealsumACSumList {

    private View rootView;

    @BindView(R.id.dealsum_ac_loading) View loadingAccount;
    @BindView(R.id.listView) public ListView listView;

    public DealsumACSumAdapter adapter;

    public DealsumACSumList(View view) {
        this.rootView = view;
        // Binding has to come first, because listView stays null until ButterKnife fills it, and
        // setAdapter below would fail.
        ButterKnife.bind(this, view);
        adapter = new DealsumACSumAdapter(view.getContext());
        listView.setAdapter(adapter);
    }

    public final void updateAccounts(List<DealSumValue> items) {
        adapter.setItems(items);
        // Without this notify the ListView would keep drawing the old rows, since it only re-reads
        // the adapter when told.
        adapter.notifyDataSetChanged();
    }
    public final void hideLoading() {
        loadingAccount.setVisibility(View.GONE);
    }

}
