/*
 * Plain data holder of public fields with no behaviour; callers set each field directly.
 */
package com.brabetix.r2d2.message;

public final class PriceLevel {

  public byte side;
  public int level;
  public int price;
  public int orderCount;
  public int quantity;
  public long volume;
  public int bidOrders;
  public int offerOrders;

}
