/*
 * Mutable quote record of public fields with two constructors: an empty one and one that copies
 * another instance field by field, so a caller can keep a snapshot and change one copy without
 * touching the other.
 */
package com.brabetix.r2d2.message;

public final class QuoteInfo {

  public String symbol;
  public long timestamp;
  public int lastPrice;
  public int ceilingPrice;
  public int floorPrice;
  public int openPrice;
  public int highPrice;
  public int lowPrice;
  public String name;
  public String isin;
  public int totalVolume;
  public int totalTrades;
  public int lotSize;
  public String exchange;
  public int decimals;
  public double changePercent;
  public String currency;
  public boolean suspended;
  public String sector;
  public String market;
  public int status;
  public String remark;
  public int bidCount;
  public int offerCount;
  public String sessionName;
  public String tickSize;
  public String securityType;
  public String boardGroup;
  public int boardLot;
  public String industry;
  public String listingDate;
  public int marketCap;
  public int previousClose;
  public boolean halted;
  public int priority;

  /**
   * Leaves every field at its Java default: zero for numbers, false for flags and null for
   * strings.
   */
  public QuoteInfo() {
  }

  /**
   * Copies each field by plain assignment; the only reference fields are Strings, which are
   * immutable, so sharing them keeps the copy independent. A new field must be added here too, or
   * copies carry its default instead; a null cp throws NullPointerException.
   */
  public QuoteInfo(QuoteInfo cp) {
    symbol = cp.symbol;
    timestamp = cp.timestamp;
    lastPrice = cp.lastPrice;
    ceilingPrice = cp.ceilingPrice;
    floorPrice = cp.floorPrice;
    openPrice = cp.openPrice;
    highPrice = cp.highPrice;
    lowPrice = cp.lowPrice;
    name = cp.name;
    isin = cp.isin;
    totalVolume = cp.totalVolume;
    totalTrades = cp.totalTrades;
    lotSize = cp.lotSize;
    exchange = cp.exchange;
    decimals = cp.decimals;
    changePercent = cp.changePercent;
    currency = cp.currency;
    suspended = cp.suspended;
    market = cp.market;
    sector = cp.sector;
    status = cp.status;
    remark = cp.remark;
    bidCount = cp.bidCount;
    offerCount = cp.offerCount;
    sessionName = cp.sessionName;
    tickSize = cp.tickSize;
    securityType = cp.securityType;
    boardGroup = cp.boardGroup;
    boardLot = cp.boardLot;
    industry = cp.industry;
    listingDate = cp.listingDate;
    marketCap = cp.marketCap;
    previousClose = cp.previousClose;
    halted = cp.halted;
    priority = cp.priority;
  }

}
