package com.brabetix.streaming.portfolio.value;

/**
 * Holds amount data for allocation display.
 */
public final class AmountRow implements Comparable
{
	/** Name/label for this row */
	public String name;
	/** Amount value */
	public double amount;

	@Override
	public int compareTo(Object o)
	{
		final AmountRow value2 = (AmountRow) o;
		// Negated so the largest amount sorts first, e.g. 300 before 100.
		return Double.compare(amount, value2.amount) * -1;
	}
}
