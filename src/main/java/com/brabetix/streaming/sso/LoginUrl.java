package com.brabetix.streaming.sso;

/**
 * Holder for the web SSO login URL.
 */
public final class LoginUrl {
  /**
   * Full web login URL, including the params and iv query values.
   */
  public String url;
}
