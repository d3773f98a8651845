/*
 * Callback for a settings save that records the favorite just chosen. Only after a successful
 * status does it store favoriteName as the last selected favorite in the given FvIOSSettings and
 * log the body. A failure or an error status leaves the previous name in place.
 */
package com.brabetix.streaming;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.FvIOSSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainActivity$28 implements Callback {
    final MainActivity activity;
    final WebRequest webRequest;
    final FvIOSSettings settings;
    /**
     * Held until the server answers, so settings only reflect a name the server accepted.
     */
    final String favoriteName;

    MainActivity$28(MainActivity activity, WebRequest webRequest, FvIOSSettings settings, String favoriteName) {
        this.activity = activity;
        this.webRequest = webRequest;
        this.settings = settings;
        this.favoriteName = favoriteName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The tag is removed on both paths, so the request leaves pendingRequestIds either way.
        activity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at saveLastFavorite", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        activity.pendingRequestIds.remove(webRequest.tag);
        if (response.isSuccessful()) {
            //set lastSelectedFavoriteName to the saved favorite
            this.settings.setLastSelectedFavoriteName(this.favoriteName);
            byte[] responseBodyBytes = response.body().bytes();
            String SettingAccountResponse = new String(responseBodyBytes);
            MainActivity.LOG.info("SettingAccount Response [{}]", SettingAccountResponse);
        }
    }
}
