/*
 * Single read-only field; it is null when the reply carries no errorMessage.
 */
package com.brabetix.streaming.share.favorite.model;

/**
 * Body of a 422 validation reply: a message that can be shown to the user.
 */
public class ErrorResponse {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
