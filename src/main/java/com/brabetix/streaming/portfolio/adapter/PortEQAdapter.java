/*
 * Binds PortfolioItem equity positions to recycled PortEQListItem rows. getView builds the symbol
 * caption from the message symbol, a trimmed suffix flag and an optional tag made from code and
 * note, then fills the price, quantity and profit cells. When hasChange is false, the
 * price-dependent cells show "N/A" and the signed ones return to the theme's default text color.
 * The unrealized cell colors its amount and percentage separately, and the detail panel and
 * technical-chart button are shown or hidden on every bind.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.PortEQListItem;
import com.brabetix.streaming.portfolio.callback.TextCallback;
import com.brabetix.streaming.portfolio.value.PortfolioItem;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

// ListView Portfolio Equity adapter
public final class PortEQAdapter extends BaseAdapter {
	/**
	 * Handed to a row only when that row is created, so later changes reach new rows only.
	 */
	public TextCallback listener;

	/**
	 * Read by position in getView; callers fill it directly.
	 */
	public final List<PortfolioItem> items = new ArrayList<PortfolioItem>();

	public boolean showDetail = false;

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override 
	public final int getCount() {
		return items.size();
	}

	public final PortfolioItem itemAt(int position) {
		PortfolioItem item = items.get(position);
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A null convertView, or one of another class, gets a fresh row wired to the current
		// listener.
		if ((convertView == null) || !(convertView instanceof PortEQListItem)) {
			Context context = parent.getContext();
			PortEQListItem portEQListItem = new PortEQListItem(context);
			portEQListItem.setPortEQListener(listener);
			view = portEQListItem;
		} else {
			view = convertView;
		}

		final PortfolioItem portfolioItem = items.get(position);
		final PortEQListItem holder = (PortEQListItem) view;

		// Set on every bind, so a recycled row carries this position's symbol.
		holder.symbolName = portfolioItem.message.symbol;
		// Symbol with suffix, followed by code and note in parentheses
		String tag = ((portfolioItem.code == null) || (portfolioItem.code.trim().length() == 0)) ? "" : ("" + portfolioItem.code).replace("(", "").replace(")", "");
		// Parentheses are stripped from code, and a null or blank code gives an empty tag; note is
		// then appended, after a comma if both exist. For symbol ABC, nvdrFlag " F ", code "(1)"
		// and note "N", the caption is ABCF (1,N); with neither code nor note, nothing follows the
		// symbol.
		if ((portfolioItem.note != null) && (portfolioItem.note.length() != 0)) {
			if (!tag.equals("")) {
				tag = tag + ",";
			}
			tag = tag + portfolioItem.note;
		}
		holder.symbol.setText(portfolioItem.message.symbol + ((portfolioItem.message.nvdrFlag == null || portfolioItem.message.nvdrFlag.trim().length() <= 0) ? "" : portfolioItem.message.nvdrFlag.trim()) + (!tag.isEmpty() ? " (" + tag + ")" : tag));
		portfolioItem.setPriceText(holder.availableQty);
		// Both quantity views receive the same text from setPriceText.
		portfolioItem.setPriceText(holder.availableQty1);
		// Avg Price
		holder.avgPx.setText(portfolioItem.priceFormat.format(portfolioItem.message.averagePrice));
		// Market Price
		TextView marketPx = holder.marketPx;
			if (!portfolioItem.hasChange()) 
		{ 
			marketPx.setText("N/A");  
		} 
		else 
		{
			marketPx.setText(portfolioItem.priceFormat.format(portfolioItem.message.marketPrice)); 
			portfolioItem.refreshIndicator(marketPx);
		}		
		// Profit
		TextView profitAmount = holder.pUnrealized;
		if (!portfolioItem.hasChange()) 
		{
			// Resetting to the default color matters because a recycled view otherwise keeps the
			// gain or loss color of the row it last showed.
			profitAmount.setText("N/A"); 
			ColorUtil.setTextColor(profitAmount, ThemeManager.ComponentColorKey.defaultText.toString());
		} 
		else 
		{
			profitAmount.setText(PortfolioItem.signPrefix(portfolioItem.message.profit) + portfolioItem.priceFormat.format(portfolioItem.message.profit));
			PortfolioItem.applyChangeColor(profitAmount, portfolioItem.message.profit);
			portfolioItem.refreshIndicator(profitAmount);
		}
		// Amount
		TextView amountView = holder.amount;
		if (!portfolioItem.hasChange()) 
		{ 
			amountView.setText("N/A"); 
		} 
		else 
		{
			amountView.setText(portfolioItem.priceFormat.format(portfolioItem.message.amount));
		}
		// Actual Quantity
		holder.actualQty.setText(portfolioItem.wholeFormat.format(portfolioItem.message.actualVolume));
		// Market Value
		TextView marketValueView = holder.marketValue;
		if (!portfolioItem.hasChange()) 
		{ 
			marketValueView.setText("N/A"); 
		} 
		else {
			marketValueView.setText(portfolioItem.priceFormat.format(portfolioItem.message.marketValue));
		}
		// Unrealized (Gain/Loss)
		TextView pUnrealized = holder.unrealizedRow;
		if (!portfolioItem.hasChange()) 
		{
			pUnrealized.setText("N/A"); 
			ColorUtil.setTextColor(pUnrealized, ThemeManager.ComponentColorKey.defaultText.toString());
		} 
		else 
		{
			String value = PortfolioItem.signPrefix(portfolioItem.message.profit) + portfolioItem.priceFormat.format(portfolioItem.message.profit);
			String percent = " (" + PortfolioItem.signPrefix(portfolioItem.message.percentProfit) + portfolioItem.priceFormat.format(portfolioItem.message.percentProfit) + "%)";
			String text = value + percent;
			
			// Value and percent are colored separately
			SpannableString s = new SpannableString(text);
			// Each part takes the theme color for the change label of its own number, so profit
			// and percentProfit can differ in color.
			int color = Color.parseColor(ThemeManager.getInstance().getColor(PortfolioItem.changeLabel(portfolioItem.message.profit)));
			// The value part spans from 0 to value.length(), and the percentage part, including
			// its leading space, runs from there to the end; with a 6-character value and the
			// suffix " (+5.00%)", the spans are 0–6 and 6–15.
			s.setSpan(new ForegroundColorSpan(color), 0, value.length(), 0);
			color = Color.parseColor(ThemeManager.getInstance().getColor(PortfolioItem.changeLabel(portfolioItem.message.percentProfit)));
			s.setSpan(new ForegroundColorSpan(color), value.length(), text.length(), 0);
			pUnrealized.setText(s);
			
			portfolioItem.refreshIndicator(pUnrealized);
		}
		// Realized
		TextView repStockChange = holder.realized;
		if (!portfolioItem.hasChange()) 
		{
			repStockChange.setText("N/A"); ColorUtil.setTextColor(repStockChange, ThemeManager.ComponentColorKey.defaultText.toString());
		} 
		else 
		{
			repStockChange.setText(PortfolioItem.signPrefix(portfolioItem.message.realizeProfit) + portfolioItem.priceFormat.format(portfolioItem.message.realizeProfit));
			PortfolioItem.applyChangeColor(repStockChange, portfolioItem.message.realizeProfit);
		}
		
		// Expand detail
		View detailView = holder.detail;
		// Both branches set visibility because rows are recycled; selected alone decides whether
		// the detail panel shows.
		if (portfolioItem.selected) {
			detailView.setVisibility(View.VISIBLE);
		} else {
			detailView.setVisibility(View.GONE);
		}
		
		// Technical chart button follows the feature flag
		boolean featureTechnicalEnable = UserSession.getInstance().afterLoginMessage.getFvIsEnableTechChart();
		// Read from the session on each bind so recycled rows follow the current flag.
		holder.btTechChart.setVisibility((featureTechnicalEnable) ? View.VISIBLE : View.GONE);
		
		return view;
	}

	/**
	 * Empties the list without notifying any list view.
	 */
	public final void clear() 
	{ items.clear(); }
}
