/*
 * A pair of strings, used for LoginReply entries.
 */
package com.brabetix.r2d2.message;

public final class NamePair {
	public String name;
	public String value;
}
