/*
 * Holds the values kept for a logged-in user (broker id, user ref, encoded user name and two
 * flags), all set and read through plain accessors.
 */
package com.brabetix.streaming.login.model;

public class LoginDataStore {

  private String brokerId;
  private String userRef;
  private String encodeStrUserName;
  /**
   * These two flags are Boolean objects, not primitives, so they read null until set; unboxing one
   * into a boolean before then throws NullPointerException.
   */
  private Boolean fvGoldOnly;
  private Boolean fvSubBroker;

  public String getBrokerId() {
    return brokerId;
  }

  public void setBrokerId(String brokerId) {
    this.brokerId = brokerId;
  }

  public String getUserRef() {
    return userRef;
  }

  public void setUserRef(String userRef) {
    this.userRef = userRef;
  }

  public String getEncodeStrUserName() {
    return encodeStrUserName;
  }

  public void setEncodeStrUserName(String encodeStrUserName) {
    this.encodeStrUserName = encodeStrUserName;
  }

  public Boolean getFvGoldOnly() {
    return fvGoldOnly;
  }

  public void setFvGoldOnly(Boolean fvGoldOnly) {
    this.fvGoldOnly = fvGoldOnly;
  }

  public Boolean getFvSubBroker() {
    return fvSubBroker;
  }

  public void setFvSubBroker(Boolean fvSubBroker) {
    this.fvSubBroker = fvSubBroker;
  }
}
