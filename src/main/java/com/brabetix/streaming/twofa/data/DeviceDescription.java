/*
 * Mutable bean of three strings with plain getters and setters. Nothing is checked or defaulted,
 * so a field stays null until it is set or filled by deserialisation; Serializable also lets the
 * object go through Java serialisation.
 */
package com.brabetix.streaming.twofa.data;

import java.io.Serializable;

/**
 * What a registered device says about itself, sent and read back as JSON: the app, the kind of
 * device and its model.
 */
public class DeviceDescription implements Serializable {
    private String app;
    private String device;
    private String model;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
