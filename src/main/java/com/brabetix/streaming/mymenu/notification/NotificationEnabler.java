/*
 * Asks the server whether notifications are available and reports the answer to the caller,
 * showing a blocking "Please wait..." dialog until the request finishes. The status request is
 * built by StreamingRequestFactory and sent asynchronously on the client's session. A transport
 * failure or a non-2xx status is reported by posting an ErrorEvent on that session; in those cases
 * the callback is not called. A successful response is parsed and ends in exactly one call to
 * EnableCallback.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.ProgressDialog;
import android.content.Context;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class NotificationEnabler {

    /**
     * Receives the outcome of a parsed response. onSuccess fires only when both status flags are
     * "T" and the availability text is AVAILABLE. Every other parsed response goes to onError with
     * a message.
     */
    public interface EnableCallback {
        void onSuccess();
        void onError(String errMsg);
    }

    public static void enableNotifications(Context context, final ClientApi client, final EnableCallback callback) {
        // Holds the request tag from just before sending until either callback runs. It is local
        // to one call, so concurrent calls do not share it.
        final Set<Object> pendingTags = new HashSet<>();
        // Shown before the session check, so every exit path dismisses it: the early return,
        // onFailure and onResponse.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
        final UserSession userSession = UserSession.getInstance();
        // Without a session or market selection, nothing is sent and neither callback method is
        // called.
        if (userSession == null || userSession.marketSelection == null) {
            progressDialog.dismiss();
            return;
        }

        final WebRequest request = StreamingRequestFactory.notificationStatusRequest();
        pendingTags.add(request.tag);
        client.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The error text is read from the login message at callback time, so UserSession
                // must still hold afterLoginMessage then.
                String errMsg = UserSession.getInstance().afterLoginMessage.getFvNotificationErrorMessage();

                pendingTags.remove(request.tag);
                client.getSession().post(new ErrorEvent(errMsg));
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This is the default error for onError. It is replaced only by a message carried
                // in the response.
                String errMsg = UserSession.getInstance().afterLoginMessage.getFvNotificationErrorMessage();

                boolean isSuccess = false;
                progressDialog.dismiss();
                pendingTags.remove(request.tag);
                // For an HTTP error status, a fixed ErrorEvent is posted and the callback is
                // skipped.
                if (!response.isSuccessful()) {
                    client.getSession().post(new ErrorEvent("Enable Notification fail."));
                } else {
                    String responseText = new String(response.body().bytes());
                    // Fields are separated by '|'; the fourth field holds '^'-separated status and message
                    if (responseText.contains("|")){
                        // "T|x|y|T^AVAILABLE" splits into four fields; field 3 gives
                        // ["T","AVAILABLE"], so the result is success. "T|x|y|F^Closed" makes
                        // errMsg "Closed".
                        String[] splits = responseText.split("\\|");

                        // If the first field is not "T", or there are fewer than four fields, the
                        // default errMsg is kept.
                        if ("T".equals(splits[0])) {
                            if (splits.length > 3) {
                                String[] msgs = splits[3].split("\\^");
                                if ("T".equals(msgs[0])) {
                                    if (msgs.length > 1 && "AVAILABLE".equals(msgs[1])) {
                                        isSuccess = true;
                                    }
                                } else {
                                    if (msgs.length > 1) {
                                        errMsg = msgs[1];
                                    }
                                }
                            }
                        }
                    }

                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onError(errMsg);
                    }

                }
            }
        });

    }

}
