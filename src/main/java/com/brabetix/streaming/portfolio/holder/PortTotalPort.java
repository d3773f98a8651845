/*
 * Backs the portfolio detail page of the shared flipper. It shows cost, market value, profit and
 * change, and navigates to child 0 on close, child 3 from the pie icon and child 4 from the bar
 * icon. applyValues lets the summary write into views assigned during construction.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.portfolio.value.PortfolioSummary2;
import com.brabetix.streaming.tns.R;

public class PortTotalPort {

    private final ViewFlipper flipper;

    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.market_value)
    TextView marketValue;

    @BindView(R.id.unrealized)
    TextView unrealized;

    @BindView(R.id.realized)
    TextView realized;

    public PortTotalPort(View view, ViewFlipper flipper) {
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
     * The mapping is positional: cost goes to amount, market value to marketValue, profit to
     * unrealized and change to realized, so the view names do not describe the values they show.
     */
    public final void applyValues(PortfolioSummary2 summary) {
        summary.bindCost(amount);
        summary.bindMarketValue(marketValue);
        summary.bindProfit(unrealized);
        summary.bindChange(realized);

    }
}
