package com.brabetix.r2d2.message;

/**
 * Common read-only view of a deal summary row: label, fees and amount.
 */
public interface SummaryRecord {
   String getLabel();

   double getFees();

   double getAmount();
}
