/*
 * Custom FrameLayout for one DV portfolio row. It inflates pf_port_dv_list_item into itself, binds
 * the labels and the detail group, and forwards its four buttons to a TextListener together with
 * symbolName. Whoever fills the row sets symbolName and the listener; until both are set, button
 * taps do nothing.
 */
package com.brabetix.streaming.portfolio.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.portfolio.callback.TextListener;
import com.brabetix.streaming.tns.R;

public class PortDVListItem extends FrameLayout {

	/**
	 * Symbol passed to every listener callback; while it is null, all four buttons are ignored.
	 */
	public String symbolName;

	@BindView(R.id.symbol)
	public TextView symbol;

	@BindView(R.id.side)
	public TextView side;

	@BindView(R.id.available_vol)
	public TextView availableQty;

	@BindView(R.id.avg_px)
	public TextView avgPx;

	@BindView(R.id.market_px)
	public TextView marketPx;

	@BindView(R.id.percent_unrealized)
	public TextView pUnrealized;

	/**
	 * Container for the expanded detail fields of the row.
	 */
	@BindView(R.id.list_detail)
	public ViewGroup detail;

	@BindView(R.id.options_value)
	public TextView optionsValue;

	@BindView(R.id.amount)
	public TextView amount;

	@BindView(R.id.actual_vol)
	public TextView actualQty;

	@BindView(R.id.market_value)
	public TextView marketValue;

	@BindView(R.id.unrealizedRow)
	public TextView unrealizedRow;

	@BindView(R.id.realized)
	public TextView realized;

	@BindView(R.id.bt_tech_chart)
	public View btTechChart;

	/**
	 * Receiver of the button events, set through setPortDVListener; it stays null until then.
	 */
	private TextListener listener;

	public PortDVListItem(Context context) {
		super(context);
		initView();
	}

	public PortDVListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PortDVListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * All three constructors end here, so the layout is inflated and the fields are bound before
	 * any caller can touch them. Inflating with this as parent adds the layout's root as a child
	 * of the FrameLayout.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
																						 .LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pf_port_dv_list_item, this);
		ButterKnife.bind(this);
	}

	public void setPortDVListener(TextListener listener) {
		this.listener = listener;
	}

	/**
	 * The chart button maps to onCancelled, quote to onFailed, long to onAccepted and short to
	 * onRejected; each one does nothing while listener or symbolName is null.
	 */
	@OnClick(R.id.bt_tech_chart)
	public void gotoTechnicalChart() {
		if (listener != null && symbolName != null)
			listener.onCancelled(symbolName);
	}

	@OnClick(R.id.bt_quote)
	public void gotoQuote() {
		if (listener != null && symbolName != null)
			listener.onFailed(symbolName);
	}

	@OnClick(R.id.bt_long)
	public void gotoLong() {
		if (listener != null && symbolName != null)
			listener.onAccepted(symbolName);
	}

	@OnClick(R.id.bt_short)
	public void gotoShort() {
		if (listener != null && symbolName != null)
			listener.onRejected(symbolName);
	}
}
