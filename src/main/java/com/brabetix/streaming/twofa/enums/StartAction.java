/*
 * Action constants that StartRequest carries in its actionName field: LOGIN or REGISTER_DEVICE.
 */
package com.brabetix.streaming.twofa.enums;

public enum StartAction {
    LOGIN, REGISTER_DEVICE
}
