/*
 * Request body for the start call: which StartAction to run, the username, a maintenance username
 * and a list of verification parameter entries, all set through setters.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.enums.StartAction;

import java.util.List;

public class StartRequest {


    /**
     * Typed as the enum here, whereas StartVerifyParameters holds its method as a plain string.
     */
    private StartAction actionName;
    private String username;
    private String maintenanceUsername;
    private List<StartVerifyParameters> verifyParameters;



    public void setActionName(StartAction actionName) {
        this.actionName = actionName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMaintenanceUsername(String maintenanceUsername) {
        this.maintenanceUsername = maintenanceUsername;
    }

    public void setVerifyParameters(List<StartVerifyParameters> verifyParameters) {
        this.verifyParameters = verifyParameters;
    }
}
