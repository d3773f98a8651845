/*
 * Posts a favourite setting to the host picked by the current market selection, at the
 * favourite-settings path from the login reply, and returns the response body text. The request's
 * JSON is wrapped in square brackets and sent as the form field "setting".
 */
package com.brabetix.streaming.request;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.request.value.FavouriteRequest;
import com.brabetix.streaming.session.UserSession;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

public final class FavouriteSender {
    public static String sendFavourite(FavouriteRequest request) throws IOException {
        FormBody formBody = new FormBody.Builder().add("setting"
                , "[" + request.toJSON() +"]").build();
        ClientApi client = ApiClient.instance;
        Request request1 = new Request.Builder()
                .url("https://" + UserSession.getInstance().marketSelection.resolveHost()+ UserSession.getInstance().afterLoginMessage.getFvSettingURL())
                .post(formBody)
                .build();
        try {
            // The call is synchronous, so this must run off Android's main thread. Any
            // IOException, including one thrown while reading the body, is printed and the method
            // falls through to return an empty string.
            return client.getHttpClient().newCall(request1).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
