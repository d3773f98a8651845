/*
 * Mutable Listener type that carries a single text string in a public field.
 */
package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

public final class DcaTextHolder implements Listener {
  public String text;
}
