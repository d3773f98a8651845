/*
 * Record of one attribute value tagged with system, broker and role identifiers; it has only
 * getters and no constructor arguments, so every getter returns null until something else assigns
 * the fields.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class ResultAttribute {
    private String value;
    private String attributeName;
    private String systemId;
    private String brokerId;
    private String roleId;

    public String getBrokerId() {
        return brokerId;
    }

    public String getValue() {
        return value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSystemId() {
        return systemId;
    }
}
