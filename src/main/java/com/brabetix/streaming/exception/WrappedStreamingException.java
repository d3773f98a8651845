/*
 * Checked exception built only from a message together with its underlying cause.
 */
package com.brabetix.streaming.exception;

public final class WrappedStreamingException extends Exception {

    public WrappedStreamingException(String message, Throwable cause) {
        super(message, cause);
    }
}
