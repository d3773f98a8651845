/*
 * Sends the notification pull and read requests asynchronously through the session of the shared
 * ApiClient.instance. fetchNotifications calls itself again after a transport failure or a
 * non-success status. It counts these attempts in the static retryCount and reports onError once
 * the count reaches three. A successful body is parsed into a NotiPullResult on the main thread,
 * passed to NotificationCenter.load and then to the callback's onLoaded. markRead sends its
 * request and gives no result back to the caller.
 */
package com.brabetix.streaming.notification.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Pulls notifications and acknowledges them through the shared ApiClient session. Each
 * request is cancelled by its tag once it finishes.
 */
public final class NotiFetcher {
    /**
     * Shared by every fetch in the process and reset only by a successful status, so retries from
     * separate calls count against the same limit.
     */
    private static int retryCount = 0;

    public static void fetchNotifications(final Context context, final NotiCallback callback) {
        final ClientApi client = ApiClient.instance;
        WebRequest request = StreamingRequestFactory.pullNotificationRequest(context);
        // Captured before sending so that both callbacks can pass this request's tag to
        // subscribeTopics after the call ends.
        final String tag = request.tag;
        client.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs before any retry, so the failed attempt's tag is passed on even when a new
                // request follows.
                client.getSession().subscribeTopics(tag);
                try {
                    // retry up to 3 times, then report the error
                    if(retryCount < 3){
                        retryCount++;
                        // Each retry builds a fresh request with its own tag. Starting from 0,
                        // failures raise the count to 1, 2 and then 3, so four sends happen in all
                        // before postError.
                        fetchNotifications(context, callback);
                    } else {
                        postError(callback);
                    }
                }catch (Exception error){
                    error.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success HTTP status takes the same retry path as a transport failure, then
                // returns before the trailing subscribeTopics call.
                if(!response.isSuccessful()){
                    try {
                        if(retryCount < 3){
                            retryCount++;
                            fetchNotifications(context, callback);
                        } else {
                            postError(callback);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }else{
                    // Only a successful status clears the shared counter.
                    retryCount = 0;
                }
                try {
                    // The body is read here on the callback thread, so only parsing and delivery
                    // are posted to the main thread.
                    final String fetchedMessage = response.body().string();
                    // ensure we fire in the UI thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // parse result
                            NotiPullResult result = NotiPullResult.parseResponse(fetchedMessage);

                            // NotificationCenter receives the result before the callback does.
                            NotificationCenter.load(result);

                            callback.onLoaded(result);
                        }
                    });
                } catch (Exception e) {
                    // Reached when reading the body throws. Exceptions inside the posted Runnable
                    // are not caught here, because it runs later on the main thread.
                    e.printStackTrace();
                    postError(callback);
                }

                // cancel request
                client.getSession().subscribeTopics(tag);
            }
        });
    }
    /**
     * Takes no callback, and failures are neither retried nor reported.
     */
    public static void markRead(Context context) {
        final ClientApi client = ApiClient.instance;
        WebRequest request = StreamingRequestFactory.readNotificationRequest(context);
        final String tag = request.tag;

        client.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancel request
                client.getSession().subscribeTopics(tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status returns without passing the tag to subscribeTopics.
                if(!response.isSuccessful()){
                    return;
                }

                // cancel request
                client.getSession().subscribeTopics(tag);
            }
        });
    }

    /**
     * Delivers onError on the main thread, which is also where onLoaded is delivered.
     */
    private static void postError(final NotiCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    /**
     * This class calls both methods on the main thread.
     */
    public interface NotiCallback {
        void onLoaded(NotiPullResult result);
        void onError();
    }
}
