/*
 * Holds one parsed SSO reply: Gson fills the private fields and the getters only read them.
 */
package com.brabetix.streaming.customize.data.sso;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the external-app SSO parameter request, read with Gson. A result of "T" means the
 * params are to be handed to the app; otherwise errorMessage says why not.
 */
public class ExternalAppSSOMessage {
    private String result;
    private String errorMessage;
    /**
     * Starts empty, but a param key sent as JSON null makes Gson store null here, which getParam
     * turns into an empty list.
     */
    private List<Param> param = new ArrayList<>();

    public String getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Never null: a reply without params gives an empty list.
     */
    public List<Param> getParam() {
        return param != null ? param : new ArrayList<Param>();
    }
}
