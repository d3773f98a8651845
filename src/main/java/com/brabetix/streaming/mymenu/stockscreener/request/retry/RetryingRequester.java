/*
 * Sends a built request over the client's session with a RetryCallback attached. The session
 * operation is chosen from the method constant: publish, query, request, push or order placement.
 * The callback calls send again on this same object, so each retry rebuilds the request and uses
 * the same method.
 */
package com.brabetix.streaming.mymenu.stockscreener.request.retry;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.constant.RequestMethod;
import com.brabetix.r2d2.request.WebRequest;

import okhttp3.Callback;

public final class RetryingRequester implements RetryableRequester{
	private ClientApi client;
	private int requestMethod;
	public RetryingRequester(ClientApi client, int requestMethod) {
		this.client = client;
		this.requestMethod = requestMethod;
	}

	@Override
	public final void send(final int retries, final RequestBuilder request, final Callback delegate) {
		// Built before the switch, so buildRequest runs even for an unknown method.
		WebRequest r = request.buildRequest();
		Callback callback = new RetryCallback(this, retries, delegate, request);
		// A method value outside the five constants sends nothing, and the delegate is never
		// called.
		switch(requestMethod) {
		case RequestMethod.FIRST:
			client.getSession().publishAsync(r,callback);
			break;
		case RequestMethod.SECOND:
			client.getSession().queryAsync(r, callback);
			break;
		case RequestMethod.THIRD:
			client.getSession().requestAsync(r, callback);
			break;
		case RequestMethod.FOURTH:
			client.getSession().pushAsync(r, callback);
			break;
		case RequestMethod.FIFTH:
			client.getSession().placeOrderAsync(r, callback);
			break;
		}

	}
}
