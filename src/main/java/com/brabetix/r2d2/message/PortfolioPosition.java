/*
 * A plain holder for one position: a symbol, a flag, a number, ordinal int values, two kind bytes
 * and three counts. All fields are public and mutable, and each stays 0, false or null until the
 * parser sets it.
 */
package com.brabetix.r2d2.message;

/**
 * One per-symbol position of a PortfolioPositions message, filled in wire order by its parser.
 */
public final class PortfolioPosition {
   public String symbol;
   public boolean flag;
   public int number;
   public int firstValue;
   public int secondValue;
   public int thirdValue;
   public byte firstKind;
   public byte secondKind;
   public int fourthValue;
   public int fifthValue;
   public int sixthValue;
   public int seventhValue;
   public int eighthValue;
   public int ninthValue;
   public int tenthValue;
   public int eleventhValue;
   public int twelfthValue;
   public int thirteenthValue;
   public int firstCount;
   public int secondCount;
   public int thirdCount;
}
