/*
 * Binds HoldingItem positions to one of two row layouts: positions whose message currency is "THB"
 * get a PortDVListItem, and all others, including a null currency, get a
 * PortDVExchangeRateListItem with extra fields ending in Ex. Both branches fill the same basic
 * cells through HoldingItem helpers, then choose one of two sets of message fields depending on
 * showRealized. The item's volumeFormat is reconfigured before each price it formats, so its digit
 * count depends on call order. The listener reaches only newly created THB rows, and the
 * technical-chart button follows a session feature flag on every bind.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.PortDVExchangeRateListItem;
import com.brabetix.streaming.portfolio.holder.PortDVListItem;
import com.brabetix.streaming.portfolio.callback.TextListener;
import com.brabetix.streaming.portfolio.value.HoldingItem;
import com.brabetix.streaming.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Portfolio derivatives adapter for the derivatives list
 */
public final class PortDVAdapter extends BaseAdapter {
	/**
	 * Backing list read by position; callers fill it directly, and items.get throws for a position
	 * outside it.
	 */
	public final List<HoldingItem> items = new ArrayList<HoldingItem>();

	/**
	 * Selects which message fields fill the average, amount, realized and unrealized cells;
	 * getView reads it once per bind.
	 */
	public boolean showRealized;

	public boolean showExtra;

	/**
	 * Passed only to PortDVListItem rows at creation, so changing it later leaves recycled rows
	 * with the listener they were built with.
	 */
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

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		HoldingItem item = items.get(position);

		// Non-THB positions use the exchange rate row
		if (!"THB".equals(item.message.currency)) {
			final PortDVExchangeRateListItem holder;

			// Only a view of the matching row class is reused, since a view built for either kind
			// of item can arrive as convertView.
			if (convertView instanceof PortDVExchangeRateListItem) {
				holder = (PortDVExchangeRateListItem) convertView;
			} else {
				holder = new PortDVExchangeRateListItem(parent.getContext());
				// Reassigning convertView makes the final return hand back the newly built row.
				convertView = holder;
			}
			
			boolean realized = showRealized;
			item.setSymbolText(holder.symbol);
			item.setSideText(holder.side);
			item.setQuantityText(holder.availableQty);
			// Market price
			TextView marketPx = holder.marketPx;
			// Minimum and maximum fraction digits are both set to bidCount, so the price shows
			// exactly that many decimals; with bidCount 2, an openPrice of 3.5 prints as 3.50.
			// This must stay right before the format call because the branch below resets the same
			// format to askCount.
			item.volumeFormat.setMinimumFractionDigits(item.message.bidCount);
			item.volumeFormat.setMaximumFractionDigits(item.message.bidCount);
			marketPx.setText("$ " + item.volumeFormat.format(item.message.openPrice));
			item.refreshIndicator(marketPx);
			item.setVolumeText(holder.actualQty);
			// Market value
			TextView marketValueEx = holder.marketValueEx;
			// The Ex cells carry no "$ " prefix, while marketValue, avgPx, amount, realized and
			// unrealizedRow on this row do.
			marketValueEx.setText(item.priceFormat.format(item.message.marketCap));
			item.refreshIndicator(marketValueEx);
			// Market value
			TextView marketValue = holder.marketValue;
			marketValue.setText("$ " + item.priceFormat.format(item.message.closePrice));
			item.refreshIndicator(marketValue);	
			// optionsValue
			item.setMarketValueText(holder.optionsValue);	
			// Detail visibility
			item.applyVisibility(holder.detail);
			
			if (realized) {
				// Avg price
				TextView avgPx = holder.avgPx;
				// Switches the format from bidCount to askCount; the market price was already
				// formatted above, so moving this earlier would change its decimals.
				item.volumeFormat.setMinimumFractionDigits(item.message.askCount);
				item.volumeFormat.setMaximumFractionDigits(item.message.askCount);
				avgPx.setText("$ " + item.volumeFormat.format(item.message.highPrice));
				// Amount ex
				holder.amountEx.setText(item.priceFormat.format(item.message.highestPrice));
				// Realized ex
				TextView realizedEx = holder.realizedEx;
				// Each signed cell takes its sign prefix and its color from the same value it
				// prints.
				realizedEx.setText(HoldingItem.signPrefix(item.message.sharesOutstanding) + item.priceFormat.format(item.message.sharesOutstanding));
				HoldingItem.applyChangeColor(realizedEx, item.message.sharesOutstanding);	
				// Profit
				item.setProfitText(holder.pUnrealized);
				// Unrealized ex
				TextView unrealizedRowEx = holder.unrealizedRowEx;
				unrealizedRowEx.setText(HoldingItem.signPrefix(item.message.lowLimit) + item.priceFormat.format(item.message.lowLimit));
				HoldingItem.applyChangeColor(unrealizedRowEx, item.message.lowLimit);
				// The unrealized cells also get refreshIndicator, which the realized cells do not.
				item.refreshIndicator(unrealizedRowEx);
				// Amount
				holder.amount.setText("$ " + item.priceFormat.format(item.message.askPrice));	
				// Realized
				TextView realizedRow = holder.realized;
				realizedRow.setText("$ " + HoldingItem.signPrefix(item.message.offerPrice) + item.priceFormat.format(item.message.offerPrice));
				HoldingItem.applyChangeColor(realizedRow, item.message.offerPrice);
				// Unrealized
				TextView unrealizedRow = holder.unrealizedRow;
				unrealizedRow.setText("$ " + HoldingItem.signPrefix(item.message.lastVolume) + item.priceFormat.format(item.message.lastVolume));
				HoldingItem.applyChangeColor(unrealizedRow, item.message.lastVolume);
				item.refreshIndicator(unrealizedRow);
			} else {
				// Avg cost
				TextView avgCost = holder.avgPx;					
				// Unrealized mode reads different message fields for the same cells: bidVolume,
				// referencePrice, exchangeRate, referenceRate, marginValue, highLimit and
				// marginRate.
				item.volumeFormat.setMinimumFractionDigits(item.message.askCount);
				item.volumeFormat.setMaximumFractionDigits(item.message.askCount);
				avgCost.setText("$ " + item.volumeFormat.format(item.message.bidVolume));
				// Amount ex
				holder.amountEx.setText(item.priceFormat.format(item.message.referencePrice));
				// Realized ex
				TextView unrealizedEx = holder.realizedEx;					
				unrealizedEx.setText(HoldingItem.signPrefix(item.message.exchangeRate) + item.priceFormat.format(item.message.exchangeRate));
				HoldingItem.applyChangeColor(unrealizedEx, item.message.exchangeRate);
				// Profit percent
				item.setProfitPercentText(holder.pUnrealized);
				// Unrealized ex
				TextView unrealizedRowEx = holder.unrealizedRowEx;
				unrealizedRowEx.setText(HoldingItem.signPrefix(item.message.referenceRate) + item.priceFormat.format(item.message.referenceRate));
				HoldingItem.applyChangeColor(unrealizedRowEx, item.message.referenceRate);
				item.refreshIndicator(unrealizedRowEx);
				// Amount
				holder.amount.setText("$ " + item.priceFormat.format(item.message.marginValue));
				// Realized
				TextView realizedRow = holder.realized;					
				realizedRow.setText("$ " + HoldingItem.signPrefix(item.message.highLimit) + item.priceFormat.format(item.message.highLimit));					
				HoldingItem.applyChangeColor(realizedRow, item.message.highLimit);
				// Unrealized
				TextView unrealizedRow = holder.unrealizedRow;
				unrealizedRow.setText("$ " + HoldingItem.signPrefix(item.message.marginRate) + item.priceFormat.format(item.message.marginRate));
				HoldingItem.applyChangeColor(unrealizedRow, item.message.marginRate);
				item.refreshIndicator(unrealizedRow);	
			}
			
			// Runs after every cell of the row is filled, as on the THB branch.
			item.refresh();
			
		} else {
			final PortDVListItem holder;
			
			if (convertView instanceof PortDVListItem) {
				holder = (PortDVListItem) convertView;
			} else {
				holder = new PortDVListItem(parent.getContext());				
				holder.setPortDVListener(listener);
				convertView = holder;
			}

			boolean realized = showRealized;
			// Set on every bind, so a recycled row reports the current position's symbol rather
			// than the one it last showed.
			holder.symbolName = item.message.symbol;
			
			item.setSymbolText(holder.symbol);
			item.setSideText(holder.side);
			item.setQuantityText(holder.availableQty);
			// Market price
			TextView marketPx = holder.marketPx;
			item.volumeFormat.setMinimumFractionDigits(item.message.bidCount);
			item.volumeFormat.setMaximumFractionDigits(item.message.bidCount);
			// Unlike the exchange-rate row, THB cells are printed with no "$ " prefix.
			marketPx.setText(item.volumeFormat.format(item.message.openPrice));
			item.refreshIndicator(marketPx);
			item.setVolumeText(holder.actualQty);
			// Market value
			TextView marketValue = holder.marketValue;
			marketValue.setText(item.priceFormat.format(item.message.marketCap));	
			item.refreshIndicator(marketValue);
			// Market value
			item.setMarketValueText(holder.optionsValue);	
			// Detail visibility
			item.applyVisibility(holder.detail);
			
			if (realized) {
				// Avg price
				TextView avgPx = holder.avgPx;				
				item.volumeFormat.setMinimumFractionDigits(item.message.askCount);
				item.volumeFormat.setMaximumFractionDigits(item.message.askCount);
				avgPx.setText(item.volumeFormat.format(item.message.highPrice));
				// Amount
				holder.amount.setText(item.priceFormat.format(item.message.highestPrice));
				// Realized price
				TextView realizedPx = holder.realized;
				realizedPx.setText(HoldingItem.signPrefix(item.message.sharesOutstanding) + item.priceFormat.format(item.message.sharesOutstanding));
				HoldingItem.applyChangeColor(realizedPx, item.message.sharesOutstanding);
				// Profit
				item.setProfitText(holder.pUnrealized);
				// Unrealized.
				TextView unrealizedRow = holder.unrealizedRow;
				String sign = HoldingItem.signPrefix(item.message.lowLimit);
				// One sign, taken from lowLimit, prefixes both the amount and the percentage in
				// parentheses, so the percentage shows the amount's sign even when marginCurrency
				// differs in sign; the color also follows lowLimit only.
				unrealizedRow.setText(sign + item.priceFormat.format(item.message.lowLimit) + " (" + sign + item.priceFormat.format(item.message.marginCurrency) + "%)");
				HoldingItem.applyChangeColor(unrealizedRow, item.message.lowLimit);
				item.refreshIndicator(unrealizedRow);
			} else {
				// Avg cost
				TextView avgCost = holder.avgPx;
				item.volumeFormat.setMinimumFractionDigits(item.message.askCount);
				item.volumeFormat.setMaximumFractionDigits(item.message.askCount);
				avgCost.setText(item.volumeFormat.format(item.message.bidVolume));
				// Amount
				holder.amount.setText(item.priceFormat.format(item.message.referencePrice));
				// Realized
				TextView realizedAvg = holder.realized;
				realizedAvg.setText(HoldingItem.signPrefix(item.message.exchangeRate) + item.priceFormat.format(item.message.exchangeRate));					
				HoldingItem.applyChangeColor(realizedAvg, item.message.exchangeRate);
				// Profit
				item.setProfitPercentText(holder.pUnrealized);
				// Unrealized.
				TextView unrealizedRow = holder.unrealizedRow;
				String sign = HoldingItem.signPrefix(item.message.referenceRate);
				// Unrealized mode follows the same pattern: referenceRate supplies the sign and
				// color, and tradedValue supplies the percentage.
				unrealizedRow.setText(sign + item.priceFormat.format(item.message.referenceRate) + " (" + sign + item.priceFormat.format(item.message.tradedValue) + "%)");
				HoldingItem.applyChangeColor(unrealizedRow, item.message.referenceRate);					
				item.refreshIndicator(unrealizedRow);
			}
			
			item.refresh();
			
			// Technical chart button follows the feature flag
			boolean featureTechnicalEnable = UserSession.getInstance().afterLoginMessage.getFvIsEnableTechChart();
			// Set on every bind, not only at creation, so recycled rows follow the current flag
			// value.
			holder.btTechChart.setVisibility((featureTechnicalEnable) ? View.VISIBLE : View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Only empties the list; no change notification is sent here, so refreshing any attached list
	 * view is left to the caller.
	 */
	public final void clear() {
		items.clear();
	}

}
