/*
 * Write-only holder with setters but no getters, so nothing in this class reads the four fields
 * back; any field left unset stays null.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * One attribute to look up for a broker's role in a system (sent as a JSON list).
 */
public class AttributeRequest {
    private String brokerId;
    private String attributeName;
    private String roleId;
    private String systemId;

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
