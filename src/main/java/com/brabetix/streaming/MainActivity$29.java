/*
 * Callback for a settings save that clears the last selected symbol. Only after a successful
 * status does it set the symbol in the given FvIOSSettings to empty and log the response body. A
 * network failure or an error status leaves the stored symbol unchanged.
 */
package com.brabetix.streaming;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.FvIOSSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class MainActivity$29 implements Callback {
    final MainActivity activity;
    final WebRequest webRequest;
    final FvIOSSettings settings;

    public MainActivity$29(MainActivity activity, WebRequest webRequest, FvIOSSettings settings) {
        this.activity = activity;
        this.webRequest = webRequest;
        this.settings = settings;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The tag is removed on both paths, so pendingRequestIds drops the request whatever the
        // outcome.
        activity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at saveLastSymbol", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        activity.pendingRequestIds.remove(webRequest.tag);
        if (response.isSuccessful()) {
            //set lastSelectedSymbol to empty
            this.settings.setLastSelectedSymbol("");
            // The body is read after the settings change, only to be logged.
            byte[] responseBodyBytes = response.body().bytes();
            String SettingAccountResponse = new String(responseBodyBytes);
            MainActivity.LOG.info("SettingAccount Response [{}]", SettingAccountResponse);
        }
    }
}
