/*
 * Supplies list rows that show a quote and order-book depth for each symbol. setSymbols replaces
 * the symbol list and discards all binders. getHolder then creates one InstrumentQuoteBinder per
 * position on first use and reuses it afterwards, so quote state survives row recycling. getView
 * either lets the binder fill a reused or new BidOfferListItem or, while the binder is not yet
 * initialized, blanks it. fullDepth decides whether three levels or all levels are written and
 * whether the deep rows are shown.
 */
package com.brabetix.streaming.realtime.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.realtime.BidOfferListItem;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.InstrumentQuoteBinder;

import java.util.ArrayList;
import java.util.List;

public final class BidOfferAdapter extends BaseAdapter {

    private List<String> symbols = new ArrayList<String>();
    /**
     * Matches symbols by index; each entry stays null until getHolder first asks for that
     * position.
     */
    private InstrumentQuoteBinder[] holders = new InstrumentQuoteBinder[0];

    /**
     * Read once at the start of each getView, so a change affects rows only as they are next
     * drawn.
     */
    public boolean fullDepth = false;

    @Override
    public int getCount() {
        return this.symbols.size();
    }

    /**
     * position must be below the size of the list last passed to setSymbols, because holders keeps
     * that size even if the list changes later.
     */
    public InstrumentQuoteBinder getHolder(int position) {
        if (holders[position] == null) {
            String symbol = this.symbols.get(position);
            holders[position] = new InstrumentQuoteBinder(symbol);
        }
        return holders[position];
    }

    @Override
    public Object getItem(int id) {
        return this.getHolder(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Keeps the caller's list itself, not a copy, and drops every existing binder.
     */
    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
        this.holders = new InstrumentQuoteBinder[symbols.size()];

    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        BidOfferListItem row = null;

        // A recycled view of any other type is ignored and a new row is built instead.
        if (convertView == null || !(convertView instanceof BidOfferListItem)) {
            row = new BidOfferListItem(parent.getContext());
        } else {
            row = (BidOfferListItem) convertView;

        }

        InstrumentQuoteBinder holder = this.getHolder(position);
        boolean fullDepth = this.fullDepth;
        try {
            row.code = holder.symbol;
            if (holder.initialized) {
                holder.showSymbol(row.symbol);
                holder.showPrice(row.px);
                //***check Best Bid
                if(holder.previous.variant == 3){
                    holder.showBestBid(row.high);
                    holder.showBestAsk(row.low);
                }else{
                    holder.showBidLevel(row.high);
                    holder.showAskLevel(row.low);
                }
                
                holder.showBidVolume(row.ceiling);
                holder.showAskVolume(row.floor);
                holder.showFormattedChangePct(row.change, "%s\r\n(%s)");
                
                // The loop length comes from bidPxs, so the quantity and offer arrays must be at
                // least as long. Without full depth the loop stops after index 2, which means
                // three levels.
                int length = row.bidPxs.length;
                for (int i = 0; i < length; i++) {
                    holder.showTradeQuantity(row.bidPxs[i], row.bidQtys[i],
                            true, i);
                    holder.showTradeQuantity(row.offerPxs[i], row.offerQtys[i],
                            false, i);
                    if (!fullDepth && i >= 2) {
                        break;
                    }
                }

                holder.flasher.start();
                if (fullDepth) {
                    row.showDeepRows();
                } else {
                    row.hideDeepRows();
                }
                holder.commitPending();
            } else {
                row.symbol.setText(holder.symbol);
                ColorUtil.setTextColor(row.symbol, ThemeManager.ComponentColorKey.defaultText.toString());
                row.px.setText("");
                row.change.setText("\n");
                row.high.setText("");
                row.low.setText("");
                row.ceiling.setText("");
                row.floor.setText("");
                int length = row.bidPxs.length;
                for (int i = 0; i < length; i++) {
                    row.bidPxs[i].setText("");
                    if (!fullDepth && i >= 2) {
                        break;
                    }
                }
                length = row.bidQtys.length;
                for (int i = 0; i < length; i++) {
                    row.bidQtys[i].setText("");
                    if (!fullDepth && i >= 2) {
                        break;
                    }
                }
                length = row.offerPxs.length;
                for (int i = 0; i < length; i++) {
                    row.offerPxs[i].setText("");
                    if (!fullDepth && i >= 2) {
                        break;
                    }
                }
                length = row.offerQtys.length;
                for (int i = 0; i < length; i++) {
                    row.offerQtys[i].setText("");
                    if (!fullDepth && i >= 2) {
                        break;
                    }
                }
                if (fullDepth) {
                    row.showDeepRows();
                } else {
                    row.hideDeepRows();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

}
