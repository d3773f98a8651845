/*
 * Holds a symbol with its StreamPair query, sort order, position, active flag and label, all set
 * by the constructor.
 */
package com.brabetix.streaming.realtime.model;

public final class WatchEntry {

	public int position;

	public String symbol;
	public StreamPair query;
	public int sortOrder;
	public boolean active;
	public String label;

	public WatchEntry(String symbol, int sortOrder, StreamPair query, int position, boolean active, String label) {
		super();
		this.sortOrder = sortOrder;
		this.symbol = symbol;
		this.query = query;
		this.position = position;
		this.active = active;
		this.label = label;
	}
}
