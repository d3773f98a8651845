/*
 * Bundles a mode number with symbol, price, volume and position text in one Listener object. The
 * values stay as strings, so parsing is left to whoever reads them.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class ChangeSideBuySellEvent implements Listener {

    public int mode;
    public String symbol;
    public String price;
    public String volume;
    public String position;

    public ChangeSideBuySellEvent(int mode, String symbol, String price, String volume, String position) {
        this.mode = mode;
        this.symbol = symbol;
        this.price = price;
        this.volume = volume;
        this.position = position;
    }

    /**
     * Builds a debug string that quotes each text field; mode 1 with symbol "ABC" gives
     * ChangeSideBuySell{mode=1, symbol='ABC', ...}, and null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "ChangeSideBuySell{" +
                "mode=" + mode +
                ", symbol='" + symbol + '\'' +
                ", price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
