/*
 * Checked exception with no message or cause; its type alone carries meaning.
 */
package com.brabetix.streaming.exception;

public final class PlainStreamingException extends Exception {

}
