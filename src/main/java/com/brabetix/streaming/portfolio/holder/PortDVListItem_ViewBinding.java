/*
 * ButterKnife.bind(this) in PortDVListItem resolves to this binding class. The constructor looks
 * up each annotated view in source, assigns it to the matching public field, and wires the four
 * button ids to the row's goto methods. It also keeps each button view in a private field so that
 * unbind can detach its listener later. Every lookup is required, so a layout missing any of these
 * ids fails during construction instead of leaving a null field. unbind may run only once; a
 * second call throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortDVListItem_ViewBinding implements Unbinder {
	/**
	 * Row being bound; unbind clears it, and that is how a repeated unbind is detected.
	 */
	private PortDVListItem target;

	/**
	 * These four views are kept only so that unbind can clear the listeners set in the
	 * constructor.
	 */
	private View techChartButton;
	private View quoteButton;
	private View longButton;
	private View shortButton;

	public PortDVListItem_ViewBinding(final PortDVListItem target, View source) {
		this.target = target;

		View view;
		// The description string goes into the exception thrown when the id is missing or the view
		// has the wrong type.
		target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'",
													 TextView.class);
		target.side = Utils.findRequiredViewAsType(source, R.id.side, "field 'side'",
												   TextView.class);
		target.availableQty = Utils.findRequiredViewAsType(source, R.id.available_vol, "field " +
																					   "'availableQty'", TextView.class);
		target.avgPx = Utils.findRequiredViewAsType(source, R.id.avg_px, "field 'avgPx'",
													TextView.class);
		target.marketPx = Utils.findRequiredViewAsType(source, R.id.market_px, "field 'marketPx'",
													   TextView.class);
		target.pUnrealized = Utils.findRequiredViewAsType(source, R.id.percent_unrealized,
														  "field 'pUnrealized'", TextView.class);
		target.detail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'detail'",
													 ViewGroup.class);
		target.optionsValue = Utils.findRequiredViewAsType(source, R.id.options_value, "field " +
																					   "'optionsValue'", TextView.class);
		target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'",
													 TextView.class);
		target.actualQty = Utils.findRequiredViewAsType(source, R.id.actual_vol, "field " +
																				"'actualQty'", TextView.class);
		target.marketValue = Utils.findRequiredViewAsType(source, R.id.market_value, "field " +
																					 "'marketValue'", TextView.class);
		target.unrealizedRow = Utils.findRequiredViewAsType(source, R.id.unrealizedRow, "field " +
																						"'unrealizedRow'", TextView.class);
		target.realized = Utils.findRequiredViewAsType(source, R.id.realized, "field 'realized'",
													   TextView.class);
		// This one lookup fills the btTechChart field and also receives the chart click listener.
		view = Utils.findRequiredView(source, R.id.bt_tech_chart, "field 'btTechChart' and " +
																  "method 'gotoTechnicalChart'");
		target.btTechChart = view;
		techChartButton = view;
		// DebouncingOnClickListener drops taps that arrive in quick succession, so a rapid double
		// tap calls gotoTechnicalChart once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoTechnicalChart();
			}
		});
		// bt_quote, bt_long and bt_short have no field in the row; they are looked up only to
		// attach click handlers.
		view = Utils.findRequiredView(source, R.id.bt_quote, "method 'gotoQuote'");
		quoteButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoQuote();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_long, "method 'gotoLong'");
		longButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoLong();
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_short, "method 'gotoShort'");
		shortButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.gotoShort();
			}
		});
	}

	@Override
	public void unbind() {
		// Reads and clears target first, so a second call throws before touching any view.
		PortDVListItem target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls every bound field, so the row no longer holds its child views through them.
		target.symbol = null;
		target.side = null;
		target.availableQty = null;
		target.avgPx = null;
		target.marketPx = null;
		target.pUnrealized = null;
		target.detail = null;
		target.optionsValue = null;
		target.amount = null;
		target.actualQty = null;
		target.marketValue = null;
		target.unrealizedRow = null;
		target.realized = null;
		target.btTechChart = null;

		// Listeners are removed from the saved button views because each anonymous listener holds
		// a reference to the row.
		techChartButton.setOnClickListener(null);
		techChartButton = null;
		quoteButton.setOnClickListener(null);
		quoteButton = null;
		longButton.setOnClickListener(null);
		longButton = null;
		shortButton.setOnClickListener(null);
		shortButton = null;
	}
}
