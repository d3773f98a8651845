/*
 * Connects the views of an inflated layout to the fields of a PopupBuySellActivity and sends taps
 * on six of those views to its handler methods; unbind undoes both. The constructor looks up each
 * view by id under source, checks its type and stores it in the target, so the target's fields are
 * usable only once construction has finished. The six clickable views are also kept in this
 * object's own fields, because unbind needs them to detach listeners after the target's fields
 * have been cleared.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.SmartTextView;

public class PopupBuySellActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the binding has already been
     * released, which is how a second unbind call is detected.
     */
    private PopupBuySellActivity target;

    /**
     * These six fields exist only so unbind can remove the click listeners; each holds the same
     * view as the matching target field.
     */
    private View favMainBtnView;
    private View closeBtnView;
    private View toBuyBestBidView;
    private View toSellBestBidView;
    private View toBuyBestOfferView;
    private View toSellBestOfferView;

    public PopupBuySellActivity_ViewBinding(PopupBuySellActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing under source or the view is not of the given class. A layout change that drops
        // or retypes one of these ids therefore fails here rather than leaving a null field.
        target.txtSymbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'txtSymbol'", TextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'txtPrice'", SmartTextView.class);
        target.txtChg = Utils.findRequiredViewAsType(source, R.id.chg, "field 'txtChg'", SmartTextView.class);
        target.txtBestBid = Utils.findRequiredViewAsType(source, R.id.bestbid, "field 'txtBestBid'", SmartTextView.class);
        target.txtBestOffer = Utils.findRequiredViewAsType(source, R.id.bestoffer, "field 'txtBestOffer'", SmartTextView.class);
        target.favPanel = Utils.findRequiredViewAsType(source, R.id.fav_panel, "field 'favPanel'", LinearLayout.class);
        target.favUnfavImg = Utils.findRequiredViewAsType(source, R.id.fav_unfav_img, "field 'favUnfavImg'", ImageView.class);

        // The view is found untyped first because it serves both a field and a click handler;
        // castView then checks its type, and the description names both uses so an error points to
        // either.
        View v1 = Utils.findRequiredView(source, R.id.fav_main_btn, "field 'favMainBtn' and method 'openCloseFavTray'");
        target.favMainBtn = Utils.castView(v1, R.id.fav_main_btn, "field 'favMainBtn'", LinearLayout.class);
        this.favMainBtnView = v1;
        // The debouncing listener drops taps that repeat in quick succession, so a fast double tap
        // reaches openCloseFavTray once.
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.openCloseFavTray();
            }
        });

        // The close button is stored in the target's field named image, typed as LinearLayout.
        View v2 = Utils.findRequiredView(source, R.id.popup_bs_close_btn, "field 'image' and method 'closeShortcut'");
        target.image = Utils.castView(v2, R.id.popup_bs_close_btn, "field 'image'", LinearLayout.class);
        this.closeBtnView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.closeShortcut();
            }
        });

        target.bestBidRow = Utils.findRequiredViewAsType(source, R.id.best_bid_row, "field 'bestBidRow'", LinearLayout.class);
        target.bestOfferRow = Utils.findRequiredViewAsType(source, R.id.best_offer_row, "field 'bestOfferRow'", LinearLayout.class);

        View v3 = Utils.findRequiredView(source, R.id.best_bid_buy, "field 'toBuyBestBid' and method 'toBuyBestBid'");
        target.toBuyBestBid = Utils.castView(v3, R.id.best_bid_buy, "field 'toBuyBestBid'", TextView.class);
        this.toBuyBestBidView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.toBuyBestBid();
            }
        });

        View v4 = Utils.findRequiredView(source, R.id.best_bid_sell, "field 'toSellBestBid' and method 'toSellBestBid'");
        target.toSellBestBid = Utils.castView(v4, R.id.best_bid_sell, "field 'toSellBestBid'", TextView.class);
        this.toSellBestBidView = v4;
        v4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.toSellBestBid();
            }
        });

        View v5 = Utils.findRequiredView(source, R.id.best_offer_buy, "field 'toBuyBestOffer' and method 'toBuyBestOffer'");
        target.toBuyBestOffer = Utils.castView(v5, R.id.best_offer_buy, "field 'toBuyBestOffer'", TextView.class);
        this.toBuyBestOfferView = v5;
        v5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.toBuyBestOffer();
            }
        });

        View v6 = Utils.findRequiredView(source, R.id.best_offer_sell, "field 'toSellBestOffer' and method 'toSellBestOffer'");
        target.toSellBestOffer = Utils.castView(v6, R.id.best_offer_sell, "field 'toSellBestOffer'", TextView.class);
        this.toSellBestOfferView = v6;
        v6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.toSellBestOffer();
            }
        });

        target.listView = Utils.findRequiredViewAsType(source, R.id.fav_list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        // The field is cleared before anything else so that a second call finds null and throws
        // IllegalStateException instead of clearing twice.
        PopupBuySellActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After unbind, any use of these target fields sees null.
        target.txtSymbol = null;
        target.txtPrice = null;
        target.txtChg = null;
        target.txtBestBid = null;
        target.txtBestOffer = null;
        target.favPanel = null;
        target.favUnfavImg = null;
        target.favMainBtn = null;
        target.image = null;
        target.bestBidRow = null;
        target.bestOfferRow = null;
        target.toBuyBestBid = null;
        target.toSellBestBid = null;
        target.toBuyBestOffer = null;
        target.toSellBestOffer = null;
        target.listView = null;

        // The anonymous listeners capture target, so removing them stops views that outlive this
        // call from keeping the activity reachable or calling its handlers.
        this.favMainBtnView.setOnClickListener(null);
        this.favMainBtnView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
        this.toBuyBestBidView.setOnClickListener(null);
        this.toBuyBestBidView = null;
        this.toSellBestBidView.setOnClickListener(null);
        this.toSellBestBidView = null;
        this.toBuyBestOfferView.setOnClickListener(null);
        this.toBuyBestOfferView = null;
        this.toSellBestOfferView.setOnClickListener(null);
        this.toSellBestOfferView = null;
    }
}
