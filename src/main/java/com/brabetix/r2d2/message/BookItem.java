/*
 * One book level from BookMessage.parse: a price and a long quantity.
 */
package com.brabetix.r2d2.message;

public final class BookItem {

	public int price;
	public long quantity;

}
