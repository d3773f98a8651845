/*
 * Drives the pie-chart page of the shared flipper and exposes the pie view, five bullet labels and
 * a number formatter for the owner to fill. Navigation goes to child 0 on close, child 4 from the
 * bar icon, and child 2 or 1 from the total icon depending on summaryMode. The formatter is set up
 * before binding and does not depend on the views.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.ThaisPie;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PortTotalPie {

  private final ViewFlipper flipper;
  public final DecimalFormat formatter = new DecimalFormat();
  public boolean summaryMode;

  @BindView(R.id.pie)
  public ThaisPie pie;

  /**
   * Array order follows the id list, so bullet1 is index 0 and bullet5 is index 4.
   */
  @BindViews({R.id.bullet1, R.id.bullet2, R.id.bullet3, R.id.bullet4, R.id.bullet5})
  public TextView[] bullet;

  public PortTotalPie(View view, ViewFlipper flipper) {
    // US symbols keep the decimal separator a dot whatever the device locale; with fraction digits
    // fixed at two, 12.3 formats as "12.30" and 7 as "7.00".
    formatter.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
    formatter.setGroupingSize(3);
    formatter.setMinimumFractionDigits(2);
    formatter.setMaximumFractionDigits(2);

    this.flipper = flipper;
    ButterKnife.bind(this, view);
  }

  @OnClick(R.id.close)
  public void toTotal() {
    flipper.setDisplayedChild(0);
  }

  @OnClick(R.id.icon_bar)
  public void toBarchart() {
    flipper.setDisplayedChild(4);
  }

  @OnClick(R.id.icon_total)
  public void toTotalPortOrSummary() {
    if (summaryMode) {
      flipper.setDisplayedChild(2);
    } else {
      flipper.setDisplayedChild(1);
    }
  }
}
