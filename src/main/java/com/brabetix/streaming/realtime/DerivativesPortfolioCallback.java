/*
 * Turns the HTTP reply to a derivatives portfolio request into watch-list symbols, and posts every
 * UI step to the main thread. Each outcome first drops the request's tag from the fragment's
 * pendingRequests. A transport failure goes to DerivativesErrorRunnable. A bad status, an empty
 * parse or a hidden tab end in DerivativesFailedRunnable. Otherwise each quote of every valid
 * PortInfo message becomes a HoldingItem, and the sorted list goes to DerivativesResultRunnable.
 */
package com.brabetix.streaming.realtime;

import android.os.Handler;
import android.os.Looper;

import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.portfolio.value.HoldingItem;
import com.brabetix.streaming.tns.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class DerivativesPortfolioCallback implements Callback {
    final WatchFragment fragment;
    /**
     * The request this callback answers; only its tag is used, to clear it from pendingRequests.
     */
    final WebRequest request;

    DerivativesPortfolioCallback(WatchFragment fragment, WebRequest webRequest) {
        this.fragment = fragment;
        this.request = webRequest;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        fragment.pendingRequests.remove(request.tag);
        WatchFragment.log.warn("Request fail at requestDerivativesPortfolio", e);
        // The error runnable touches views, so it is posted to the main looper instead of being
        // run here.
        new Handler(Looper.getMainLooper()).post(new DerivativesErrorRunnable(this, e));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        fragment.pendingRequests.remove(request.tag);
        // On a failed status the body is closed unparsed; loading ends on the main thread.
        if (!response.isSuccessful()) {
            response.close();
            fragment.session.getSession().post(new ErrorEvent(fragment.getString(R.string.msg_cannot_get_deriv_info)));
            fragment.handler.post(new DerivativesFailedRunnable(this));
            return;
        }
        // The reply is ignored, and its body closed unread, while the tab is not visible; loading
        // still ends.
        if (fragment.getUserVisibleHint()) {
            // bytes() reads the whole body and closes it, so the returns below need no close; the
            // body is also logged in full as text.
            byte[] bytes = response.body().bytes();
            WatchFragment.log.info("Response DV {}", new String(bytes));
            List<StreamingDvMessage> messages = StreamingDvMessage.parse(bytes);
            // A null or empty parse posts an invalid-response error and ends loading without
            // changing the rows.
            if (messages == null || messages.isEmpty()) {
                fragment.session.getSession().post(new ErrorEvent(fragment.getString(R.string.msg_invalid_response)));
                fragment.handler.post(new DerivativesFailedRunnable(this));
                return;
            }
            List<HoldingItem> portfolioItems = new ArrayList<>();
            for (StreamingDvMessage streamingDvMessage : messages) {
                // An invalid message raises its own error event but does not stop the others from
                // being collected; valid messages of another type are only logged.
                if (streamingDvMessage.valid) {
                    if (StreamingDvMessage.MessageType.PortInfo == streamingDvMessage.type) {
                        for (SecurityQuote securityQuote : streamingDvMessage.portItems) {
                            HoldingItem portfolioItem = new HoldingItem();
                            portfolioItem.message = securityQuote;
                            portfolioItems.add(portfolioItem);
                        }
                    } else {
                        WatchFragment.log.info("Invalid service type {}", streamingDvMessage.type + "");
                    }
                } else {
                    WatchFragment.log.info("Response error message {}", streamingDvMessage.message);
                    fragment.session.getSession().post(new ErrorEvent(streamingDvMessage.message));
                }
            }
            Collections.sort(portfolioItems);
            // An empty list is still posted, so a reply with no holdings clears the watch list.
            fragment.handler.post(new DerivativesResultRunnable(this, portfolioItems));
        } else {
            response.close();
            fragment.handler.post(new DerivativesFailedRunnable(this));
        }
    }
}
