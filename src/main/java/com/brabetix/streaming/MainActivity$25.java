/*
 * Callback for a logout request. On network failure, success and error status alike, it removes
 * the request tag, dismisses the progress dialog and calls logout with the saved LoginRequest.
 * Local logout therefore goes ahead even when the server call fails. The status only decides which
 * log line is written.
 */
package com.brabetix.streaming;

import android.app.ProgressDialog;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.auth.LoginRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainActivity$25 implements Callback {
    final MainActivity mainActivity;
    final WebRequest webRequest;
    final ProgressDialog progressDialog;
    final LoginRequest loginRequest;

    MainActivity$25(MainActivity mainActivity, WebRequest webRequest, ProgressDialog progressDialog, LoginRequest loginRequest) {
        this.mainActivity = mainActivity;
        this.webRequest = webRequest;
        this.progressDialog = progressDialog;
        this.loginRequest = loginRequest;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mainActivity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at onFailure reqLogout", e);
        progressDialog.dismiss();
        mainActivity.logout(loginRequest);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        mainActivity.pendingRequestIds.remove(webRequest.tag);
        // The response body is not read; only the status is checked.
        if (response.isSuccessful()) {
            MainActivity.LOG.info("Request success at onResponse reqLogout");
        } else {
            MainActivity.LOG.warn("Request fail at onResponse reqLogout");
        }
        progressDialog.dismiss();
        mainActivity.logout(loginRequest);
    }
}
