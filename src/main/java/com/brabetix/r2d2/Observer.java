/*
 * Marker type for listeners that ApiClient registers on its secondary event bus.
 */
package com.brabetix.r2d2;

public interface Observer {
}
