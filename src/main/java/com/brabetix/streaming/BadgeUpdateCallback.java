/*
 * Receives an OkHttp response on a background callback and hands the raw body text to the activity
 * so it can refresh its menu badges; failed calls and unsuccessful responses leave the badges as
 * they are.
 */
package com.brabetix.streaming;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class BadgeUpdateCallback implements Callback {
    final MainActivity activity;

    BadgeUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response)
            throws IOException {
        if (response.isSuccessful() == false) {
            return;
        }
        String data = new String(response.body().bytes());
        activity.updateMenuBadges(data);
    }

    @Override
    public final void onFailure(Call call, IOException e) {

    }
}
