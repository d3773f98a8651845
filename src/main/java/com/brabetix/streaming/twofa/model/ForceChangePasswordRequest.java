/*
 * Setter-only holder of four strings. No method here reads them back, nothing is validated, and a
 * field left unset stays null in the request.
 */
package com.brabetix.streaming.twofa.model;

/**
 * Body of the forced password change that a log-in can demand before it goes on.
 */
public class ForceChangePasswordRequest {
    private String brokerId;
    private String username;
    private String oldPassword;
    private String newPassword;

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
