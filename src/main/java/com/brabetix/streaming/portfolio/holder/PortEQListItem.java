/*
 * Custom FrameLayout for one equity portfolio row. It inflates pf_port_eq_list_item into itself,
 * binds its labels and the detail group, and forwards four buttons to a TextCallback along with
 * symbolName. Whoever fills the row sets symbolName and the listener; until both are set, button
 * taps are ignored.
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

import com.brabetix.streaming.portfolio.callback.TextCallback;
import com.brabetix.streaming.tns.R;

public class PortEQListItem extends FrameLayout {

	/**
	 * Symbol handed to every callback; while it is null, all four buttons do nothing.
	 */
	public String symbolName;

	@BindView(R.id.symbol)
	public TextView symbol;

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

	@BindView(R.id.available_vol_1)
	public TextView availableQty1;

	@BindView(R.id.amount)
	public TextView amount;

	@BindView(R.id.actual_vol)
	public TextView actualQty;

	@BindView(R.id.market_value)
	public TextView marketValue;

	@BindView(R.id.realized)
	public TextView realized;

    @BindView(R.id.unrealizedRow)
    public TextView unrealizedRow;

	@BindView(R.id.bt_tech_chart)
	public View btTechChart;

	/**
	 * Receiver of the button events, set through setPortEQListener and null until then.
	 */
	private TextCallback listener;

	public PortEQListItem(Context context) {
		super(context);
		initView();
	}

	public PortEQListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PortEQListItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Shared by all three constructors, so the layout is inflated with this view as parent and the
	 * fields are bound before any caller can reach them.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
																						 .LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pf_port_eq_list_item, this);
		ButterKnife.bind(this);
	}

	public void setPortEQListener(TextCallback listener) {
		this.listener = listener;
	}

	/**
	 * The chart button maps to onCancelled, quote to onFailed, buy to onAccepted and sell to
	 * onRejected; each is a no-op while listener or symbolName is null.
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

	@OnClick(R.id.bt_buy)
	public void gotoBuy() {
		if (listener != null && symbolName != null)
			listener.onAccepted(symbolName);
	}

	@OnClick(R.id.bt_sell)
	public void gotoSell() {
		if (listener != null && symbolName != null)
			listener.onRejected(symbolName);
	}
}
