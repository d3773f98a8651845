/*
 * Static helpers that read error fields from a BaseResponse without failing on a null response, a
 * null error or a null detail, returning a fixed fallback instead.
 */
package com.brabetix.streaming.twofa.login;

import com.brabetix.streaming.twofa.model.BaseResponse;
import com.brabetix.streaming.twofa.model.ErrorDetail;

public class ResponseHelper {

    protected static String getErrorCode(BaseResponse response) {
        if (response != null && response.getError() != null) {
            return response.getError().getCode();
        }
        // With no error object the code is "000", which equals none of the "U-" codes, so a string
        // comparison against one of those fails.
        return "000";
    }

    protected static String getErrorMessage(BaseResponse response) {
        if (response != null && response.getError() != null) {
            return response.getError().getMessage();
        }
        // This is the fallback text for a missing error; a present error with a null message still
        // returns null.
        return "System error, Please try again";
    }
    
    protected static ErrorDetail getErrorDetail(BaseResponse response) {
        if (response != null && response.getError() != null) {
            return response.getError().getDetail();
        }
        return null;
    }

    protected static String getFailureCode(BaseResponse response) {
        boolean hasError = false;
        if (response != null) {
            if (response.getError() != null) {
                hasError = true;
            }
        }

        // Stays null when the error or its detail is missing, so callers must treat null as no
        // failure code.
        String failureCode = null;
        if (hasError) {
            if (response.getError().getDetail() != null) {
                failureCode = response.getError().getDetail().getFailureCode();
            }
        }
        return failureCode;
    }

    protected static String getFailureReason(BaseResponse response) {
        boolean hasError = false;
        if (response != null) {
            if (response.getError() != null) {
                hasError = true;
            }
        }

        if (hasError) {
            if (response.getError().getDetail() != null) {
                return response.getError().getDetail().getFailureReason();
            }
        }
        return null;
    }
}
