/*
 * Builds the detail URL for a sense notification from its symbol, content id and sense type key.
 * Any other notification type yields an empty string.
 */
package com.brabetix.streaming.notification.sense;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.sense.model.SenseRequest;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class SenseContentFetcher {

    public static String fetchSenseContent(NotiMessage item) {
        String code = "";
        if (item.type == NotiMessage.NotiType.sense) {
            SenseRequest senseRequest = new SenseRequest();
            senseRequest.itemId = item.symbol;
            senseRequest.content = item.contentId;
            senseRequest.reference = item.senseTypeKey;
            // The request is built with the context held by AppContextHolder, and only its URL is
            // returned.
            WebRequest request = StreamingRequestFactory.senseDetailRequest(AppContextHolder.getInstance().context, senseRequest);
            code = request.toUrl();
            code = request.toUrl();
        }
        return code;
    }
}
