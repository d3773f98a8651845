/*
 * Write-only bean with setters and no getters, so nothing in this class reads the id or the action
 * back.
 */
package com.brabetix.streaming.mymenu.sense.model;

/**
 * One entry of the action list sent to the SENSE action API: the notification id and the server
 * action name ("like", "unlike" or "delete").
 */
public class SenseActionModel {
    private String id;
    private String action;

    public void setId(String id) {
        this.id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
