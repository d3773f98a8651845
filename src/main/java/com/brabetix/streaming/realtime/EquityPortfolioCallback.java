/*
 * Turns the HTTP reply to an equity portfolio request into watch-list symbols, and posts every UI
 * step to the main thread. Each outcome first drops the request's tag from the fragment's
 * pendingRequests. Through ApiFeatureChecker, the account in equityInfo decides which reply format
 * applies, for error bodies and for normal parsing. A transport failure goes to
 * EquityErrorRunnable, and a bad status or an empty parse posts an error and ends loading.
 * Otherwise each message of every successful Portfolio response becomes a PortfolioItem, and the
 * sorted list goes to EquityResultRunnable.
 */
package com.brabetix.streaming.realtime;

import android.os.Handler;
import android.os.Looper;

import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.portfolio.value.PortfolioItem;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class EquityPortfolioCallback implements Callback {
    final WatchFragment fragment;
    final WebRequest request;
    /**
     * Account the request was built for; it selects the API format and supplies frontType for
     * parsing.
     */
    final AccountEquityInfo equityInfo;

    EquityPortfolioCallback(WatchFragment fragment, WebRequest webRequest, AccountEquityInfo equityInfo) {
        this.fragment = fragment;
        this.request = webRequest;
        this.equityInfo = equityInfo;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        fragment.pendingRequests.remove(request.tag);
        WatchFragment.log.warn("Request fail at requestEquityPortfolio", e);
        // Views may be touched only on the main thread, so the error handling is posted there.
        new Handler(Looper.getMainLooper()).post(new EquityErrorRunnable(this, e));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        fragment.pendingRequests.remove(request.tag);
        // The body is read before the status check so that a new-API error body can be parsed;
        // bytes() also closes it, so no branch below closes the response.
        byte[] bytes = response.body().bytes();
        boolean newApi = ApiFeatureChecker.isApiEnabled(equityInfo);
        if (!response.isSuccessful()) {
            if (newApi) {
                ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(bytes);
                // When the error body does not parse, the generic invalid-response text is shown
                // instead.
                fragment.session.getSession().post(new ErrorEvent(errorResponse != null ? errorResponse.getMessage() : fragment.getString(R.string.msg_invalid_response)));
                fragment.handler.post(this::finishLoadingAfterError);
            } else {
                fragment.session.getSession().post(new ErrorEvent(fragment.getString(R.string.msg_cannot_get_equity_info)));
                fragment.handler.post(this::finishLoading);
            }
            return;
        }
        WatchFragment.log.info("Response EQ {}", new String(bytes));
        // newApi, the Portfolio type and the account's frontType together choose how the bytes are
        // parsed.
        List<StreamingResponse> streamingResponses = StreamingResponse.parseResponses(newApi,
                StreamingResponse.ResponseType.Portfolio, equityInfo.frontType, bytes);
        if (streamingResponses == null || streamingResponses.isEmpty()) {
            fragment.session.getSession().post(new ErrorEvent(fragment.getString(R.string.msg_invalid_response)));
            fragment.handler.post(this::finishLoadingAfterError);
            return;
        }
        List<PortfolioItem> portfolioItems = new ArrayList<>();
        for (StreamingResponse streamingResponse : streamingResponses) {
            // A failed response raises its own error event without stopping the rest; successful
            // responses of another type are only logged.
            if (streamingResponse.success) {
                if (StreamingResponse.ResponseType.Portfolio == streamingResponse.type) {
                    for (PortfolioMessage msg : streamingResponse.portfolio) {
                        PortfolioItem portfolioItem = new PortfolioItem();
                        portfolioItem.message = msg;
                        portfolioItems.add(portfolioItem);
                    }
                } else {
                    WatchFragment.log.error("Invalid service type {}", streamingResponse.type);
                }
            } else {
                WatchFragment.log.warn("Response error message {}", streamingResponse.errorMessage);
                fragment.session.getSession().post(new ErrorEvent(streamingResponse.errorMessage));
            }
        }
        Collections.sort(portfolioItems);
        // An empty list is still posted, and it clears the watch list.
        fragment.handler.post(new EquityResultRunnable(this, portfolioItems));
    }

    /**
     * This and finishLoading only hide the progress view on the main thread; the error paths and
     * the old-API status path each post one of them.
     */
    private void finishLoadingAfterError() {
        fragment.setLoading(false);
    }

    private void finishLoading() {
        fragment.setLoading(false);
    }
}
