/*
 * Shows the price levels of a DepthBook as list rows. getView inflates a row or reuses one, keeps
 * its TickerRowQuote holder in the view tag, binds the level at that position and flashes the row
 * whose position equals the book's index. quoteList is public, so callers can swap the book and
 * then refresh the list.
 */
package com.brabetix.streaming.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.realtime.TickRecord;
import com.brabetix.streaming.realtime.TickerRowQuote;
import com.brabetix.streaming.realtime.quote.depth.DepthBook;
import com.brabetix.streaming.tns.R;

public final class TickerAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	public DepthBook quoteList;

	public TickerAdapter(Context context, DepthBook quotes) {
		this.inflater = LayoutInflater.from(context);
		this.quoteList = quotes;
	}

	@Override
	public int getCount() {
		// The count is fixed at ten, so levels must hold at least ten entries or the get(position)
		// calls below throw.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return quoteList.levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		TickerRowQuote rowWrapper;
		if (rowView != null) {
			rowWrapper = (TickerRowQuote) rowView.getTag();
		} else {
			rowView = inflater.inflate(R.layout.rt_ticker_item_qt, parent, false);
			rowWrapper = new TickerRowQuote(rowView);
			rowView.setTag(rowWrapper);
		}

		TickRecord quote = quoteList.levels.get(position);
		rowWrapper.bind(quote);
		if (position == quoteList.index){
			rowWrapper.flash();
		}

		return rowView;
	}
}
