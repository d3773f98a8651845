/*
 * Tests whether a query occurs as a contiguous run inside a text, where a Hangul initial-consonant
 * character in the query also matches any text syllable that begins with that consonant.
 */
package com.brabetix.streaming.util;

public final class ChosungMatcher {
    /**
     * The 19 initial consonants in syllable order, so entry n is the consonant shared by the nth
     * block of 588 consecutive syllables.
     */
    private static final char[] CHOSUNG = new char[] {
            0x3131,0x3132,0x3134,0x3137,0x3138
            ,0x3139,0x3141,0x3142,0x3143,0x3145
            ,0x3146,0x3147,0x3148,0x3149,0x314a
            ,0x314b,0x314c,0x314d, 0x314e}; // Unicode

    /**
     * Matches a query against a text. The match starts at the first position of the text
     * where the first query character matches, and the rest of the query must then match
     * contiguously. A Hangul syllable in the text is also matched by its initial
     * consonant (chosung) in the query.
     *
     * @param text The text to search
     * @param query The query
     * @return true if and only if the query is valid and matches the text,
     * otherwise false
     */
    public static boolean matchesChosung(String text, String query) {
        if (text == null || query == null) {
            return false;
        }

        if (query.length() > text.length()) {
            return false;
        }

        int ti = 0, qi = 0;

        while (qi < query.length() && ti < text.length()) {
            // Only a text syllable paired with a query character from the table gets the consonant
            // comparison; every other pair is compared as plain characters.
            boolean test = text.charAt(ti) >= 0xAC00 && text.charAt(ti) <= 0xD7A3;
            boolean isChosung = false;
            char[] chars = CHOSUNG;
            for (char aChar : chars) {
                if (query.charAt(qi) == aChar) {
                    isChosung = true;
                    break;
                }
            }
            test = test && isChosung;
            if (test) {
                // Example: text character 0xAC00 gives index 0 and 0xAC00 + 588 gives index 1, and
                // the query character is compared with that table entry.
                if (!(query.charAt(qi) == CHOSUNG[(text.charAt(ti) - 0xAC00) / 588])) {
                    // Once part of the query has matched, a mismatch ends the search instead of
                    // retrying at a later position, so the method returns false.
                    if (qi > 0) break;
                    ti++; qi = 0;
                } else {
                    ti++; qi++;
                }
            } else if (!(query.charAt(qi) == text.charAt(ti))) {
                if (qi > 0) break;
                ti++; qi = 0;
            } else {
                ti++; qi++;
            }
        }

        // An empty query never enters the loop and returns true.
        return qi == query.length();
    }
}
