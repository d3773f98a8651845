/*
 * Connects a ListView of equity portfolio rows to a PortEQAdapter and handles both list gestures
 * and the per-row buttons reported through TextCallback. The constructor binds the list view,
 * creates the adapter and sets itself as the adapter's listener, so row views can call back here.
 * A tap flips a row's selected flag and redraws only that row. A long press resolves the row's
 * symbol in the underlying catalog and opens the buy/sell popup. The buy and sell buttons feed
 * order requests into MainActivity, while the chart and quote buttons store the symbol and move to
 * another screen.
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

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.portfolio.adapter.PortEQAdapter;
import com.brabetix.streaming.portfolio.callback.TextCallback;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class PortEQList implements TextCallback {

    /**
     * Host screen used to start activities and show alerts; the buy, sell and quote callbacks act
     * only when it is a MainActivity.
     */
    private Activity activity;

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Created once in the constructor; its listener points back to this object, and its items list
     * holds the row models that onItemClick toggles.
     */
    public final PortEQAdapter adapter;

    public PortEQList(Activity activity, View rootView) {
        this.activity = activity;
        // Must run before the adapter is attached, because listView is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, rootView);

        adapter = new PortEQAdapter();
        adapter.listener = this;
        listView.setAdapter(adapter);
    }

    /**
     * Flips selected only for positions inside items; out-of-range taps leave the models
     * untouched. The row is then redrawn in place and its symbol is stored as the last symbol.
     */
    @OnItemClick(R.id.listView)
    public final void onItemClick(int position) {
        // Toggle the expanded detail state of the tapped row
        if (position >= 0 && position < adapter.items.size()) {
            adapter.items.get(position).selected = !adapter.items.get(position).selected;
        }
        refreshRow(position);
        subscribePosition(position);
    }

    @OnItemLongClick(R.id.listView)
    public final boolean onItemLongClick(int position) {
        // Item index is position - 1, one behind the ListView position, the same shift refreshRow
        // applies.
        String symbol = adapter.itemAt(position - 1).message.symbol;
        // A null or empty symbol skips the catalog lookup and the popup but still reaches
        // subscribePosition.
        if (symbol != null && symbol.length() > 0) {
            // Case-insensitive lookup; no match shows an error alert, and a match opens
            // PopupBuySellActivity with the catalog's spelling and fromPage 1.
            final String normalSymbol = UserSession.getInstance().underlyingCatalog.findSymbolIgnoreCase(symbol);
            if (normalSymbol == null) {
                AlertHelper.showErrorAlert(activity, "Symbol not found!", null, true);
            } else {
                Intent intent = new Intent(activity, PopupBuySellActivity.class);
                intent.putExtra("Symbol", normalSymbol);
                intent.putExtra("fromPage", 1);
                activity.startActivityForResult(intent, 0);
            }
        }
        subscribePosition(position - 1);
        // Returning true consumes the long press, so no item click is delivered after it.
        return true;
    }

    /**
     * Reads the symbol of the adapter item at this index and stores it as the last symbol in
     * RecentSymbols.
     */
    private void subscribePosition(int position) {
        String symbol = adapter.itemAt(position).message.symbol;
        RecentSymbols.getInstance().setLastSymbol(symbol, false);
    }

    /**
     * Redraws a single visible row by handing its current child view back to adapter.getView, so
     * no full data-set change is needed. Both visible bounds drop by one to turn ListView
     * positions into item indices; if ListView positions 0 to 4 are visible, low is -1 and high is
     * 3, and item 2 maps to child 2 - (-1) = 3. Rows outside the window are skipped and get bound
     * when they scroll in.
     */
    public final void refreshRow(int position) {
        final int low = listView.getFirstVisiblePosition() - 1;
        final int high = listView.getLastVisiblePosition() - 1;
        if (position >= low && position <= high) {
            final View view = listView.getChildAt(position - low);
            adapter.getView(position, view, listView);
        }
    }

    /**
     * Empties the adapter and tells the list, so no stale rows remain visible.
     */
    public final void refresh() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reached from a row's buy button: hands order 0 and the symbol to
     * MainActivity.onActivityResult as a RESULT_OK result for request code 0. It does nothing
     * under any other host.
     */
    @Override
    public final void onAccepted(String symbol) {
        if (activity instanceof MainActivity) {
            Intent intent = new Intent();
            intent.putExtra("order", 0);
            intent.putExtra("Symbol", symbol);

            ((MainActivity) activity).onActivityResult(0, Activity
                    .RESULT_OK, intent);
        }
    }

    /**
     * Reached from a row's sell button; same path as onAccepted but with order 1.
     */
    @Override
    public final void onRejected(String symbol) {
        if (activity instanceof MainActivity) {
            Intent intent = new Intent();
            intent.putExtra("order", 1);
            intent.putExtra("Symbol", symbol);

            ((MainActivity) activity).onActivityResult(0, Activity
                    .RESULT_OK, intent);
        }
    }

    /**
     * Reached from a row's chart button: stores the symbol, then opens TemplateCustomActivity with
     * a Technical Chart menu value built from the session's standard chart URL, order mode
     * TECHNICAL_CHART and row index 7. SINGLE_TOP keeps an instance already on top from being
     * launched again.
     */
    @Override
    public final void onCancelled(String symbol) {
        RecentSymbols.getInstance().setLastSymbol(symbol, false);
        MyMenuViewValue viewValue = new MyMenuViewValue("Technical Chart",
                5, R.drawable.ic_mymenu_std_tech_chart,
                UserSession.getInstance().afterLoginMessage.getFvStandardTechChartURL());
        viewValue.orderMode = "TECHNICAL_CHART";
        viewValue.rowIndex = 7;
        Intent intent = new Intent(activity, TemplateCustomActivity.class);
        intent.putExtra("webviewData", viewValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Reached from a row's quote button: stores the symbol and asks MainActivity to navigate to
     * customizeManager's realtime position, passing 2. Under any other host the symbol is not
     * stored either.
     */
    @Override
    public final void onFailed(String symbol) {
        if (activity instanceof MainActivity) {
            RecentSymbols.getInstance().setLastSymbol(symbol, false);
            ((MainActivity) activity).navigateTo(UserSession.getInstance().customizeManager.getRealtimePosition(),
                    2);
        }
    }
}
