/*
 * Holds one DealRecord with the number formats and BlinkAnimator used to display it; showPrice and
 * showVolume are flags for callers to read.
 */
package com.brabetix.streaming.portfolio.value;

import com.brabetix.r2d2.message.DealRecord;
import com.brabetix.streaming.util.BlinkAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds intraday message data for display.
 * Contains number formats and a cache for blink animation.
 */
public final class MessageValue
{
	public final DecimalFormat wholeFormat;
	public final BlinkAnimator cache;
	public DealRecord message;

	public boolean showPrice;
	public boolean showVolume;

	private final DecimalFormat groupedFormat;

	public static final DecimalFormat twoDecimalFormat = new DecimalFormat();

	public MessageValue()
	{
		// twoDecimalFormat is static and shared by every instance, and each construction reapplies
		// the same US two-decimal settings; before the first instance exists it still has default
		// formatting.
		twoDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		twoDecimalFormat.setGroupingSize(3);
		twoDecimalFormat.setMinimumFractionDigits(2);
		twoDecimalFormat.setMaximumFractionDigits(2);

		wholeFormat = new DecimalFormat();
		wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		wholeFormat.setGroupingSize(3);
		wholeFormat.setMinimumFractionDigits(0);
		wholeFormat.setMaximumFractionDigits(0);

		groupedFormat = new DecimalFormat();
		groupedFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		groupedFormat.setGroupingSize(3);

		cache = new BlinkAnimator();
	}
}
