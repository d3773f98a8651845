/*
 * Login modes that resolveLoginType picks for each request.
 */
package com.brabetix.streaming.data.auth;

import java.io.Serializable;

public enum LoginType implements Serializable {
    SSO_STT,
    SSO,
    ACCESS,
    SESSION_STT,
    OAUTH_SESSION_STT
}
