/*
 * Failure raised by a login step, with a message for the user; as an InterruptedException it fits
 * the throws clause of ComputedFuture.compute.
 */
package com.brabetix.streaming.login.exception;

import com.brabetix.streaming.login.model.LoginErrorDetail;

/**
 * Custom Exception for Login Process
 */
public final class LoginException extends InterruptedException {

    private LoginErrorDetail detail = new LoginErrorDetail();

    public LoginException(String message) {
        super(message);
    }
}
