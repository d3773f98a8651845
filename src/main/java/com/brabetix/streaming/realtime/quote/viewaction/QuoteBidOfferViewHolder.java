/*
 * Fills the five bid and five offer price and quantity rows of a quote card through an
 * InstrumentQuoteBinder. updateBidOffer first patches the incoming packet with a zeroed Balance
 * where needed. Only when the binder holds both a previous and a current packet with balances does
 * it ask the binder to render each level. It then starts the binder's flasher and commits pending
 * changes. The view arrays are filled by the matching _ViewBinding class, so they are null before
 * binding and after unbind.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;

import com.brabetix.r2d2.message.Balance;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;

public class QuoteBidOfferViewHolder extends BindingViewHolder<Packet> {
    public long lastSequence = -1;
    /**
     * Six row views are bound here, but updateBidOffer only indexes the five-element price and
     * quantity arrays below.
     */
    @BindViews({ R.id.bid_row0, R.id.bid_row1, R.id.bid_row2, R.id.bid_row3, R.id. bid_row4, R.id.bid_row5 }) View[] bidOfferRow;
    @BindViews({ R.id.rt_quote_symbol_bid_1, R.id.rt_quote_symbol_bid_2, R.id.rt_quote_symbol_bid_3, R.id.rt_quote_symbol_bid_4, R.id.rt_quote_symbol_bid_5 }) TextView[] bidPxs;
    @BindViews({ R.id.rt_quote_symbol_bid_volume_1, R.id.rt_quote_symbol_bid_volume_2, R.id.rt_quote_symbol_bid_volume_3, R.id.rt_quote_symbol_bid_volume_4, R.id.rt_quote_symbol_bid_volume_5 }) TextView[] bidQtys;
    @BindViews({ R.id.rt_quote_symbol_offer_1, R.id.rt_quote_symbol_offer_2, R.id.rt_quote_symbol_offer_3, R.id.rt_quote_symbol_offer_4, R.id.rt_quote_symbol_offer_5 }) TextView[] offerPxs;
    @BindViews({ R.id.rt_quote_symbol_offer_volume_1, R.id.rt_quote_symbol_offer_volume_2, R.id.rt_quote_symbol_offer_volume_3, R.id.rt_quote_symbol_offer_volume_4, R.id.rt_quote_symbol_offer_volume_5 }) TextView[] offerQtys;
    private InstrumentQuoteBinder quoteData;

    public QuoteBidOfferViewHolder(View itemView, InstrumentQuoteBinder quoteData) {
        super(itemView);
        this.quoteData = quoteData;
    }

    public final void updateBidOffer(Packet current) {
        // A variant 3 packet without a balance gets a zeroed one
        if (current != null && current.balance == null && current.variant == 3) {
            current.balance = new Balance();
            current.balance.totalValue = 0;
            current.balance.netValue = 0;
            current.balance.buyValue = 0;
            current.balance.sellValue = 0;
            current.balance.openInterest = 0;
            current.balance.lastPrice = 0;
            current.balance.highPrice = 0;
            current.balance.lowPrice = 0;
            current.balance.openPrice = 0;
            current.balance.closePrice = 0;
            current.balance.settlementValue = 0;
            current.balance.highValue = 0;
            current.balance.lowValue = 0;
            current.balance.marketValue = 0;
            current.balance.reserveValue = 0;
            current.balance.prevClose = 0;
            current.balance.bidQty = 0;
            current.balance.askQty = 0;
            current.balance.totalVolume = 0;
            current.balance.tradeCount = 0;
        }
        // These checks read the binder's own previous and current packets, not the parameter,
        // which only receives the balance patch above.
        boolean hadPreviousBid = quoteData.previous != null && quoteData.previous.balance != null;
        boolean hadCurrentBid = quoteData.current != null && quoteData.current.balance != null;
        if (hadPreviousBid && hadCurrentBid) {
            // Index i pairs the i-th price and quantity views with depth level i; the boolean is
            // true for the bid arrays and false for the offer arrays.
            for (int i = 0; i < 5; i++) {
                quoteData.showTradeQuantity(bidPxs[i], bidQtys[i], true, i);
                quoteData.showTradeQuantity(offerPxs[i], offerQtys[i], false, i);
            }

        }
        // Runs even when the rows were skipped, so every call starts the flasher and commits
        // pending changes.
        quoteData.flasher.start();
        quoteData.commitPending();
    }
}
