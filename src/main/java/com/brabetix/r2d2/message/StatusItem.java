package com.brabetix.r2d2.message;

/**
 * One entry of a MarketStatus message; details stays null unless its flag bit was set.
 */
public final class StatusItem {
   public String name;
   public byte kind;
   public String code;
   public StatusDetail details;

   public StatusItem() {
   }
}
