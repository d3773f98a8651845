/*
 * Sends screener requests with retries over a ClientApi session, one method per RequestMethod
 * kind. Each method creates a fresh RetryingRequester bound to the client and that method
 * constant. It then hands the requester the retry count, the request builder and the callback that
 * receives the final outcome. Subclasses such as AuthenticatedRequester override these methods to
 * add steps before sending.
 */
package com.brabetix.streaming.mymenu.stockscreener.request;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.constant.RequestMethod;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RetryingRequester;

import okhttp3.Callback;

public class ScreenerRequester {
	/**
	 * Protected so subclasses can use the same client.
	 */
	protected ClientApi client;
	
	public ScreenerRequester(ClientApi client) {
		this.client = client;
	}

	public void sendFirstType(int retries, final RequestBuilder request, Callback delegate) {
		// A new requester per call holds no state between sends; the remaining retry count lives
		// in its RetryCallback.
		RetryingRequester requester = new RetryingRequester(client, RequestMethod.FIRST);
		requester.send(retries, request, delegate);
	}
	
	public void sendSecondType(int retries, final RequestBuilder request, Callback delegate) {
		RetryingRequester requester = new RetryingRequester(client, RequestMethod.SECOND);
		requester.send(retries, request, delegate);
	}
	
	public void sendThirdType(int retries, final RequestBuilder request, Callback delegate) {
		RetryingRequester requester = new RetryingRequester(client, RequestMethod.THIRD);
		requester.send(retries, request, delegate);
	}
	
	public void sendFourthType(int retries, final RequestBuilder request, Callback delegate) {
		RetryingRequester requester = new RetryingRequester(client, RequestMethod.FOURTH);
		requester.send(retries, request, delegate);
	}
	
	public void sendFifthType(int retries, final RequestBuilder request, Callback delegate) {
		RetryingRequester requester = new RetryingRequester(client, RequestMethod.FIFTH);
		requester.send(retries, request, delegate);
	}

}
