/*
 * Holds one DealSummaryTotal and DealSummaryItem pair for a position row, with display flags, a
 * whole-number format and a BlinkAnimator for blink effects.
 */
package com.brabetix.streaming.portfolio.value;

import com.brabetix.r2d2.message.DealSummaryItem;
import com.brabetix.r2d2.message.DealSummaryTotal;
import com.brabetix.streaming.util.BlinkAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds a single row value for portfolio position display.
 * Contains number formats and a cache for blink animation.
 */
public final class PositionRow
{
	public final BlinkAnimator cache;
	public final DecimalFormat wholeFormat;
	public DealSummaryTotal summary;
	public DealSummaryItem position;

	public boolean selected;
	public boolean showPercent;
	public boolean showChange;

	public static final DecimalFormat twoDecimalFormat = new DecimalFormat();

	public PositionRow()
	{
		// twoDecimalFormat is static, so every construction reapplies the same US two-decimal
		// settings to the one instance shared by all rows; before the first row is built it keeps
		// default formatting.
		twoDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		twoDecimalFormat.setGroupingSize(3);
		twoDecimalFormat.setMinimumFractionDigits(2);
		twoDecimalFormat.setMaximumFractionDigits(2);

		wholeFormat = new DecimalFormat();
		wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		wholeFormat.setGroupingSize(3);
		wholeFormat.setMinimumFractionDigits(0);
		wholeFormat.setMaximumFractionDigits(0);

		cache = new BlinkAnimator();
	}
}
