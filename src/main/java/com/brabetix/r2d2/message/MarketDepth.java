package com.brabetix.r2d2.message;

import com.brabetix.r2d2.model.RankedEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class MarketDepth {

  //current status
  public static byte bidFlag;
  public static byte askFlag;

  public static byte msgType;
  public static byte tradeStatus;
  public static byte marketStatus;

  public static long tradedVolume;
  public static int referencePrice;
  public static int auctionPrice;
  public static int totalTrades;
  public static int tradePrice;

  //current session
  public static byte sessionType;

  //current bid & ask
  public static int bidPrice1;
  public static int bidPrice2;
  public static int bidPrice3;
  public static int bidPrice4;
  public static int bidPrice5;

  public static int askPrice1;
  public static int askPrice2;
  public static int askPrice3;
  public static int askPrice4;
  public static int askPrice5;

  public static long bidVolume1;
  public static long bidVolume2;
  public static long bidVolume3;
  public static long bidVolume4;
  public static long bidVolume5;

  public static long askVolume1;
  public static long askVolume2;
  public static long askVolume3;
  public static long askVolume4;
  public static long askVolume5;

  public static String symbol;

  public static int ceiling;
  public static int floor;
  public static int lastCeiling = Integer.MIN_VALUE;
  public static int lastFloor = Integer.MIN_VALUE;

  private static final int[] DEFAULT_LEVELS = new int[]{4, 4};

  public byte bidFlagOut;
  public byte askFlagOut;

  public byte msgTypeOut;
  public byte tradeStatusOut;
  public byte marketStatusOut;

  public long tradedVolumeOut;
  public int referencePriceOut;
  public int auctionPriceOut;
  public int totalTradesOut;

  public String symbolOut;

  public java.util.ArrayList<RankedEntry> levels;


  public static MarketDepth fromMessage(final Packet amdMsg) throws Exception {

    MarketDepth md = new MarketDepth();
    new StringBuilder("All Info :: ").append(amdMsg.toString());

    if (amdMsg.variant == 0 || amdMsg.variant == 1 || amdMsg.variant == 2) {
      boolean sameSymbol = Objects.equals(amdMsg.text, symbol);
      if (!sameSymbol) {
        lastCeiling = Integer.MIN_VALUE;
        lastFloor = Integer.MIN_VALUE;
      }
      if (amdMsg.balance == null && !sameSymbol) {
        bidFlag = 0;
        askFlag = 0;
        bidPrice1 = bidPrice2 = bidPrice3 = bidPrice4 = bidPrice5 = Integer.MIN_VALUE;
        askPrice1 = askPrice2 = askPrice3 = askPrice4 = askPrice5 = Integer.MIN_VALUE;
        bidVolume1 = bidVolume2 = bidVolume3 = bidVolume4 = bidVolume5 = 0;
        askVolume1 = askVolume2 = askVolume3 = askVolume4 = askVolume5 = 0;
      }
      if (amdMsg.balance != null) {

        bidFlag = amdMsg.balance.flagsA;
        askFlag = amdMsg.balance.flagsB;

        bidPrice1 = amdMsg.balance.lastPrice;
        new StringBuilder("First bidPrice :: ").append(amdMsg.balance.lastPrice);
        bidPrice2 = amdMsg.balance.highPrice;
        bidPrice3 = amdMsg.balance.lowPrice;
        bidPrice4 = amdMsg.balance.openPrice;
        bidPrice5 = amdMsg.balance.closePrice;

        askPrice1 = amdMsg.balance.prevClose;
        askPrice2 = amdMsg.balance.bidQty;
        askPrice3 = amdMsg.balance.askQty;
        askPrice4 = amdMsg.balance.totalVolume;
        askPrice5 = amdMsg.balance.tradeCount;

        bidVolume1 = amdMsg.balance.totalValue;
        new StringBuilder("First bidVol :: ").append(amdMsg.balance.totalValue);
        bidVolume2 = amdMsg.balance.netValue;
        bidVolume3 = amdMsg.balance.buyValue;
        bidVolume4 = amdMsg.balance.sellValue;
        bidVolume5 = amdMsg.balance.openInterest;

        askVolume1 = amdMsg.balance.settlementValue;
        askVolume2 = amdMsg.balance.highValue;
        askVolume3 = amdMsg.balance.lowValue;
        askVolume4 = amdMsg.balance.marketValue;
        askVolume5 = amdMsg.balance.reserveValue;

      }

      if (amdMsg.priceBlock != null) {
        new StringBuilder("Ceiling Receive :: ").append(amdMsg.priceBlock.ceilingPrice);
        new StringBuilder("Floor Receive :: ").append(amdMsg.priceBlock.floorPrice);
        ceiling = amdMsg.priceBlock.ceilingPrice;
        floor = amdMsg.priceBlock.floorPrice;

        referencePrice = amdMsg.priceBlock.prevClose;
        auctionPrice = amdMsg.priceBlock.openPrice;

        if (amdMsg.variant == 0) {
          tradePrice = amdMsg.priceBlock.prevClose;
        } else {
          tradePrice = amdMsg.priceBlock.openPrice;
        }
      } else {
        ceiling = lastCeiling;
        floor = lastFloor;
      }

      if (ceiling != Integer.MIN_VALUE) {
        lastCeiling = ceiling;
      }

      if (floor != Integer.MIN_VALUE) {
        lastFloor = floor;
      }


      if (amdMsg.tradeBlock != null) {
        tradedVolume = amdMsg.tradeBlock.totalVolume;
        totalTrades = amdMsg.tradeBlock.tradeCount;
      }

      if (amdMsg.summaryBlock != null) {
        sessionType = amdMsg.summaryBlock.side;
      }

      tradeStatus = amdMsg.extraA;
      marketStatus = amdMsg.extraB;

      symbol = amdMsg.text;
      msgType = amdMsg.variant;

      boolean inPreOpenMarket = sessionType == '\u000b' || sessionType == '\t' || sessionType == '\u0001' || sessionType == '\u0003' || sessionType == '\u0005';
      new StringBuilder("Ceiling Before getClick :: ").append(ceiling);
      new StringBuilder("Floor Before getClick :: ").append(floor);
      md = inPreOpenMarket ? buildAuctionDepth() : buildContinuousDepth();

      new StringBuilder("Ceiling After getClick :: ").append(ceiling);
      new StringBuilder("Floor After getClick :: ").append(floor);
    }

    return md;
  }


  private static MarketDepth buildAuctionDepth() {

    MarketDepth marketDepth = new MarketDepth();
    marketDepth.symbolOut = symbol;

    if (msgType == 0) {

      if (askPrice1 <= 0) {
        askPrice1 = Integer.MIN_VALUE;
      }
      if (askPrice2 <= 0) {
        askPrice2 = Integer.MIN_VALUE;
      }
      if (askPrice3 <= 0) {
        askPrice3 = Integer.MIN_VALUE;
      }
      if (askPrice4 <= 0) {
        askPrice4 = Integer.MIN_VALUE;
      }
      if (askPrice5 <= 0) {
        askPrice5 = Integer.MIN_VALUE;
      }

      if (bidPrice1 <= 0) {
        bidPrice1 = Integer.MIN_VALUE;
      }
      if (bidPrice2 <= 0) {
        bidPrice2 = Integer.MIN_VALUE;
      }
      if (bidPrice3 <= 0) {
        bidPrice3 = Integer.MIN_VALUE;
      }
      if (bidPrice4 <= 0) {
        bidPrice4 = Integer.MIN_VALUE;
      }
      if (bidPrice5 <= 0) {
        bidPrice5 = Integer.MIN_VALUE;
      }

    }

    if (askPrice5 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice4 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice3 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice2 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice1 == ceiling) ceiling = Integer.MIN_VALUE;

    if (bidPrice5 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice4 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice3 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice2 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice1 == ceiling) ceiling = Integer.MIN_VALUE;


    if (askPrice5 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice4 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice3 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice2 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice1 == floor) floor = Integer.MIN_VALUE;

    if (bidPrice5 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice4 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice3 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice2 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice1 == floor) floor = Integer.MIN_VALUE;

    RankedEntry[] bids = new RankedEntry[5];
    bids[0] = new RankedEntry(bidPrice1, bidVolume1, 0);
    bids[1] = new RankedEntry(bidPrice2, bidVolume2, 0);
    bids[2] = new RankedEntry(bidPrice3, bidVolume3, 0);
    bids[3] = new RankedEntry(bidPrice4, bidVolume4, 0);
    bids[4] = new RankedEntry(bidPrice5, bidVolume5, 0);


    RankedEntry[] asks = new RankedEntry[5];
    asks[0] = new RankedEntry(askPrice1, 0, askVolume1);
    asks[1] = new RankedEntry(askPrice2, 0, askVolume2);
    asks[2] = new RankedEntry(askPrice3, 0, askVolume3);
    asks[3] = new RankedEntry(askPrice4, 0, askVolume4);
    asks[4] = new RankedEntry(askPrice5, 0, askVolume5);


    new StringBuilder("Ceiling getClick PreOpenClose 1 :: ").append(ceiling);
    new StringBuilder("Floor getClick PreOpenClose 1 :: ").append(floor);

    //FIND merge region
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        if (bids[i].priority != Integer.MIN_VALUE
            && asks[j].priority != Integer.MIN_VALUE
            && bids[i].priority == asks[j].priority) {
          asks[j].priority = Integer.MIN_VALUE;
          bids[i].endTime = asks[j].endTime;
        }
      }
    }


    RankedEntry[] merged = new RankedEntry[10];
    int mergedCounter = 0;
    for (int i = 0; i < 5; i++) {
      if (bids[i].priority == Integer.MIN_VALUE) {
        continue;
      }
      merged[mergedCounter++] = bids[i];
    }
    for (int i = 0; i < 5; i++) {
      if (asks[i].priority == Integer.MIN_VALUE) {
        continue;
      }
      merged[mergedCounter++] = asks[i];
    }

    for (int i = mergedCounter; i < 10; i++) {
      merged[i] = new RankedEntry(Integer.MIN_VALUE, 0, 0);
    }
    java.util.Arrays.sort(merged);


    marketDepth.msgTypeOut = msgType;
    marketDepth.tradeStatusOut = tradeStatus;
    marketDepth.marketStatusOut = marketStatus;

    marketDepth.tradedVolumeOut = tradedVolume;
    marketDepth.referencePriceOut = referencePrice;
    marketDepth.auctionPriceOut = auctionPrice;
    marketDepth.totalTradesOut = totalTrades;

    //Merge line
    marketDepth.levels = new java.util.ArrayList<>();
    int levelCount = 0;

    marketDepth.bidFlagOut = bidFlag;
    marketDepth.askFlagOut = askFlag;


    if ((bidFlag == 2 || bidFlag == 3) && (askFlag == 2 || askFlag == 3)) {
      marketDepth.levels.add(levelCount, new RankedEntry(0, bidVolume1, askVolume1));
      levelCount++;
    } else if (!(bidFlag == 2 || bidFlag == 3) && (askFlag == 2 || askFlag == 3)) {
      marketDepth.levels.add(levelCount, new RankedEntry(0, 0, askVolume1));
      levelCount++;
    } else if ((bidFlag == 2 || bidFlag == 3) && !(askFlag == 2 || askFlag == 3)) {
      marketDepth.levels.add(levelCount, new RankedEntry(0, bidVolume1, 0));
      levelCount++;
    }

    //Ceiling Line
    if (ceiling != Integer.MIN_VALUE) {
      marketDepth.levels.add(levelCount, new RankedEntry(ceiling, 0, 0));
      levelCount++;
    }

    //Sorted Order
    for (int i = 0; i < 10; i++) {
      if (merged[i] == null) {
        continue;
      } else if (merged[i].priority != Integer.MIN_VALUE) {
        marketDepth.levels.add(levelCount, merged[i]);
        levelCount++;
      }
    }

    //Floor Line
    if (floor != Integer.MIN_VALUE) {
      marketDepth.levels.add(levelCount, new RankedEntry(floor, 0, 0));
    }

    return marketDepth;
  }


  private static MarketDepth buildContinuousDepth() {

    MarketDepth marketDepth = new MarketDepth();
    marketDepth.symbolOut = symbol;

    if (bidFlag == 2 || bidFlag == 3) {
      bidPrice1 = Integer.MIN_VALUE;
    }
    if (askFlag == 2 || askFlag == 3) {
      askPrice1 = Integer.MIN_VALUE;
    }

    if (msgType == 0) {

      if (askPrice1 <= 0) {
        askPrice1 = Integer.MIN_VALUE;
      }
      if (askPrice2 <= 0) {
        askPrice2 = Integer.MIN_VALUE;
      }
      if (askPrice3 <= 0) {
        askPrice3 = Integer.MIN_VALUE;
      }
      if (askPrice4 <= 0) {
        askPrice4 = Integer.MIN_VALUE;
      }
      if (askPrice5 <= 0) {
        askPrice5 = Integer.MIN_VALUE;
      }

      if (bidPrice1 <= 0) {
        bidPrice1 = Integer.MIN_VALUE;
      }
      if (bidPrice2 <= 0) {
        bidPrice2 = Integer.MIN_VALUE;
      }
      if (bidPrice3 <= 0) {
        bidPrice3 = Integer.MIN_VALUE;
      }
      if (bidPrice4 <= 0) {
        bidPrice4 = Integer.MIN_VALUE;
      }
      if (bidPrice5 <= 0) {
        bidPrice5 = Integer.MIN_VALUE;
      }

    }

    if (Double.valueOf(bidVolume1).isNaN()) bidVolume1 = 0;
    if (Double.valueOf(bidVolume2).isNaN()) bidVolume2 = 0;
    if (Double.valueOf(bidVolume3).isNaN()) bidVolume3 = 0;
    if (Double.valueOf(bidVolume4).isNaN()) bidVolume4 = 0;
    if (Double.valueOf(bidVolume5).isNaN()) bidVolume5 = 0;

    if (Double.valueOf(askVolume1).isNaN()) askVolume1 = 0;
    if (Double.valueOf(askVolume2).isNaN()) askVolume2 = 0;
    if (Double.valueOf(askVolume3).isNaN()) askVolume3 = 0;
    if (Double.valueOf(askVolume4).isNaN()) askVolume4 = 0;
    if (Double.valueOf(askVolume5).isNaN()) askVolume5 = 0;

    if (askPrice5 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice4 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice3 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice2 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (askPrice1 == ceiling) ceiling = Integer.MIN_VALUE;

    if (bidPrice5 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice4 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice3 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice2 == ceiling) ceiling = Integer.MIN_VALUE;
    else if (bidPrice1 == ceiling) ceiling = Integer.MIN_VALUE;

    if (askPrice5 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice4 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice3 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice2 == floor) floor = Integer.MIN_VALUE;
    else if (askPrice1 == floor) floor = Integer.MIN_VALUE;

    if (bidPrice5 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice4 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice3 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice2 == floor) floor = Integer.MIN_VALUE;
    else if (bidPrice1 == floor) floor = Integer.MIN_VALUE;

    marketDepth.bidFlagOut = bidFlag;
    marketDepth.askFlagOut = askFlag;

    marketDepth.msgTypeOut = msgType;

    marketDepth.tradeStatusOut = tradeStatus;
    marketDepth.marketStatusOut = marketStatus;

    marketDepth.tradedVolumeOut = tradedVolume;
    marketDepth.referencePriceOut = referencePrice;
    marketDepth.auctionPriceOut = auctionPrice;
    marketDepth.totalTradesOut = totalTrades;

    RankedEntry[] bids = new RankedEntry[5];
    bids[0] = new RankedEntry(bidPrice1, bidVolume1, 0);
    bids[1] = new RankedEntry(bidPrice2, bidVolume2, 0);
    bids[2] = new RankedEntry(bidPrice3, bidVolume3, 0);
    bids[3] = new RankedEntry(bidPrice4, bidVolume4, 0);
    bids[4] = new RankedEntry(bidPrice5, bidVolume5, 0);

    RankedEntry[] asks = new RankedEntry[5];
    asks[0] = new RankedEntry(askPrice1, 0, askVolume1);
    asks[1] = new RankedEntry(askPrice2, 0, askVolume2);
    asks[2] = new RankedEntry(askPrice3, 0, askVolume3);
    asks[3] = new RankedEntry(askPrice4, 0, askVolume4);
    asks[4] = new RankedEntry(askPrice5, 0, askVolume5);


    //FIND merge region
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        if (asks[i].priority != Integer.MIN_VALUE
            && bids[j].priority != Integer.MIN_VALUE
            && asks[i].priority == bids[j].priority) {
          bids[j].priority = Integer.MIN_VALUE;
          asks[i].endTime = bids[j].endTime;
        }
      }
    }

    int levelCount = 0;

    marketDepth.levels = new java.util.ArrayList<>();

    if (ceiling != Integer.MIN_VALUE) {
      marketDepth.levels.add(levelCount, new RankedEntry(ceiling, 0, 0));
      levelCount++;
    }

    for (int i = 4; i >= 0; i--) {
      if (asks[i].priority != Integer.MIN_VALUE) {
        marketDepth.levels.add(levelCount, asks[i]);
        levelCount++;
      }
    }


    for (int i = 0; i < 5; i++) {
      if (bids[i].priority != Integer.MIN_VALUE) {
        marketDepth.levels.add(levelCount, bids[i]);
        levelCount++;
      }
    }

    if (floor != Integer.MIN_VALUE) {
      marketDepth.levels.add(levelCount, new RankedEntry(floor, 0, 0));
    }

    return marketDepth;
  }


}
