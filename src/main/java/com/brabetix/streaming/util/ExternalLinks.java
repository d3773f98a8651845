/*
 * Hands a URL to whatever app handles a VIEW intent, guarding against empty input and a missing
 * handler. The private constructor keeps the class static-only.
 */
package com.brabetix.streaming.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links outside the app, in the browser the user has chosen.
 */
public final class ExternalLinks {

    private ExternalLinks() {
    }

    /**
     * Starts a VIEW intent for the URL. A null or empty URL, or no app to handle it, opens nothing.
     */
    public static void openInBrowser(Context context, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
