package com.brabetix.streaming.portfolio.value;

public final class SortableRow implements Comparable
{
	public String name;
	public double amount;
	public double weight;
	public double sortKey;

	@Override
	public int compareTo(Object o)
	{
		final SortableRow value2 = (SortableRow) o;
		// Negating the comparison puts larger sortKey values first, so sorting gives descending
		// order.
		return Double.compare(sortKey, value2.sortKey) * -1;
	}
}
