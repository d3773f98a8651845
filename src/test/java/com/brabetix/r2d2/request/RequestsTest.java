/*
 * Checks the request factories and WebRequest. The factories zip their parallel arrays index by
 * index into tuples and refuse null or length-mismatched input with IllegalArgumentException.
 * WebRequest turns its url, form parameters, headers, tag and body into either a query URL or an
 * OkHttp Request.
 */
package com.brabetix.r2d2.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.Request;
import okio.Buffer;

import org.junit.Test;

public class RequestsTest {

    /**
     * Runs the factory and fails the test unless it throws IllegalArgumentException. The
     * AssertionError raised on a normal return is not caught here, and any other exception also
     * escapes and fails the test.
     */
    private static void assertRejected(Runnable create) {
        try {
            create.run();
            throw new AssertionError("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void factoriesPairTheirArraysByIndex() {
        assertEquals(Collections.singleton(Tuple.of("PTT", "I")),
                ServiceRequest1.create(new String[]{"PTT"}, new String[]{"I"}).getTuples());
        // Booleans become "Y" for true and "N" for false, each paired with the string at the same
        // index.
        assertTrue(ServiceRequest4.create(new boolean[]{true, false}, new String[]{"A", "B"}).getTuples()
                .containsAll(java.util.Arrays.asList(Tuple.of("Y", "A"), Tuple.of("N", "B"))));
        assertEquals(Collections.singleton(Tuple.of("42", "0900", "1600")),
                ServiceRequest32.create(new int[]{42}, new String[]{"0900"}, new String[]{"1600"}).getTuples());
        assertEquals(Collections.singleton(Tuple.of("DEFAULT")), ServiceRequest33.createDefault().getTuples());
        // Three inputs give two tuples: the result behaves as a set, so the repeated "A" collapses
        // into one entry.
        assertEquals(2, ServiceRequest2.create(new String[]{"A", "A", "B"}).getTuples().size());
        assertEquals(-1, SymbolBoardRequest.create(new String[]{"0012345"}, new String[]{"E"}).getServiceId());
    }

    @Test
    public void factoriesRejectMissingOrMismatchedArguments() {
        assertRejected(() -> ServiceRequest1.create(new String[]{"PTT"}, new String[0]));
        assertRejected(() -> ServiceRequest2.create(null));
        assertRejected(() -> ServiceRequest4.create(new boolean[]{true}, new String[0]));
        // Only the fourth argument is null while the others are set, and that alone must make the
        // factory refuse.
        assertRejected(() -> ServiceRequest12.create(".A", "", "", null, "T", "F"));
        assertRejected(() -> ServiceRequest22.create(new String[]{"S"}, new String[]{"d1", "d2"}));
        assertRejected(() -> ServiceRequest32.create(new int[]{1}, new String[]{"a"}, new String[0]));
    }

    @Test
    public void webRequestAppendsFormParamsToTheUrlOnlyWhenThereAreAny() {
        WebRequest request = new WebRequest();
        request.url = "https://host/path";
        // With no form parameters the URL comes back unchanged, with no trailing "?"; one
        // parameter gives "?symbol=PTT".
        assertEquals("https://host/path", request.toUrl());
        request.formParams.put("symbol", "PTT");
        assertEquals("https://host/path?symbol=PTT", request.toUrl());
    }

    @Test
    public void okHttpRequestPrefersRawThenJsonThenFormBody() throws Exception {
        WebRequest request = new WebRequest();
        request.url = "https://host/order";
        request.tag = "order.1";
        request.formParams.put("side", "B");
        request.setHeader("X-Token", "abc");
        // With only form parameters set, the request becomes a POST with a FormBody that carries
        // the header and the tag given.
        Request form = WebRequest.toOkHttpRequest(request);
        assertEquals("POST", form.method());
        assertEquals("side", ((FormBody) form.body()).name(0));
        assertEquals("abc", form.header("X-Token"));
        assertEquals("order.1", form.tag());

        // A JSON body takes over from the form body; only the media type before any ";" parameter
        // is compared.
        request.setJsonBody("{\"side\":\"B\"}");
        Request json = WebRequest.toOkHttpRequest(request);
        assertEquals("application/json", json.body().contentType().toString().split(";")[0]);

        // A raw byte body wins over the JSON one and is sent with no content type; its length of 3
        // is checked by writing it into an okio Buffer.
        request.body = new byte[]{1, 2, 3};
        Request raw = WebRequest.toOkHttpRequest(request);
        assertNull(raw.body().contentType());
        Buffer buffer = new Buffer();
        raw.body().writeTo(buffer);
        assertEquals(3, buffer.size());
    }
}
