/*
 * Holds one account's balances and text labels, filled field by field when a streaming
 * account-info reply is parsed.
 */
package com.brabetix.r2d2.message;

public final class AccountSummary {
   public double totalValue;
   public double cashBalance;
   public double creditLimit;
   public String status;
   public double availableCash;
   public double marketValue;
   public String accountType;
   public double buyingPower;
   public String remark;

   public AccountSummary() {
   }

   /**
    * Returns "" when the value is "null" or any ending of it, such as "ll" or "", and otherwise
    * returns the value unchanged.
    */
   static String nullToEmpty(String value) {
      return "null".endsWith(value) ? "" : value;
   }
}
