/*
 * Wraps one SecurityQuote as a holdings list row: it computes profit figures, writes formatted
 * fields into TextViews, colours them by sign and registers them for a blink. Each instance owns
 * its own formats and BlinkAnimator. The setters that call refreshIndicator add views to the
 * animator only while showIndicator is true; refresh then starts the blink and clears the flag, so
 * in each update the setters must run before refresh. compareTo and the static comparators order
 * rows by symbol, side, volume, cost or changePrice.
 */
package com.brabetix.streaming.portfolio.value;

import android.view.View;
import android.widget.TextView;

import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.util.BlinkAnimator;
import com.brabetix.streaming.util.ColorUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * Represents a single holding in the portfolio.
 * Contains all fields for a stock holding with calculated profit/loss values.
 */
public final class HoldingItem implements Comparable
{
	public final DecimalFormat priceFormat;
	public final DecimalFormat volumeFormat;

	private final BlinkAnimator cache;
	private final SimpleDateFormat dateFormat;
	private final SimpleDateFormat timeFormat;
	private final SimpleDateFormat isoDateFormat;
	private final SimpleDateFormat timeSecondsFormat;
	private final DecimalFormat wholeFormat;

	/** Quote data */
	public SecurityQuote message;
	/** True if the row is visible */
	public boolean visible;
	/** Custom note for this holding */
	public String note;
	/** True to show price change animation */
	public boolean showIndicator;

	public HoldingItem()
	{
		priceFormat = new DecimalFormat();
		priceFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		priceFormat.setGroupingSize(3);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);

		wholeFormat = new DecimalFormat();
		wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		wholeFormat.setGroupingSize(3);
		wholeFormat.setMinimumFractionDigits(0);
		wholeFormat.setMaximumFractionDigits(0);

		volumeFormat = new DecimalFormat();
		volumeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		volumeFormat.setGroupingSize(3);

		cache = new BlinkAnimator();
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		timeFormat = new SimpleDateFormat("HH:mm");
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeSecondsFormat = new SimpleDateFormat("HH:mm:ss");
	}

	@Override
	public int compareTo(Object o)
	{
		final HoldingItem another = (HoldingItem) o;
		// A null message or symbol on this item yields -1, so it sorts first; when both symbols
		// are equal, board breaks the tie.
		int value = message != null && message.symbol != null ? message.symbol.compareTo(another.message.symbol) : -1;
		if (value == 0)
		{
			value = message == null || message.board == null ? -1 : message.board.compareTo(another.message.board);
		}
		return value;
	}

	/** Rounds a value to 2 decimal places using HALF_EVEN rounding */
	public static double roundTo2(double value) {
		// new BigDecimal(double) takes the exact binary value, so a number whose stored form sits
		// just under a half rounds down, and exact ties in the stored value go to the even digit.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}

	/**
	 * Calculates profit with exchange rate conversion.
	 */
	public double calcProfitWithRate(String pos, double openPrice, double currentPrice, double rate) {
		// Position comparison ignores case. For a non-THB currency the open price is first
		// converted by rate and rounded; e.g. Long, open 10, rate 1.5, current 18, bidVolume 100,
		// openInterest 2: roundTo2(15) is 15, (18 - 15) * 100 is 300, and times 2 gives 600.
		if ("Long".equalsIgnoreCase(pos)) {
			if (!"THB".equalsIgnoreCase(message.currency)) {
				return roundTo2((currentPrice - roundTo2(openPrice * rate)) * message.bidVolume) * message.openInterest;
			} else {
				return roundTo2((currentPrice - openPrice) * message.bidVolume) * message.openInterest;
			}
		}

		if ("Short".equalsIgnoreCase(pos)) {
			if (!"THB".equalsIgnoreCase(message.currency)) {
				return roundTo2((roundTo2(openPrice * rate) - currentPrice) * message.bidVolume) * message.openInterest;
			} else {
				return roundTo2((openPrice - currentPrice) * message.bidVolume) * message.openInterest;
			}
		}
		// Any other position string, including null, returns Double.MIN_VALUE, which is the
		// smallest positive double and not a negative value.
		return Double.MIN_VALUE;
	}

	/**
	 * Calculates profit for a position.
	 */
	public double calcProfit(String pos, double openPrice, double currentPrice) {
		// "Long" must match case exactly here while "Short" below ignores case, so "long" falls
		// through to Double.MIN_VALUE. No exchange rate is applied.
		if ("Long".equals(pos)) {
			return roundTo2((currentPrice - openPrice) * message.bidVolume) * message.openInterest;
		}

		if ("Short".equalsIgnoreCase(pos)) {
			return roundTo2((openPrice - currentPrice) * message.bidVolume) * message.openInterest;
		}
		return Double.MIN_VALUE;
	}

	/**
	 * Calculates percentage of part to total.
	 */
	public static double percentOf(double part, double total) {
		// Totals within 0.00001 of zero give 0 instead of dividing; the divisor is the absolute
		// total so the sign follows part, e.g. part -5 and total -20 give -25.
		if (Math.abs(total) < 0.00001) {
			return 0.0;
		}
		return part / Math.abs(total) * 100;
	}

	public void refresh() {
		// Starts the blink for views gathered by refreshIndicator, then clears the flag so later
		// setters stop adding views until showIndicator is set again.
		if (showIndicator) {
			cache.start();
			showIndicator = false;
		}
	}

	public void setSymbolText(TextView view) {
		view.setText(message.symbol);
		if (note != null && note.length() != 0) {
			view.setText(view.getText() + " (" + note + ")");
		}
	}

	public void setSideText(TextView view) {
		// Long and Short shorten to L and S; any other board text is shown unchanged.
		view.setText("Long".equals(message.board) ? "L" : "Short".equals(message.board) ? "S" : message.board);
	}

	public void setQuantityText(TextView view) {
		view.setText(wholeFormat.format(message.tradedValue));
	}

	public void setVolumeText(TextView view) {
		view.setText(wholeFormat.format(message.openInterest));
	}

	public void setProfitText(TextView view) {
		// Shows message.changePrice with two decimals and a plus sign only when positive;
		// negatives carry the format's own minus sign.
		final String prefix = signPrefix(message.changePrice);
		view.setText(prefix + priceFormat.format(message.changePrice));
		applyChangeColor(view, message.changePrice);
		refreshIndicator(view);
	}

	public void setProfitPercentText(TextView view) {
		// Same pattern as setProfitText, applied to message.lastVolume.
		final String prefix = signPrefix(message.lastVolume);
		view.setText(prefix + priceFormat.format(message.lastVolume));
		applyChangeColor(view, message.lastVolume);
		refreshIndicator(view);
	}

	public void setMarketValueText(TextView view) {
		view.setText(priceFormat.format(message.askPrice));
	}

	public void applyVisibility(View view) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public static void applyChangeColor(TextView label, double value) {
		// Zero picks unchange, positive picks gainer, and anything else picks loser, which
		// includes NaN because NaN != 0 is true and NaN > 0 is false.
		String key = value != 0
				? value > 0
				? ComponentColorKey.gainer.toString()
				: ComponentColorKey.loser.toString()
				: ComponentColorKey.unchange.toString();
		ColorUtil.setTextColor(label, key);
	}

	public void refreshIndicator(final TextView view) {
		if (showIndicator) {
			cache.addBlinkView(view);
		}
	}

	// Comparators
	public static Comparator sortBySymbol(final boolean asc) {
		return new Comparator() {
			public int compare(Object obj, Object another) {
				final HoldingItem one = (HoldingItem) obj;
				final HoldingItem two = (HoldingItem) another;
				// A flag of 1 keeps natural order and -1 reverses it; each comparator below uses
				// the same pattern.
				final int flag = asc ? 1 : -1;
				return flag * one.message.symbol.compareTo(two.message.symbol);
			}
		};
	}

	public static Comparator sortBySide(final boolean asc) {
		return new Comparator() {
			public int compare(Object obj, Object another) {
				final HoldingItem one = (HoldingItem) obj;
				final HoldingItem two = (HoldingItem) another;
				final int flag = asc ? 1 : -1;
				return flag * one.message.board.compareTo(two.message.board);
			}
		};
	}

	public static Comparator sortByVolume(final boolean asc) {
		return new Comparator() {
			public int compare(Object obj, Object another) {
				final HoldingItem one = (HoldingItem) obj;
				final HoldingItem two = (HoldingItem) another;
				final int flag = asc ? 1 : -1;
				return flag * Long.compare(one.message.openInterest, two.message.openInterest);
			}
		};
	}

	public static Comparator sortByCost(final boolean asc) {
		return new Comparator() {
			public int compare(Object obj, Object another) {
				final HoldingItem one = (HoldingItem) obj;
				final HoldingItem two = (HoldingItem) another;
				final int flag = asc ? 1 : -1;
				return flag * Double.compare(one.message.averagePrice, two.message.averagePrice);
			}
		};
	}

	public static Comparator sortByProfitPercent(final boolean asc) {
		return new Comparator() {
			public int compare(Object obj, Object another) {
				final HoldingItem one = (HoldingItem) obj;
				final HoldingItem two = (HoldingItem) another;
				final int flag = asc ? 1 : -1;
				// Orders by message.changePrice, the same field setProfitText shows.
				return flag * Double.compare(one.message.changePrice, two.message.changePrice);
			}
		};
	}

	// Utility
	public static String signPrefix(double v) {
		return v > 0 ? "+" : "";
	}
}
