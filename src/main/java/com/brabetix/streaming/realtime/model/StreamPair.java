/*
 * Groups up to two QuoteViewBinders, with chart and book fields, for a primary and a secondary
 * symbol. Each constructor creates binders for the symbols it is given. The CompositeMessage form
 * names the primary binder after the message, fills it from the message as a snapshot and leaves
 * the secondary fields null.
 */
package com.brabetix.streaming.realtime.model;

import com.brabetix.r2d2.message.BookMessage;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.streaming.util.QuoteViewBinder;

public final class StreamPair {
	public IntradayChart primaryDetail;
    public IntradayChart secondaryDetail;
	public QuoteViewBinder primary;
    public QuoteViewBinder secondary;
    public BookMessage primaryReply;
    public BookMessage secondaryReply;

	public StreamPair() {
	}

	public StreamPair(String symbolA) {
		super();
		this.primary = new QuoteViewBinder(symbolA);
	}

	public StreamPair(String symbolA, String symbolB) {
		super();
		this.primary = new QuoteViewBinder(symbolA);
        this.secondary = new QuoteViewBinder(symbolB);
	}

	public StreamPair(CompositeMessage compositeMessage) {
		super();
		this.primary = new QuoteViewBinder(compositeMessage.name);
		this.primary.bindSnapshot(compositeMessage);
        this.primaryDetail = null;
	}

}
