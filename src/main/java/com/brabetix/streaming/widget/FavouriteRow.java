/*
 * Holds one favourites row for the widget as plain mutable fields read and written within the
 * package. The constructor fills the texts and colour, while ca and ltd start false until set
 * separately.
 */
package com.brabetix.streaming.widget;

/**
 * One row of the widget's favourites list: the texts shown and the colour they are drawn in.
 */
final class FavouriteRow {
    /** Instrument name the quotes are matched on. */
    String name;
    /** Text shown in the symbol column (name plus flag). */
    String symbol;
    /**
     * Price texts are stored ready to show; nothing here formats or parses them.
     */
    String lastPrice;
    String changeValue;
    String chagnePercent;
    /** Trading-sign note. */
    String ts;
    /** Corporate action pending. */
    boolean ca;
    /** Last trading day. */
    boolean ltd;
    /**
     * Applied to the price texts when the row is drawn.
     */
    int priceColor;

    FavouriteRow(String name, String symbol, String lastPrice, String changeValue, String chagnePercent, String ts, int priceColor) {
        this.name = name;
        this.symbol = symbol;
        this.lastPrice = lastPrice;
        this.changeValue = changeValue;
        this.chagnePercent = chagnePercent;
        this.ts = ts;
        this.priceColor = priceColor;
    }
}
