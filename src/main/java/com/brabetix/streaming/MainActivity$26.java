/*
 * Callback for saving the last selected account. It removes the request tag on both paths and logs
 * failures. On a successful status it reads the whole body and logs it as text; an error status is
 * ignored without a log line.
 */
package com.brabetix.streaming;

import com.brabetix.r2d2.request.WebRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainActivity$26 implements Callback {
    final MainActivity activity;
    final WebRequest webRequest;

    MainActivity$26(MainActivity activity, WebRequest webRequest) {
        this.activity = activity;
        this.webRequest = webRequest;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at saveLastSelectedAccountInfo", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        activity.pendingRequestIds.remove(webRequest.tag);
        if (response.isSuccessful()) {
            byte[] responseBodyBytes = response.body().bytes();
            // new String(byte[]) decodes with the platform default charset.
            String SettingAccountResponse = new String(responseBodyBytes);
            MainActivity.LOG.info("SettingAccount Response [{}]", SettingAccountResponse);
        }
    }

}
