/*
 * Serializable holder of a token string and its validity flag.
 */
package com.brabetix.streaming.popupactivity.model;

import java.io.Serializable;

public final class PopupActivityToken implements Serializable {
   public boolean valid;
   public String token;
}
