/*
 * Maps a price to its tick size through fixed price bands. It also moves prices up or down by one
 * tick or by a given step, never below zero.
 */
package com.brabetix.streaming.buysell.pricing;

public final class TickSize {
  public static double tickSizeFor(double dprice, boolean isOver) {
    // isOver decides which band a price on a boundary, within 0.001, falls into: at 2.00 the tick
    // is 0.01 when isOver is false and 0.02 when it is true. A price of 10000 or more with isOver
    // set gets 10.00.
    if (dprice < 2 || (Math.abs(2 - dprice) <= 0.001 && !isOver)) {
      return 0.01;
    } else if ((dprice >= 2 && dprice < 5) || (Math.abs(5 - dprice) <= 0.001 && !isOver)) {
      return 0.02;
    } else if ((dprice >= 5 && dprice < 10) || (Math.abs(10 - dprice) <= 0.001 && !isOver)) {
      return 0.05;
    } else if ((dprice >= 10 && dprice < 25) || (Math.abs(25-dprice) <= 0.001 && !isOver)) {
      return 0.10;
    } else if ((dprice >= 25 && dprice < 100) || (Math.abs(100-dprice) <= 0.001 && !isOver)) {
      return 0.25;
    } else if ((dprice >= 100 && dprice < 200) || (Math.abs(200-dprice) <= 0.001 && !isOver)) {
      return 0.50;
    } else if ((dprice >= 200 && dprice < 400) || (Math.abs(400-dprice) <= 0.001 && !isOver)) {
      return 1.00;
    } else if ((dprice >= 400 && dprice < 10000) || (Math.abs(10000-dprice) <= 0.001 && !isOver)) {
      return 2.00;
    } else {
      return 10.00;
    }
  };

  /**
   * Moving up uses the band above a boundary and moving down uses the band below it, so 2.00 goes
   * up to 2.02 and down to 1.99.
   */
  public static double shiftPrice(double dprice, boolean isUp) {
    double price;
    if (isUp) {
      price = dprice + tickSizeFor(dprice, true);
    } else {
      price = dprice - tickSizeFor(dprice, false);
    }

    // Clamped, so 0.005 moved down gives 0 rather than a negative price.
    if (price < 0) {
      return 0;
    }
    return price;
  }

  public static double shiftPriceBy(double dprice, double by, boolean isUp) {
    double price;
    if (isUp) {
      price = dprice + by;
    } else {
      price = dprice - by;
    }
    if (price < 0) {
      return 0;
    }
    return price;
  }
}
