/*
 * Receives an error message string to display.
 */
package com.brabetix.streaming.twofa.callback;

public interface ErrorHandler {
    void showError(String errorMessage);
}
