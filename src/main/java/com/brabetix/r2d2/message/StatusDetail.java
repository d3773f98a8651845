/*
 * A plain holder whose fields fall into six prefix groups, one group per item code. Only one group
 * is filled; the others stay at their defaults, null for strings and 0 for the long numbers. A
 * reader must therefore know the item's code to choose which group to read.
 */
package com.brabetix.r2d2.message;

/**
 * Detail of a MarketStatus item. Only the group named after the item's code (XD, XE, XM, XR/XW,
 * XB, XN) is filled; every other field stays null or 0.
 */
public final class StatusDetail {
   public String xdFirst;
   public String xdSecond;
   public String xdThird;
   public String xdFourth;
   public String xdFifth;
   public String xdSixth;

   public String xeFirst;
   public String xeSecond;
   public String xeThird;
   public String xeFourth;
   public long xeFirstNumber;
   public long xeSecondNumber;

   public String xmFirst;
   public String xmSecond;
   public String xmThird;

   public String xrFirst;
   public long xrNumber;
   public String xrSecond;
   public String xrThird;
   public String xrFourth;
   public String xrFifth;

   public String xbFirst;
   public String xbSecond;
   public String xbThird;
   public String xbFourth;
   public String xbFifth;

   public String xnFirst;
   public String xnSecond;
   public String xnThird;
   public String xnFourth;
   public String xnFifth;
}
