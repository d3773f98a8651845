/*
 * Mutable Listener type that wraps one DCAUserDetail in a public field.
 */
package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;

public final class DcaUserDetailHolder implements Listener {

  public DCAUserDetail userDetail;
}
