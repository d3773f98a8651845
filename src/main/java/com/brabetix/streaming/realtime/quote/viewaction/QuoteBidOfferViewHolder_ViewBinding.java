/*
 * Wires QuoteBidOfferViewHolder's view-array fields to views looked up by id under a source view,
 * and clears them again on unbind. Each array is built from required lookups, which throw if an id
 * is absent. The results are packed with ButterKnife's arrayFilteringNull, which drops null
 * entries. The constructor must run before the holder's arrays are read, and unbind may run only
 * once per binding.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteBidOfferViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is null afterwards, which is how a second unbind is detected.
   */
  private QuoteBidOfferViewHolder target;

  public QuoteBidOfferViewHolder_ViewBinding(QuoteBidOfferViewHolder target, View source) {
    this.target = target;

    // Six rows, bid_row0 to bid_row5; the string after each id names the field in the error thrown
    // when that view is missing.
    target.bidOfferRow = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.bid_row0, "field 'bidOfferRow'"), 
        Utils.findRequiredView(source, R.id.bid_row1, "field 'bidOfferRow'"), 
        Utils.findRequiredView(source, R.id.bid_row2, "field 'bidOfferRow'"), 
        Utils.findRequiredView(source, R.id.bid_row3, "field 'bidOfferRow'"), 
        Utils.findRequiredView(source, R.id.bid_row4, "field 'bidOfferRow'"), 
        Utils.findRequiredView(source, R.id.bid_row5, "field 'bidOfferRow'"));
    // findRequiredViewAsType also checks that each view is a TextView and fails on any other
    // widget type; these five become bidPxs[0..4], the indices updateBidOffer loops over.
    target.bidPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_1, "field 'bidPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_2, "field 'bidPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_3, "field 'bidPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_4, "field 'bidPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_5, "field 'bidPxs'", TextView.class));
    target.bidQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_volume_1, "field 'bidQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_volume_2, "field 'bidQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_volume_3, "field 'bidQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_volume_4, "field 'bidQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_bid_volume_5, "field 'bidQtys'", TextView.class));
    // Offer arrays follow the same order as the bid arrays, so index i on each side refers to the
    // same depth level.
    target.offerPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_1, "field 'offerPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_2, "field 'offerPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_3, "field 'offerPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_4, "field 'offerPxs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_5, "field 'offerPxs'", TextView.class));
    target.offerQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_volume_1, "field 'offerQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_volume_2, "field 'offerQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_volume_3, "field 'offerQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_volume_4, "field 'offerQtys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_offer_volume_5, "field 'offerQtys'", TextView.class));
  }

  @Override
  public void unbind() {
    QuoteBidOfferViewHolder target = this.target;
    // A second call finds target null and throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // holder reachable.
    this.target = null;

    // The holder must not render after this point, since updateBidOffer indexes these arrays.
    target.bidOfferRow = null;
    target.bidPxs = null;
    target.bidQtys = null;
    target.offerPxs = null;
    target.offerQtys = null;
  }
}
