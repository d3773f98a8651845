/*
 * Two fixed tables of service id bytes, held as boxed Byte arrays; secondaryIds includes -1.
 */
package com.brabetix.r2d2.model;

public final class ServiceIds {

	public static final Byte primaryIds[] = { 1, 2, 3, 4, 5, 33, 6, 13, 14, 22, 23, 24, 35 };
	public static final Byte secondaryIds[] = { 1, 2, 3, 4, 5, 6, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, 26, 27, 28, 29, -1, 32, 33, 35 };
}
