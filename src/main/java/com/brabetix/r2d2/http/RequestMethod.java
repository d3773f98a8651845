/*
 * Lists the HTTP verbs a request can use, and carries one shared timeout constant for long
 * requests.
 */
package com.brabetix.r2d2.http;

/**
 * HTTP method of a WebRequest, read by Session.sendAsync and sendSync.
 */
public enum RequestMethod {
    GET,
    POST,
    PATCH,
    PUT,
    DELETE;

    /**
     * A long timeout for WebRequest.timeout, in seconds.
     */
    public static final int LONG = 120;
}
