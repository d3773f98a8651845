/*
 * Binds WatchListItem's annotated fields to views found by id in source, throwing if a view is
 * missing or has the wrong class. It also connects the ca and LTD labels to clickCA and clickLTD
 * through debouncing listeners. unbind reverses all of this: it nulls every field, removes the two
 * click listeners and drops the target. Because the target is cleared, unbind can succeed only
 * once.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class WatchListItem_ViewBinding implements Unbinder {
    private WatchListItem target;
    /**
     * Kept so that unbind can remove the click listeners set on these views.
     */
    private View caClickView;
    private View ltdClickView;

    public WatchListItem_ViewBinding(WatchListItem target, View source) {
        this.target = target;

        // The description string appears in the exception message when the id is absent or the
        // view is not of the expected class.
        target.symbolDataLayout = Utils.findRequiredViewAsType(source, R.id.watch_symbol_layout, "field 'symbolDataLayout'", LinearLayout.class);
        target.caLayout = Utils.findRequiredViewAsType(source, R.id.watch_ca_layout, "field 'caLayout'", LinearLayout.class);
        target.stockDataLayout = Utils.findRequiredViewAsType(source, R.id.watch_stock_data, "field 'stockDataLayout'", LinearLayout.class);
        target.stockEditLayout = Utils.findRequiredViewAsType(source, R.id.watch_edit_layout, "field 'stockEditLayout'", LinearLayout.class);
        target.watchItem = Utils.findRequiredViewAsType(source, R.id.watch_item, "field 'watchItem'", LinearLayout.class);
        target.deleteSymbol = Utils.findRequiredViewAsType(source, R.id.watch_item_delete, "field 'deleteSymbol'", ImageView.class);
        target.changeSeq = Utils.findRequiredViewAsType(source, R.id.watch_item_chg_seq, "field 'changeSeq'", ImageView.class);
        target.deleteSymbolConfirm = Utils.findRequiredViewAsType(source, R.id.watch_item_delete_confirm, "field 'deleteSymbolConfirm'", TextView.class);
        target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
        target.symbolEdit = Utils.findRequiredViewAsType(source, R.id.symbol_edit, "field 'symbolEdit'", TextView.class);
        target.ts = Utils.findRequiredViewAsType(source, R.id.watch_ts, "field 'ts'", TextView.class);

        View view;
        // ca is fetched as a plain View first because it is both a field and a click source;
        // castView then checks its type.
        view = Utils.findRequiredView(source, R.id.watch_ca, "field 'ca' and method 'clickCA'");
        target.ca = Utils.castView(view, R.id.watch_ca, "field 'ca'", TextView.class);
        this.caClickView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open and
        // close the popup at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCA();
            }
        });

        view = Utils.findRequiredView(source, R.id.watch_ltd, "field 'ltd' and method 'clickLTD'");
        target.ltd = Utils.castView(view, R.id.watch_ltd, "field 'ltd'", TextView.class);
        this.ltdClickView = view;
        // Same wiring as ca, routed to clickLTD.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLTD();
            }
        });

        target.px = Utils.findRequiredViewAsType(source, R.id.price, "field 'px'", TextView.class);
        target.change = Utils.findRequiredViewAsType(source, R.id.chg, "field 'change'", TextView.class);
        target.pChange = Utils.findRequiredViewAsType(source, R.id.pChg, "field 'pChange'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
        target.volume = Utils.findRequiredViewAsType(source, R.id.vol, "field 'volume'", TextView.class);
        target.bid = Utils.findRequiredViewAsType(source, R.id.bid, "field 'bid'", TextView.class);
        target.offer = Utils.findRequiredViewAsType(source, R.id.offer, "field 'offer'", TextView.class);
        target.projPx = Utils.findRequiredViewAsType(source, R.id.projPrice, "field 'projPx'", TextView.class);
        target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tvHigh, "field 'tvHigh'", TextView.class);
        target.tvLow = Utils.findRequiredViewAsType(source, R.id.tvLow, "field 'tvLow'", TextView.class);
        target.tvVal = Utils.findRequiredViewAsType(source, R.id.tvVal, "field 'tvVal'", TextView.class);
    }

    @Override
    public void unbind() {
        WatchListItem target = this.target;
        // target is cleared straight after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once nulled, the row's fields no longer point at its views, and using them after unbind
        // throws NullPointerException.
        target.symbolDataLayout = null;
        target.caLayout = null;
        target.stockDataLayout = null;
        target.stockEditLayout = null;
        target.watchItem = null;
        target.deleteSymbol = null;
        target.changeSeq = null;
        target.deleteSymbolConfirm = null;
        target.symbol = null;
        target.symbolEdit = null;
        target.ts = null;
        target.ca = null;
        target.ltd = null;
        target.px = null;
        target.change = null;
        target.pChange = null;
        target.close = null;
        target.volume = null;
        target.bid = null;
        target.offer = null;
        target.projPx = null;
        target.tvHigh = null;
        target.tvLow = null;
        target.tvVal = null;

        // The listeners are removed so that the views stop referencing the unbound target.
        this.caClickView.setOnClickListener(null);
        this.caClickView = null;
        this.ltdClickView.setOnClickListener(null);
        this.ltdClickView = null;
    }
}
