/*
 * Sends the device's current Firebase instance token to the backend to register it for push
 * notifications or remove it. Both methods read the token, skip the call when it is null, build a
 * request through StreamingRequestFactory, and send it asynchronously through the shared ApiClient
 * session. A successful response records whether the token is now registered via
 * AppStorage.setLastLoginRegistered, true after register and false after unregister. Failures and
 * unsuccessful responses leave that flag unchanged.
 */
package com.brabetix.streaming.notification;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FcmTokenRegistrar {
    /**
     * Static, so both methods send through the session of the same shared ApiClient instance.
     */
    private static ClientApi tokenClient = ApiClient.instance;

    public static void registerToken(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can return null before a token has been issued, in which case no request is
        // sent and the stored flag is untouched.
        if (token != null) {
            WebRequest registerTokenRequest = StreamingRequestFactory.registerNotificationRequest(context, token);
            tokenClient.getSession().sendAsync(registerTokenRequest, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a 2xx response updates the flag; other status codes are silently
                    // ignored.
                    if (response.isSuccessful()) {
                        AppStorage.setLastLoginRegistered(true);
                    }
                }
            });
        }
    }
    /**
     * Mirrors registerToken but sends the unregister request and clears the flag on success.
     */
    public static void unregisterToken(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            WebRequest unregisterTokenRequest = StreamingRequestFactory.unregisterNotificationRequest(context, token);
            tokenClient.getSession().sendAsync(unregisterTokenRequest, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        AppStorage.setLastLoginRegistered(false);
                    }
                }
            });
        }
    }
}
