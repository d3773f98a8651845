/*
 * Backs the account page of the shared flipper. It shows four summary values and navigates from
 * there: close goes to child 0, the pie icon to child 3 and the bar icon to child 4. applyValues
 * relies on the text views assigned by the binding in the constructor.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.portfolio.value.PortfolioSummary;
import com.brabetix.streaming.tns.R;

public class PortTotalAccount {

    @BindView(R.id.unrealized_eq)
    TextView unrealizedEQ;

    @BindView(R.id.realized_eq)
    TextView realizedEQ;

    @BindView(R.id.unrealized_dv)
    TextView unrealizedDV;

    @BindView(R.id.realized_dv)
    TextView realizedDV;
    private final ViewFlipper flipper;

    public PortTotalAccount(View view, ViewFlipper flipper) {
        this.flipper = flipper;
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.close)
    public void toTotal() {
        flipper.setDisplayedChild(0);
    }

    @OnClick(R.id.icon_pie)
    public void toPiechart() {
        flipper.setDisplayedChild(3);
    }

    @OnClick(R.id.icon_bar)
    public void toBarchart() {
        flipper.setDisplayedChild(4);
    }

    /**
     * The summary fills each view by position: day gain goes to unrealizedEQ, day value to
     * realizedEQ, total gain to unrealizedDV and total value to realizedDV, so swapping a line
     * moves text to a different label.
     */
    public final void applyValues(PortfolioSummary summary) {
        summary.setDayGainText(unrealizedEQ);
        summary.setDayValueText(realizedEQ);
        summary.setTotalGainText(unrealizedDV);
        summary.setTotalValueText(realizedDV);
    }
}
