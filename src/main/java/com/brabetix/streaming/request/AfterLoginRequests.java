/*
 * Performs the blocking post-login HTTP calls and wraps their bodies in response objects. Each
 * method runs one synchronous OkHttp call and never returns null. A non-2xx status or an
 * IOException becomes an empty response carrying an error message. The two methods differ in that
 * message: fetchAfterLogin always uses a fixed connection-error text, while fetchSystemInfo passes
 * on the exception's own message when the call throws.
 */
package com.brabetix.streaming.request;

import android.content.Context;

import com.brabetix.streaming.data.responsemessage.AfterLoginResponse;
import com.brabetix.streaming.data.responsemessage.ListResponse;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AfterLoginRequests {

    /**
     * Builds the request through StreamingRequestFactory for activeHost and blocks until it
     * completes, so it must not run on the main thread. Callers see a failed status and a network
     * exception the same way, through the error message.
     */
    public static AfterLoginResponse fetchAfterLogin(Context context, OkHttpClient httpClient, String activeHost) {
        Request request = StreamingRequestFactory.afterLoginRequest(context, activeHost);

        try {
            Response res = httpClient.newCall(request).execute();

            if (res.isSuccessful()) {
                String resStr = res.body().string();

                AfterLoginResponse afterLoginResponse = new AfterLoginResponse(resStr);

                return afterLoginResponse;
            } else {
                AfterLoginResponse afterLoginResponse = new AfterLoginResponse();
                afterLoginResponse.setErrorMessage("Connection error, Please try again");
                return afterLoginResponse;
            }
        } catch (IOException e) {
            AfterLoginResponse afterLoginResponse = new AfterLoginResponse();
            afterLoginResponse.setErrorMessage("Connection error, Please try again");
            return afterLoginResponse;
        }
    }


    /**
     * Reads the body before checking the status, so the body is consumed even on a failed
     * response. An IOException is caught here and turned into a ListResponse whose error text is
     * the exception message.
     */
    public static ListResponse fetchSystemInfo(OkHttpClient okHttpClient) throws IOException {
        Request request = StreamingRequestFactory.accountDetailRequest();

        try {
            Response response = okHttpClient.newCall(request).execute();
            String resStr = response.body().string();

            if (response.isSuccessful()) {
                return new ListResponse(resStr);
            } else {
                ListResponse listResponse = new ListResponse();
                listResponse.setErrorMessage("Connection error, Please try again");
                return listResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();

            ListResponse listResponse = new ListResponse();
            listResponse.setErrorMessage(e.getMessage());
            return listResponse;
        }
    }
}
