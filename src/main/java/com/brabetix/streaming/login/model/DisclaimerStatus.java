/*
 * Holds one flag, read-only here, telling whether the disclaimer was accepted.
 */
package com.brabetix.streaming.login.model;

public class DisclaimerStatus {

  private boolean isAcceptDisclaimer;

  public boolean isAcceptDisclaimer() {
    return isAcceptDisclaimer;
  }
}
