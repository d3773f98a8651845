/*
 * Callbacks through which JsonCallback reports network, parse and server failures to its owner.
 */
package com.brabetix.streaming.mymenu.dca.callback;

public interface ResponseListener {
    void onNetworkFailure();
    void onInvalidFormat(String error);
    void onServerFailure();
}
