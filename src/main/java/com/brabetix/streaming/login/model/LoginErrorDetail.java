/*
 * Bundles the details of a failed login: two message objects from LoginResponse and a
 * wrong-password flag, for the caller to inspect.
 */
package com.brabetix.streaming.login.model;

import com.brabetix.streaming.data.responsemessage.LoginResponse;

public class LoginErrorDetail {


  /**
   * forceChangeMessage holds a LoginResponse.PinInfo and cantUseMessage holds a
   * LoginResponse.ForceChangeInfo; both are null until their setters run.
   */
  private LoginResponse.PinInfo forceChangeMessage;
  private LoginResponse.ForceChangeInfo cantUseMessage;
  private boolean isWrongPassword;

  public LoginResponse.PinInfo getForceChangeMessage() {
    return forceChangeMessage;
  }

  public void setForceChangeMessage(LoginResponse.PinInfo forceChangeMessage) {
    this.forceChangeMessage = forceChangeMessage;
  }

  public LoginResponse.ForceChangeInfo getCantUseMessage() {
    return cantUseMessage;
  }

  public void setCantUseMessage(LoginResponse.ForceChangeInfo cantUseMessage) {
    this.cantUseMessage = cantUseMessage;
  }

  public boolean isWrongPassword() {
    return isWrongPassword;
  }

  public void setWrongPassword(boolean wrongPassword) {
    isWrongPassword = wrongPassword;
  }
}
