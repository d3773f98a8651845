/*
 * Shows the portfolio total on the first flipper page and moves the shared ViewFlipper to a detail
 * page when the value, label or image is tapped. All three taps share one method, which picks
 * child 2 when summaryMode is true and child 1 otherwise. The two applyTotal overloads pass the
 * bound text view to the summary object, which writes the text.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.portfolio.value.PortfolioSummary;
import com.brabetix.streaming.portfolio.value.PortfolioSummary2;
import com.brabetix.streaming.tns.R;

public class PortTotal {
    private final ViewFlipper flipper;
    /**
     * Read on each tap, so the owner can change it at any time and the next tap uses the new page.
     */
    public boolean summaryMode;

    @BindView(R.id.total_value)
    TextView total;

    public PortTotal(View view, ViewFlipper flipper) {
        this.flipper = flipper;
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.imageView)
    public void clickImage() {
        showSelectedPage();
    }

    @OnClick(R.id.total_label)
    public void clickLabel() {
        showSelectedPage();
    }

    @OnClick(R.id.total_value)
    public void clickValue() {
        showSelectedPage();
    }

    private void showSelectedPage() {
        if (summaryMode) {
            flipper.setDisplayedChild(2);
        } else {
            flipper.setDisplayedChild(1);
        }
    }


    /**
     * The overload is chosen by the argument's static type at compile time; a null summary throws
     * NullPointerException.
     */
    public final void applyTotal(PortfolioSummary2 summary) {
        summary.bindPercent(total);
    }

    public final void applyTotal(PortfolioSummary summary) {
        summary.setCombinedValueText(total);
    }
}
