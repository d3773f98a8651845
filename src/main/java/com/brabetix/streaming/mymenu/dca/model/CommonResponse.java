/*
 * Getter-only reply holder; both fields start as "", so unless something assigns them they read as
 * empty rather than null.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * Reply of the legacy place and cancel calls. An empty errorMsg means success, and message is the
 * text shown to the user.
 */
public class CommonResponse {
    private String errorMsg = "";
    private String message = "";

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }
}
