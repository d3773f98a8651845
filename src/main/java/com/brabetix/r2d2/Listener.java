package com.brabetix.r2d2;

/**
 * Empty marker type for objects passed to Session.addListener.
 */
public interface Listener {

}
