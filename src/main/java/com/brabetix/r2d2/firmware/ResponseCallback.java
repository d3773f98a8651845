package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.message.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns each OkHttp outcome into an HttpResponse tagged with requestTag and passes it to eventBus.
 */
public final class ResponseCallback implements Callback {

    /**
     * A tag string for response handler.
     */
    private final String requestTag;

    /**
     * An event bus for post response message.
     */
    private final de.greenrobot.event.EventBus eventBus;

    /**
     * The constructor.
     *
     * @param requestTag An message tag of this request.
     * @param eventBus   An event bus for post the result.
     */
    public ResponseCallback(String requestTag, de.greenrobot.event.EventBus eventBus) {
        this.requestTag = requestTag;
        this.eventBus = eventBus;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.tag = requestTag;
        // -1 is never an HTTP status, so receivers can tell a transport failure from a server
        // reply. The body then holds the exception message, or is empty when there is none.
        httpResponse.statusCode = -1;
        httpResponse.body = e.getMessage() != null ? e.getMessage().getBytes() : new byte[0];
        eventBus.post(httpResponse);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.tag = requestTag;
        httpResponse.statusCode = response.code();
        // Reading the whole body also closes it.
        httpResponse.body = response.body().bytes();
        eventBus.post(httpResponse);
    }
}
