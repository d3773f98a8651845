/*
 * Mutable Listener type whose only content is one name string.
 */
package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

public final class DcaNameHolder implements Listener {
  public String name;
}
