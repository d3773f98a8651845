/*
 * Declares the same four string-taking outcome hooks as TextCallback: accepted, rejected,
 * cancelled, failed.
 */
package com.brabetix.streaming.portfolio.callback;

public interface TextListener {

	public void onAccepted(String msg);

	public void onRejected(String reason);

	public void onCancelled(String msg);

	public void onFailed(String msg);
}
