/*
 * Date and number text helpers; each call makes a new formatter, and the date formatters use
 * Locale.US.
 */
package com.brabetix.r2d2.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Formats {

	/**
	 * Returns null when dateStr does not match pattern.
	 */
	public static Date parseDate(String dateStr, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDateMillis(long ms, String pattern) {
		return formatDate(new Date(ms), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Re-renders a date string in another pattern, for example from yyyyMMdd to dd/MM/yyyy; input
	 * that cannot be parsed gives null.
	 */
	public static String convertDate(String inputPattern, String outputPattern, String inDate) {
		try {
			SimpleDateFormat df1 = new SimpleDateFormat(inputPattern, Locale.US);
			SimpleDateFormat df2 = new SimpleDateFormat(outputPattern, Locale.US);
			Date date = df1.parse(inDate);
			if (date != null) {
				return df2.format(date);
			} else {
				return null;
			}
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Groups thousands, so 1234567 gives 1,234,567, with separators taken from the default locale.
	 */
	public static String formatLong(long number) {
		return new DecimalFormat("#,##0").format(number);
	}

	/**
	 * Always two decimals: 1234.5 gives 1,234.50.
	 */
	public static String formatDouble(double number) {
		return new DecimalFormat("#,##0.00").format(number);
	}
}
