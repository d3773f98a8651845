/*
 * Hosts one depth-of-market entry: the constructor inflates a bid/offer layout into this frame and
 * then binds its text views, and the two visibility methods collapse or restore the layout's
 * fourth and fifth rows. Callers write to the public views directly, so those fields are usable
 * only once construction has finished binding.
 */
package com.brabetix.streaming.realtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class BidOfferListItem extends FrameLayout {

    @BindView(R.id.symbol)
    public TextView symbol;
    @BindView(R.id.price)
    public TextView px;
    @BindView(R.id.chg)
    public TextView change;
    @BindView(R.id.high)
    public TextView high;
    @BindView(R.id.low)
    public TextView low;
    @BindView(R.id.ceil)
    public TextView ceiling;
    @BindView(R.id.floor)
    public TextView floor;
    @BindViews({R.id.b_p_1, R.id.b_p_2, R.id.b_p_3, R.id.b_p_4, R.id.b_p_5})
    public TextView[] bidPxs;
    @BindViews({R.id.b_v_1, R.id.b_v_2, R.id.b_v_3, R.id.b_v_4, R.id.b_v_5})
    public TextView[] bidQtys;
    @BindViews({R.id.o_p_1, R.id.o_p_2, R.id.o_p_3, R.id.o_p_4, R.id.o_p_5})
    public TextView[] offerPxs;
    @BindViews({R.id.o_v_1, R.id.o_v_2, R.id.o_v_3, R.id.o_v_4, R.id.o_v_5})
    public TextView[] offerQtys;

    @BindView(R.id.bids_row4)
    LinearLayout row4;
    @BindView(R.id.bids_row5)
    LinearLayout row5;

    public String code;

    public BidOfferListItem(Context context) {
        super(context);
        // Inflation must come before binding, because the binder looks up each id among this
        // view's children and fails on any that the layout has not yet added.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_bids_bids, this, true);
        ButterKnife.bind(this);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the rows' space so the item shrinks; showDeepRows undoes
     * this.
     */
    public final void hideDeepRows () {
        row4.setVisibility(GONE);
        row5.setVisibility(GONE);
    }

    public final void showDeepRows () {
        row4.setVisibility(VISIBLE);
        row5.setVisibility(VISIBLE);
    }
}
