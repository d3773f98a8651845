/*
 * Callbacks reporting the lifecycle stages and final outcome of a pull request.
 */
package com.brabetix.r2d2.firmware;

interface PullRequestListener {
    void onStart();

    void onError(int code);

    void onCancel();

    void onRetry();

    void onTimeout();

    void onSuccess();

    void onFailure();
}
