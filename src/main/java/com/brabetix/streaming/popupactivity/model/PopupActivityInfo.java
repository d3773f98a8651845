/*
 * Pairs a SymbolList with an enabled flag, stores both as passed and leaves them publicly
 * writable.
 */
package com.brabetix.streaming.popupactivity.model;

import com.brabetix.streaming.account.SymbolList;

public final class PopupActivityInfo {
   public SymbolList info;
   public boolean enabled;

   public PopupActivityInfo(SymbolList info, boolean enabled) {
      this.info = info;
      this.enabled = enabled;
   }
}
