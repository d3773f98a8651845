/*
 * onComplete takes no arguments, so implementers learn only that the work ended, not how.
 */
package com.brabetix.streaming.view;

/**
 * Completion callback with no result or error argument.
 */
public interface ThemeAppliedCallback {
    void onComplete();
}
