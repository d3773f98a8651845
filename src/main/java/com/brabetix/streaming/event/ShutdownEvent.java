/*
 * Declares an empty Listener type with no fields or behaviour.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class ShutdownEvent implements Listener {

}
