/*
 * Maps an action id byte to a fixed label, so 6 gives Close. Ids below 0 or above 12 give an empty
 * string, as does 0.
 */
package com.brabetix.r2d2.model;

public final class ActionNames {

	private static final String[] ACTION_NAMES = new String[] { "", "Proj.Open1", "Open1", "Proj.Open2", "Open2", "Proj.Close", "Close",
			"Settle", "P.Settle", "Proj.Open0", "Open0", "Proj.Open", "Open" };

	public static String nameOf(byte actionId) {
		if (actionId < 0 || actionId >= ACTION_NAMES.length)
			return "";
		else
			return ACTION_NAMES[actionId];
	}
}
