/*
 * Holds one HTTP reply as public fields, tagged with the request it answers. bodyText decodes the
 * body bytes with the platform default charset, and isSuccess accepts status 200 only.
 */
package com.brabetix.r2d2.message;

public final class HttpResponse {

    /**
     * The tag of the request this answers.
     */
    public String tag;

    public int statusCode;

    public String reason;

    public byte[] body;

    public HttpResponse() {}

    public final String bodyText() {
        return new String(this.body);
    }

    public final boolean isSuccess() {
        return statusCode == 200;
    }
}
