/*
 * Reads values from the UserSession singleton and the application object, returning null instead
 * of failing when market data is not set. It also substitutes placeholder tokens into a template
 * string.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.session.UserSession;

import java.util.Map;

public final class SessionHelper {

    public static String getSessionKey() {
        UserSession session = UserSession.getInstance();
        if (session.marketIndex != null) {
            return session.marketIndex.sessionId;
        }
        return null;
    }

    private static String getBaseUrl() {
        UserSession session = UserSession.getInstance();
        if (session.marketSelection != null) {
            return session.marketSelection.path;
        }
        return null;
    }

    public static String getAppVersion() {
        // Returns the username field of the application object.
        return ((StreamingApplication) AppContextHolder.getInstance().context.getApplicationContext()).username;
    }

    /**
     * Uses the selected market's path when there is one, and otherwise returns getAppVersion's
     * value.
     */
    public static String getUrlOrAppVersion() {
        String baseUrl = getBaseUrl();
        if (baseUrl != null) {
            return baseUrl;
        }
        return getAppVersion();
    }

    /**
     * Each key is replaced literally in map iteration order, so a value containing a later key is
     * replaced again. For example, {$a→x} turns {"id":"$a"} into {"id":"x"}.
     */
    public static String replacePlaceholders(String jsonFormat, Map<String, String> placeholders) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            jsonFormat = jsonFormat.replace(entry.getKey(), entry.getValue());
        }
        return jsonFormat;
    }

}
