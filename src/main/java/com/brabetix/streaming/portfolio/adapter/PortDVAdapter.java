package com.brabetix.streaming.portfolio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.PortDVExchangeRateListItem;
import com.brabetix.streaming.portfolio.holder.PortDVListItem;
import com.brabetix.streaming.portfolio.b.TextListener;
import com.brabetix.streaming.portfolio.value.HoldingItem;
import com.brabetix.streaming.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Portfolio derivatives adapter for the derivatives list
 */
public final class PortDVAdapter extends BaseAdapter {
	public final List<HoldingItem> items = new ArrayList<HoldingItem>();

	public boolean showRealized;

	public boolean showExtra;

	public TextListener listener;

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}
	
	public final HoldingItem itemAt(int position) {
		HoldingItem item = items.get(position);
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Two row types share this list. Non-THB rows use PortDVExchangeRateListItem, with "$ "
	 * prefixes and both Ex and base fields. THB rows use PortDVListItem. convertView is reused
	 * only when it is the matching type; otherwise it is replaced, and that view is returned.
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		HoldingItem item = items.get(position);

		// Non-THB positions use the exchange rate row
		if (!"THB".equals(item.message.currency)) {
			final PortDVExchangeRateListItem holder;

			if (convertView instanceof PortDVExchangeRateListItem) {
				holder = (PortDVExchangeRateListItem) convertView;
			} else {
				holder = new PortDVExchangeRateListItem(parent.getContext());
				convertView = holder;
			}
			
			// showRealized picks the realized fields (avgPx, amountEx, realizedEx, unrealizedEx
			// and base values). Otherwise the cost fields are used (avgCost, amountCost,
			// realizedCost, unrealizedCost and the totals).
			boolean realized = showRealized;
			item.setSymbolText(holder.symbol);
			item.setSideText(holder.side);
			item.setQuantityText(holder.availableQty);
			// Market price
			TextView marketPx = holder.marketPx;
			// volumeFormat belongs to the item and is reset for each price. Market price uses
			// marketPxDigits; with 2 digits, 12.3 shows as "12.30". The digits must be set again
			// before avg price, which uses avgPxDigits.
			item.volumeFormat.setMinimumFractionDigits(item.message.marketPxDigits);
			item.volumeFormat.setMaximumFractionDigits(item.message.marketPxDigits);
			marketPx.setText("$ " + item.volumeFormat.format(item.message.marketPrice));
			item.refreshIndicator(marketPx);
			item.setVolumeText(holder.actualQty);
			// Market value
			TextView marketValueEx = holder.marketValueEx;
			// The Ex value has no "$ " prefix. The base values below carry it.
			marketValueEx.setText(item.priceFormat.format(item.message.marketValueEx));
			item.refreshIndicator(marketValueEx);
			// Market value
			TextView marketValue = holder.marketValue;
			marketValue.setText("$ " + item.priceFormat.format(item.message.marketValue));
			item.refreshIndicator(marketValue);	
			// optionsValue
			item.setMarketValueText(holder.optionsValue);	
			// Detail visibility
			item.applyVisibility(holder.detail);
			
			if (realized) {
				// Avg price
				TextView avgPx = holder.avgPx;
				// Reset to avgPxDigits because the same format was just set to marketPxDigits.
				item.volumeFormat.setMinimumFractionDigits(item.message.avgPxDigits);
				item.volumeFormat.setMaximumFractionDigits(item.message.avgPxDigits);
				avgPx.setText("$ " + item.volumeFormat.format(item.message.avgPx));
				// Amount ex
				holder.amountEx.setText(item.priceFormat.format(item.message.amountEx));
				// Realized ex
				TextView realizedEx = holder.realizedEx;
				realizedEx.setText(HoldingItem.signPrefix(item.message.realizedEx) + item.priceFormat.format(item.message.realizedEx));
				HoldingItem.applyChangeColor(realizedEx, item.message.realizedEx);	
				// Profit
				item.setProfitText(holder.pUnrealized);
				// Unrealized ex
				TextView unrealizedRowEx = holder.unrealizedRowEx;
				unrealizedRowEx.setText(HoldingItem.signPrefix(item.message.unrealizedEx) + item.priceFormat.format(item.message.unrealizedEx));
				HoldingItem.applyChangeColor(unrealizedRowEx, item.message.unrealizedEx);
				item.refreshIndicator(unrealizedRowEx);
				// Amount
				holder.amount.setText("$ " + item.priceFormat.format(item.message.amount));	
				// Realized
				TextView realizedRow = holder.realized;
				// "$ " goes before the sign prefix.
				realizedRow.setText("$ " + HoldingItem.signPrefix(item.message.realized) + item.priceFormat.format(item.message.realized));
				HoldingItem.applyChangeColor(realizedRow, item.message.realized);
				// Unrealized
				TextView unrealizedRow = holder.unrealizedRow;
				unrealizedRow.setText("$ " + HoldingItem.signPrefix(item.message.unrealized) + item.priceFormat.format(item.message.unrealized));
				HoldingItem.applyChangeColor(unrealizedRow, item.message.unrealized);
				item.refreshIndicator(unrealizedRow);
			} else {
				// Avg cost
				TextView avgCost = holder.avgPx;					
				item.volumeFormat.setMinimumFractionDigits(item.message.avgPxDigits);
				item.volumeFormat.setMaximumFractionDigits(item.message.avgPxDigits);
				avgCost.setText("$ " + item.volumeFormat.format(item.message.avgCost));
				// Amount ex
				holder.amountEx.setText(item.priceFormat.format(item.message.amountCost));
				// Realized ex
				TextView unrealizedEx = holder.realizedEx;					
				// In cost mode the realizedEx view shows realizedCost.
				unrealizedEx.setText(HoldingItem.signPrefix(item.message.realizedCost) + item.priceFormat.format(item.message.realizedCost));
				HoldingItem.applyChangeColor(unrealizedEx, item.message.realizedCost);
				// Profit percent
				item.setProfitPercentText(holder.pUnrealized);
				// Unrealized ex
				TextView unrealizedRowEx = holder.unrealizedRowEx;
				unrealizedRowEx.setText(HoldingItem.signPrefix(item.message.unrealizedCost) + item.priceFormat.format(item.message.unrealizedCost));
				HoldingItem.applyChangeColor(unrealizedRowEx, item.message.unrealizedCost);
				item.refreshIndicator(unrealizedRowEx);
				// Amount
				holder.amount.setText("$ " + item.priceFormat.format(item.message.amountTotal));
				// Realized
				TextView realizedRow = holder.realized;					
				realizedRow.setText("$ " + HoldingItem.signPrefix(item.message.realizedTotal) + item.priceFormat.format(item.message.realizedTotal));					
				HoldingItem.applyChangeColor(realizedRow, item.message.realizedTotal);
				// Unrealized
				TextView unrealizedRow = holder.unrealizedRow;
				unrealizedRow.setText("$ " + HoldingItem.signPrefix(item.message.unrealizedTotal) + item.priceFormat.format(item.message.unrealizedTotal));
				HoldingItem.applyChangeColor(unrealizedRow, item.message.unrealizedTotal);
				item.refreshIndicator(unrealizedRow);	
			}
			
			item.refresh();
			
		} else {
			final PortDVListItem holder;
			
			if (convertView instanceof PortDVListItem) {
				holder = (PortDVListItem) convertView;
			} else {
				holder = new PortDVListItem(parent.getContext());				
				// The listener is attached only when a row is created. Recycled rows keep the
				// listener they were built with, and exchange-rate rows never get one.
				holder.setPortDVListener(listener);
				convertView = holder;
			}

			boolean realized = showRealized;
			// Set on every bind because a recycled row may have shown another symbol.
			holder.symbolName = item.message.symbolCode;
			
			item.setSymbolText(holder.symbol);
			item.setSideText(holder.side);
			item.setQuantityText(holder.availableQty);
			// Market price
			TextView marketPx = holder.marketPx;
			item.volumeFormat.setMinimumFractionDigits(item.message.marketPxDigits);
			item.volumeFormat.setMaximumFractionDigits(item.message.marketPxDigits);
			marketPx.setText(item.volumeFormat.format(item.message.marketPrice));
			item.refreshIndicator(marketPx);
			item.setVolumeText(holder.actualQty);
			// Market value
			TextView marketValue = holder.marketValue;
			// THB rows put marketValueEx into the marketValue view.
			marketValue.setText(item.priceFormat.format(item.message.marketValueEx));	
			item.refreshIndicator(marketValue);
			// Market value
			item.setMarketValueText(holder.optionsValue);	
			// Detail visibility
			item.applyVisibility(holder.detail);
			
			if (realized) {
				// Avg price
				TextView avgPx = holder.avgPx;				
				item.volumeFormat.setMinimumFractionDigits(item.message.avgPxDigits);
				item.volumeFormat.setMaximumFractionDigits(item.message.avgPxDigits);
				avgPx.setText(item.volumeFormat.format(item.message.avgPx));
				// Amount
				holder.amount.setText(item.priceFormat.format(item.message.amountEx));
				// Realized price
				TextView realizedPx = holder.realized;
				realizedPx.setText(HoldingItem.signPrefix(item.message.realizedEx) + item.priceFormat.format(item.message.realizedEx));
				HoldingItem.applyChangeColor(realizedPx, item.message.realizedEx);
				// Profit
				item.setProfitText(holder.pUnrealized);
				// Unrealized.
				TextView unrealizedRow = holder.unrealizedRow;
				// One sign, taken from the amount, prefixes both the amount and the percent, so
				// the percent never shows its own sign.
				String sign = HoldingItem.signPrefix(item.message.unrealizedEx);
				unrealizedRow.setText(sign + item.priceFormat.format(item.message.unrealizedEx) + " (" + sign + item.priceFormat.format(item.message.unrealizedExPercent) + "%)");
				HoldingItem.applyChangeColor(unrealizedRow, item.message.unrealizedEx);
				item.refreshIndicator(unrealizedRow);
			} else {
				// Avg cost
				TextView avgCost = holder.avgPx;
				item.volumeFormat.setMinimumFractionDigits(item.message.avgPxDigits);
				item.volumeFormat.setMaximumFractionDigits(item.message.avgPxDigits);
				avgCost.setText(item.volumeFormat.format(item.message.avgCost));
				// Amount
				holder.amount.setText(item.priceFormat.format(item.message.amountCost));
				// Realized
				TextView realizedAvg = holder.realized;
				realizedAvg.setText(HoldingItem.signPrefix(item.message.realizedCost) + item.priceFormat.format(item.message.realizedCost));					
				HoldingItem.applyChangeColor(realizedAvg, item.message.realizedCost);
				// Profit
				item.setProfitPercentText(holder.pUnrealized);
				// Unrealized.
				TextView unrealizedRow = holder.unrealizedRow;
				String sign = HoldingItem.signPrefix(item.message.unrealizedCost);
				unrealizedRow.setText(sign + item.priceFormat.format(item.message.unrealizedCost) + " (" + sign + item.priceFormat.format(item.message.unrealizedCostPercent) + "%)");
				HoldingItem.applyChangeColor(unrealizedRow, item.message.unrealizedCost);					
				item.refreshIndicator(unrealizedRow);
			}
			
			item.refresh();
			
			// Technical chart button follows the feature flag
			boolean featureTechnicalEnable = UserSession.getInstance().afterLoginMessage.getFvIsEnableTechChart();
			holder.btTechChart.setVisibility((featureTechnicalEnable) ? View.VISIBLE : View.GONE);
		}
		
		return convertView;
	}

	public final void clear() {
		items.clear();
	}

}
