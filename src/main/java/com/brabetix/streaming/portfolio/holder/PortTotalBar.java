/*
 * Drives the bar-chart page of the shared flipper. It binds the chart list, attaches a new
 * PortBarAdapter that the owner can fill through the public field, and handles navigation: close
 * goes to child 0, the pie icon to child 3, and the total icon to child 2 or 1 depending on
 * summaryMode.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.portfolio.adapter.PortBarAdapter;
import com.brabetix.streaming.tns.R;

public class PortTotalBar {
    private final ViewFlipper flipper;
    public boolean summaryMode;

    @BindView(R.id.chart_list)
    ListView listView;

    public final PortBarAdapter adapter;

    public PortTotalBar(View view, ViewFlipper flipper) {
        this.flipper = flipper;
        // Binding must come before setAdapter because listView stays null until bind assigns it.
        ButterKnife.bind(this, view);

        adapter = new PortBarAdapter();
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.close)
    public void toTotal() {
        flipper.setDisplayedChild(0);
    }

    @OnClick(R.id.icon_pie)
    public void toPiechart() {
        flipper.setDisplayedChild(3);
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
