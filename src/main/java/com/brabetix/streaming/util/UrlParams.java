/*
 * Appends each map entry to a URL as key=value, encoding only the value.
 */
package com.brabetix.streaming.util;

import android.net.Uri;

import java.util.Map;

public final class UrlParams {
    public static String appendQuery(String url, Map<String, String> queryParams) {
        StringBuilder out = new StringBuilder(url);
        for (Map.Entry<String, String> q : queryParams.entrySet()) {
            String next = q.getKey() + "=" + Uri.encode(q.getValue());
            // Example: a?x=1 plus {y: b c} gives a?x=1&y=b%20c, and a URL without a question mark
            // gets one before the first entry.
            out.append(out.toString().contains("?") ? "&" : "?").append(next);
        }
        return out.toString();
    }
}
