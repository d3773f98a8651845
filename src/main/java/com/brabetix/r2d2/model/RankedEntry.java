/*
 * Pairs a priority with start and end times. compareTo returns the other entry's priority minus
 * this one's, so priorities 2 and 5 sort as 5, 2.
 */
package com.brabetix.r2d2.model;

/**
 * An entry ordered by descending priority.
 */
public final class RankedEntry implements Comparable {

	public int priority;
	public long startTime;
	public long endTime;

	@Override
	public final int compareTo(Object o) {
		return ((RankedEntry) o).priority - priority;
	}

	public RankedEntry(int counter, long startTime, long endTime) {
		this.priority = counter;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
