/*
 * Mutable description of an HTTP request that toOkHttpRequest turns into an OkHttp POST. The body
 * comes from the first option that is set, checked in this order: raw bytes, then a JSON string,
 * then the form parameter map. At most one custom header is added. toUrl and toString render
 * formParams as a query string, while toOkHttpRequest uses url alone and sends formParams only in
 * the form body.
 */
package com.brabetix.r2d2.request;

import com.brabetix.r2d2.http.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class WebRequest {

    public String url;
    /**
     * The HTTP method Session.sendAsync and sendSync use. Requests that set none are form or JSON
     * POSTs, as toOkHttpRequest sends them.
     */
    public RequestMethod method = RequestMethod.POST;
    public byte[] body;
    public boolean isJsonBody = false;
    public String jsonBody = "";
    public int timeout;
    public String headerName = "";
    public String headerValue = "";
    public String tag = "";

    public final Map<String, String> formParams = new HashMap<>();
    public final Map<String, String> queryParams = new HashMap<>();

    @Override
    public String toString() {
        return "WebRequest{" + "url='" + url + "?" + buildQueryString() + '}';
    }

    private String buildQueryString() {
        // Joins formParams as key=value pairs with "&", without URL-encoding, in HashMap iteration
        // order, so {a=1, b=2} may give "a=1&b=2" or "b=2&a=1". An empty map gives "", so toUrl
        // returns url unchanged.
        String params = "";
        for (String key : formParams.keySet()) {
            params += key + "=" + formParams.get(key) + "&";
        }
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }

    public final void setJsonBody(String json) {
        this.jsonBody = json;
        // When raw body bytes are also set, they still take precedence over this JSON in
        // toOkHttpRequest.
        isJsonBody = true;
    }

    public final String toUrl() {
        String query = buildQueryString();
        if (null == query || query.isEmpty()) {
            return url;
        } else {
            return url + "?" + query;
        }
    }

    public final void setHeader(String key, String value) {
        // Only one custom header is held, so a second call replaces the first pair.
        this.headerName = key;
        this.headerValue = value;
    }

    /**
     * Convert WebRequest to okhttp3.Request.
     *
     * @param request Sendable request.
     * @return okhttp3.Request
     */
    public static Request toOkHttpRequest(WebRequest request) {
        RequestBody requestBody = null;
        if (request.body != null) {
            // The raw bytes are sent with no media type, so the request carries no Content-Type
            // from the body.
            requestBody = RequestBody.create(null, request.body);
        } else if (request.isJsonBody) {
            final MediaType type = MediaType.parse("application/json");
            requestBody = RequestBody.create(type, request.jsonBody);
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : request.formParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            requestBody = builder.build();
        }
        // The request is built from url, not toUrl, so formParams never appear in the query
        // string. request.tag becomes the OkHttp tag.
        Request.Builder builder = new Request.Builder()
                .url(request.url)
                .post(requestBody)
                .tag(request.tag);

        if (null != request.headerName && !request.headerName.isEmpty()) {
            builder.addHeader(request.headerName, request.headerValue);
        }
        return builder.build();
    }
}
