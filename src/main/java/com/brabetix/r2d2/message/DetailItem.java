/*
 * One named int value from the trailing list of DetailMessage.
 */
package com.brabetix.r2d2.message;

public final class DetailItem {

	public String name;
	public int value;

}
