/*
 * Holds three force-tier settings named Itp, Itpd and Mm, each an on/off flag paired with a tier
 * string, with plain getters and setters and no link kept between a flag and its string.
 */
package com.brabetix.streaming.login.model;

public class ForceTierModel {


  /**
   * Every flag starts off and every tier string starts empty, so a fresh instance forces nothing
   * and the string getters return null only if a setter was given null.
   */
  private boolean enableForceTierItp = false;
  private String forceTierItp = "";
  private boolean enableForceTierItpd = false;
  private String forceTierItpd = "";
  private boolean enableForceTierMm = false;
  private String forceTierMm = "";

  public boolean isEnableForceTierItp() {
    return enableForceTierItp;
  }

  public void setEnableForceTierItp(boolean enableForceTierItp) {
    this.enableForceTierItp = enableForceTierItp;
  }

  public String getForceTierItp() {
    return forceTierItp;
  }

  public void setForceTierItp(String forceTierItp) {
    this.forceTierItp = forceTierItp;
  }

  public boolean isEnableForceTierItpd() {
    return enableForceTierItpd;
  }

  public void setEnableForceTierItpd(boolean enableForceTierItpd) {
    this.enableForceTierItpd = enableForceTierItpd;
  }

  public String getForceTierItpd() {
    return forceTierItpd;
  }

  public void setForceTierItpd(String forceTierItpd) {
    this.forceTierItpd = forceTierItpd;
  }

  public boolean isEnableForceTierMm() {
    return enableForceTierMm;
  }

  public void setEnableForceTierMm(boolean enableForceTierMm) {
    this.enableForceTierMm = enableForceTierMm;
  }

  public String getForceTierMm() {
    return forceTierMm;
  }

  public void setForceTierMm(String forceTierMm) {
    this.forceTierMm = forceTierMm;
  }
}
