/*
 * One watch-list symbol with a delete-confirmation flag. getQuote creates the quote binder only
 * when create is true and otherwise may return null.
 */
package com.brabetix.streaming.realtime.model;

import com.brabetix.streaming.util.QuoteViewBinder;

public final class StockItem {
	public String symbol;
	public boolean confirmingDelete;
	private QuoteViewBinder quote = null;

	public StockItem(String symbol) {
		super();
		this.symbol = symbol;
		this.confirmingDelete = false;
	}

	public QuoteViewBinder getQuote(boolean create) {
		if ((quote == null) && create) {
			quote = new QuoteViewBinder(symbol);
		}
		return quote;
	}

}
