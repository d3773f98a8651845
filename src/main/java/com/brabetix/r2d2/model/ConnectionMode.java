/*
 * Four connection modes: push, pull, switching and disconnected.
 */
package com.brabetix.r2d2.model;

public enum ConnectionMode {
	PUSH, PULL, SWITCHING, DISCONNECTED
}
