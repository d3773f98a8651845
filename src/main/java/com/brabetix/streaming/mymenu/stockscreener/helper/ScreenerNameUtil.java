/*
 * Picks the number for a new default screener name of the form "My " plus the given name plus a
 * number. nextScreenerNumber scans the titles that start with that prefix and reads the rest of
 * each as an integer through parseNumberSuffix. It returns one more than the largest number found,
 * so numbering continues past gaps instead of filling them.
 */
package com.brabetix.streaming.mymenu.stockscreener.helper;

import com.brabetix.streaming.mymenu.stockscreener.model.MyScreener;

import java.util.ArrayList;

public final class ScreenerNameUtil {

    public static int nextScreenerNumber(
            ArrayList<MyScreener> screeners,
            String stockscreenerName) {

        int nextNumber = 0;
        int i;

        // With the name "Screener" and the titles "My Screener 2" and "My Screener 5", the result
        // is 6. With no matching titles, it is 1.
        final String name = "My " + stockscreenerName;
        final int size = screeners.size();
        final int preNumLength = name.length();

        int currentNumber;
        String currentName;

        for (i = 0; i < size; i++) {
            currentName = screeners.get(i).getTitle();

            if (currentName == null || !currentName.startsWith(name)) {
                // not match pre-numbered name,just skip
                continue;
            }

            currentNumber = parseNumberSuffix(
                    currentName, currentName.length(), preNumLength);

            // Negative suffixes never beat the starting 0, so they cannot lower the result.
            if (currentNumber > nextNumber) {
                // find and select largest next number
                nextNumber = currentNumber;
            }
        }

        return ++nextNumber;
    }

    /**
     * When end equals start, the title is exactly the prefix and counts as 0. A suffix that is not
     * an integer, such as in "My ScreenerX", also gives 0.
     */
    private static int parseNumberSuffix(String original, int end, int start) {
        if (end == start) {
            return 0;
        }
        try {
            return Integer.valueOf(original.substring(start, end).trim());
        } catch (Exception o) {
            return 0;
        }
    }
}
