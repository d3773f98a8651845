/*
 * Summary row for a derivative deal, built from a symbol and a parsed DealRecord and exposed
 * through SummaryRecord as a label, fees and an amount.
 */
package com.brabetix.r2d2.message;

import java.util.ArrayList;
import java.util.List;

public final class DvDealSummary implements SummaryRecord {
   public String seriesId;
   public String side;
   public String position;
   public int vol;
   public double costPrice;
   public double comm;
   public double vat;
   public double whTax;
   public String dealDate;
   public String settlementDate;
   public String symbol;
   public double feeTotal;
   public double amount;
   public List<Object> extras = new ArrayList<Object>();

   public DvDealSummary() {
   }

   /**
    * Copies only the settlement date and the symbol. Fees are commission plus VAT, so 10.0 and 0.7
    * give 10.7. The amount takes the withholding tax. All other fields keep their defaults.
    */
   public DvDealSummary(String symbol, DealRecord record) {
      this.settlementDate = record.settlementDate;
      this.symbol = symbol;
      this.feeTotal = record.commission + record.vat;
      this.amount = record.whTax;
   }

   @Override
   public final String toString() {
      // The text leaves out symbol, feeTotal and extras.
      return "StreamingDvDealSummary{seriesId='" + this.seriesId + '\'' + ", side='" + this.side + '\'' + ", position='" + this.position + '\'' + ", vol=" + this.vol + ", costPrice=" + this.costPrice + ", amount=" + this.amount + ", whTax=" + this.whTax + ", vat=" + this.vat + ", comm=" + this.comm + ", settlementDate='" + this.settlementDate + '\'' + ", dealDate='" + this.dealDate + '\'' + '}';
   }

   @Override
   public final String getLabel() {
      // The settlement date is added in parentheses only when it has at least seven characters; a
      // null or shorter date leaves the bare symbol.
      return null != this.settlementDate && !"".equals(this.settlementDate) && this.settlementDate.length() >= 7 ? this.symbol + " (" + this.settlementDate + ")" : this.symbol;
   }

   @Override
   public final double getFees() {
      return this.feeTotal;
   }

   @Override
   public final double getAmount() {
      return this.amount;
   }
}
