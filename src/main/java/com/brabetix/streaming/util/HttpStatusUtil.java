/*
 * Classifies HTTP status codes and reduces a batch of multi-order cancel results to a success flag
 * and a newline-joined error text.
 */
package com.brabetix.streaming.util;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.message.api.CancelMultiOrderResult;

import java.util.List;

public final class HttpStatusUtil {

    /**
     * Anything outside 200 to 299 counts as an error, so 199, 300 and 404 fail while 204 passes.
     */
    public static boolean isHttpError(int statusCode) {
        return statusCode < 200 || statusCode >= 300;
    }

    public static final class CancelResultMessages {

        /**
         * Null entries are skipped, so an empty list or one holding only nulls counts as all
         * succeeded.
         */
        public static boolean allSucceeded(List<CancelMultiOrderResult> results) {
            for (CancelMultiOrderResult r : results) {
                if (r != null && isHttpError(r.getHttpStatusCode())) {
                    return false;
                }
            }
            return true;
        }

        public static String buildErrorMessage(List<CancelMultiOrderResult> results) {
            StringBuilder builder = new StringBuilder();
            for (CancelMultiOrderResult r : results) {
                if (r != null && isHttpError(r.getHttpStatusCode())) {
                    ApiGwErrorResponse err = r.getErrorResponse();
                    // A missing error response or message becomes "Unknown error".
                    String message = (err != null && err.getMessage() != null)
                            ? err.getMessage()
                            : "Unknown error";
                    // The newline goes only before the second and later lines, so failing orders 7
                    // and 9 give two lines with no trailing newline.
                    String seperator = builder.length() > 0 ? "\n" : "";
                    builder.append(String.format("%sCancel order error (orderNo %s:%s)",
                            seperator, r.getOrderNo(), message));
                }
            }
            return builder.toString();
        }
    }
}
