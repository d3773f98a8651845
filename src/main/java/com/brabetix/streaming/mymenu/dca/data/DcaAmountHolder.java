/*
 * Mutable Listener type that pairs a numeric amount with a code string.
 */
package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

public final class DcaAmountHolder implements Listener {

  public double amount;

  public String code;
}
