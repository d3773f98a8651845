/*
 * Aggregates a list of PositionValue rows into day and overall gain, value and percent, then
 * writes them as signed, two-decimal, colour-coded text. computeDay or computeTotal must run
 * before the matching setters, since the fields start at zero and are set only by those methods.
 */
package com.brabetix.streaming.portfolio.value;

import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.util.ColorUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class PortfolioSummary
{
	final DecimalFormat format;

	public double totalValue;
	public double totalGain;
	public double totalGainPercent;

	public double dayValue;
	public double dayGain;
	public double dayGainPercent;

	public PortfolioSummary()
	{
		format = new DecimalFormat();
		format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		format.setGroupingSize(3);
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
	}

	public void computeDay(final List<PositionValue> positions)
	{
		dayGain = 0;
		dayValue = 0;
		double totalCost = 0;

		for (PositionValue position : positions)
		{
			dayGain += position.dayGain;
			dayValue += position.dayValue;
			// Day cost sums absolute values, whereas computeTotal sums signed costs; e.g. costs
			// 100 and -40 give 140 here but 60 there.
			totalCost += Math.abs(position.dayCost);
		}

		if (totalCost != 0)
		{
			// The zero check above keeps this from dividing by zero; with no cost the percent is
			// set to 0 instead.
			dayGainPercent = (dayGain / Math.abs(totalCost)) * 100;
		}
		else
		{
			dayGainPercent = 0.0;
		}
	}

	public void computeTotal(final List<PositionValue> positions, final boolean separateTotal)
	{
		totalGain = 0;
		totalValue = 0;
		double totalCost = 0;

		for (PositionValue position : positions)
		{
			// With separateTotal false the total fields are rebuilt from the day figures, so value
			// and gain match what computeDay produces.
			totalValue += (separateTotal ? position.totalValue : position.dayValue);
			totalGain += (separateTotal ? position.totalGain : position.dayGain);
			totalCost += (separateTotal ? position.totalCost : position.dayCost);
		}

		if (totalCost != 0)
		{
			totalGainPercent = (totalGain / Math.abs(totalCost)) * 100;
		}
		else
		{
			totalGainPercent = 0.0;
		}
	}

	public void setCombinedValueText(final TextView label)
	{
		// Adds day and total values; the sign prefix and colour come from that sum.
		double value = dayValue + totalValue;
		final String prefix = signPrefix(value);
		label.setText(prefix + format.format(value));
		applyChangeColor(label, value);
	}

	public void setDayGainText(final TextView label)
	{
		final String prefix = signPrefix(dayGain);
		// The prefix comes from dayGain and is also put before the percent; e.g. dayGain 1234.5
		// and 2.5 percent show "+1,234.50 (+2.50%)".
		label.setText(String.format("%s (%s)", prefix + format.format(dayGain),
				prefix + format.format(dayGainPercent) + "%"));
		applyChangeColor(label, dayGain);
	}

	public void setDayValueText(final TextView label)
	{
		final String prefix = signPrefix(dayValue);
		label.setText(prefix + format.format(dayValue));
		applyChangeColor(label, dayValue);
	}

	public void setTotalGainText(final TextView label)
	{
		final String prefix = signPrefix(totalGain);
		label.setText(String.format("%s (%s)", prefix + format.format(totalGain),
				prefix + format.format(totalGainPercent) + "%"));
		applyChangeColor(label, totalGain);
	}

	public void setTotalValueText(final TextView label)
	{
		final String prefix = signPrefix(totalValue);
		label.setText(prefix + format.format(totalValue));
		applyChangeColor(label, totalValue);
	}

	// Internal utilities
	private static void applyChangeColor(TextView label, double value)
	{
		String key = value != 0
				? value > 0
				? ComponentColorKey.gainer.toString()
				: ComponentColorKey.loser.toString()
				: ComponentColorKey.unchange.toString();
		ColorUtil.setTextColor(label, key);
	}

	private static String signPrefix(double v)
	{
		return v > 0 ? "+" : "";
	}
}
