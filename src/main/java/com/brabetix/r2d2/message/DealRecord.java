/*
 * Parses one deal line of pipe-separated fields into a record: thirteen fixed fields, a tier
 * count, that many tiers written as "code$amount", then an optional currency. Amounts may carry an
 * "M" suffix that multiplies them by a million, and "null" texts become empty strings. A missing
 * or non-numeric field throws to the caller, and the caller decides what to do with the failure.
 */
package com.brabetix.r2d2.message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class DealRecord {
   public long orderId;
   public String symbolCode;
   public String accountNo;
   public String portfolio;
   public int orderType;
   public double price;
   public double volume;
   public double commission;
   public double vat;
   public double whTax;
   public int dealCount;
   public String dealDate;
   public String settlementDate;
   public String currency;
   public final List<DealRecord.DealTier> tiers = new ArrayList<DealRecord.DealTier>();

   public DealRecord() {
   }

   public static DealRecord parse(String text) {
      String[] parts = text.split(Pattern.quote("|"));
      DealRecord record = new DealRecord();
      record.orderId = Long.parseLong(parts[0]);
      record.symbolCode = nullToEmpty(parts[1]);
      record.accountNo = nullToEmpty(parts[2]);
      record.portfolio = nullToEmpty(parts[3]);
      // The order type goes through parseAmount, so "2M" gives 2000000 before the cast to int.
      record.orderType = (int)parseAmount(parts[4]);
      record.price = Double.parseDouble(parts[5]);
      record.volume = Double.parseDouble(parts[6]);
      record.commission = Double.parseDouble(parts[7]);
      record.vat = Double.parseDouble(parts[8]);
      record.whTax = Double.parseDouble(parts[9]);
      record.dealCount = Integer.parseInt(parts[10]);
      record.dealDate = nullToEmpty(parts[11]);
      record.settlementDate = nullToEmpty(parts[12]);
      // Tiers occupy parts[14] through parts[13 + tierCount]; with a count of 2 they are parts[14]
      // and parts[15], and the currency, if present, is parts[16].
      int tierCount = Integer.parseInt(parts[13]);

      for(int index = 14; index < 14 + tierCount; ++index) {
         String tierText = parts[index];
         // Each tier splits on "$" into an integer code, which may also use the M suffix, and a
         // decimal amount.
         String[] tierParts = tierText.split(Pattern.quote("$"));
         DealRecord.DealTier tier = new DealRecord.DealTier();
         tier.code = (int)parseAmount(tierParts[0]);
         tier.amount = Double.parseDouble(tierParts[1]);
         record.tiers.add(tier);
      }

      // an optional currency follows the tiers, defaulting to THB
      String last = parts.length > 14 + tierCount ? parts[14 + tierCount] : "THB";
      // A currency that is absent, "null" or empty falls back to THB.
      record.currency = !"null".endsWith(last) && null != last && last.length() != 0 ? last : "THB";
      return record;
   }

   /**
    * "5M" gives 5 * 1000000 = 5000000, and "42" gives 42. Only a trailing uppercase M is
    * recognised; any other text goes straight to Long.parseLong.
    */
   private static long parseAmount(String text) {
      if (text.endsWith("M")) {
         long millions = Long.parseLong(text.substring(0, text.length() - 1));
         return millions * 1000000L;
      } else {
         return Long.parseLong(text);
      }
   }

   private static String nullToEmpty(String value) {
      return "null".endsWith(value) ? "" : value;
   }

   public static final class DealTier {
      public int code;
      public double amount;

      public DealTier() {
      }
   }
}
