/*
 * ButterKnife.bind(this) in PortEQListItem resolves to this binding class. The constructor finds
 * every annotated view in source, assigns it to the row's public field, and wires the chart,
 * quote, buy and sell buttons to the matching goto methods. The button views are also kept here so
 * unbind can detach their listeners. All lookups are required, so a layout missing one of the ids
 * fails at construction. unbind may run only once and throws on a second call.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortEQListItem_ViewBinding implements Unbinder {
	/**
	 * Row being bound; unbind sets it to null, which is how a repeated unbind is caught.
	 */
	private PortEQListItem target;

	/**
	 * Kept only so that unbind can remove the click listeners set in the constructor.
	 */
	private View techChartButton;
	private View quoteButton;
	private View buyButton;
	private View sellButton;

	public PortEQListItem_ViewBinding(final PortEQListItem target, View source) {
		this.target = target;

		View view;
		// Each lookup throws with its description string if the id is absent or the view is not of
		// the requested type.
		target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'",
													 TextView.class);
		target.availableQty = Utils.findRequiredViewAsType(source, R.id.available_vol, "field 'availableQty'", TextView.class);
		target.avgPx = Utils.findRequiredViewAsType(source, R.id.avg_px, "field 'avgPx'",
													TextView.class);
		target.marketPx = Utils.findRequiredViewAsType(source, R.id.market_px, "field 'marketPx'",
													   TextView.class);
		target.pUnrealized = Utils.findRequiredViewAsType(source, R.id.percent_unrealized,
														  "field 'pUnrealized'", TextView.class);
		target.detail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'detail'",
													 ViewGroup.class);
		target.availableQty1 = Utils.findRequiredViewAsType(source, R.id.available_vol_1, "field " +
																						  "'availableQty1'", TextView.class);
		target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'",
													 TextView.class);
		target.actualQty = Utils.findRequiredViewAsType(source, R.id.actual_vol, "field 'actualQty'", TextView.class);
		target.marketValue = Utils.findRequiredViewAsType(source, R.id.market_value, "field " +
																					 "'marketValue'", TextView.class);
		target.realized = Utils.findRequiredViewAsType(source, R.id.realized, "field 'realized'",
													   TextView.class);
        target.unrealizedRow = Utils.findRequiredViewAsType(source, R.id.unrealizedRow, "field 'unrealizedRow'",
                TextView.class);
		// This single lookup both fills btTechChart and receives the chart click listener.
		view = Utils.findRequiredView(source, R.id.bt_tech_chart, "field 'btTechChart' and method 'gotoTechnicalChart'");
		target.btTechChart = view;
		techChartButton = view;
		// Debounced listener: taps that arrive in quick succession are dropped, so a rapid double
		// tap triggers gotoTechnicalChart once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoTechnicalChart();
			}
		});
		// bt_quote, bt_buy and bt_sell have no field in the row and are looked up only for their
		// click handlers.
		view = Utils.findRequiredView(source, R.id.bt_quote, "method 'gotoQuote'");
		quoteButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoQuote();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_buy, "method 'gotoBuy'");
		buyButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoBuy();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_sell, "method 'gotoSell'");
		sellButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoSell();
			}
		});
	}

	@Override
	public void unbind() {
		// Reads and clears target before anything else, so a second call throws without touching
		// any view.
		PortEQListItem target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls every bound field, so the row stops referencing its child views through them.
		target.symbol = null;
		target.availableQty = null;
		target.avgPx = null;
		target.marketPx = null;
		target.pUnrealized = null;
		target.detail = null;
		target.availableQty1 = null;
		target.amount = null;
		target.actualQty = null;
		target.marketValue = null;
		target.realized = null;
		target.unrealizedRow = null;
		target.btTechChart = null;

		// The anonymous listeners hold the row, so they are detached from the saved button views
		// before those references are dropped.
		techChartButton.setOnClickListener(null);
		techChartButton = null;
		quoteButton.setOnClickListener(null);
		quoteButton = null;
		buyButton.setOnClickListener(null);
		buyButton = null;
		sellButton.setOnClickListener(null);
		sellButton = null;
	}
}
