/*
 * Keeps the latest quote data for one symbol in public fields: cached messages, six timestamps, a
 * depth book and sync flags. setSymbol is the only method with logic; it compares the new symbol
 * with the current one, records the result in changed and symbolChanged, and on a difference
 * clears messages and timestamps and resets the depth book and part of the sync flags. The other
 * methods only return field values. The depth book and sync flags are built once and reset in
 * place, never replaced.
 */
package com.brabetix.streaming.realtime.quote.state;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.OrderBookMessage;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.StockInfoMessage;
import com.brabetix.r2d2.message.TradeVolumeByPriceMessage;
import com.brabetix.streaming.realtime.quote.depth.DepthBook;
import com.brabetix.streaming.realtime.quote.depth.SyncFlags;

/**
 * Quote data held for one symbol. Switching to another symbol clears
 * the cached messages, the depth book, the sync flags and the timestamps.
 */
public final class QuoteState {

    // ================================================================
    // Symbol Management
    // ================================================================
    public String symbol = "";

    // ================================================================
    // Quote State Flags
    // ================================================================
    public boolean changed = false;
    public boolean enabled = true;
    public boolean symbolChanged;

    // ================================================================
    // Quote Data Fields
    // ================================================================
    public Packet quoteInfo;
    /**
     * These message fields start null, and this class itself only ever sets them back to null, on
     * a symbol change.
     */
    public com.brabetix.r2d2.message.StockInfoMessage tradeInfo;
    public com.brabetix.r2d2.message.OrderBookMessage depth;
    public com.brabetix.r2d2.message.IntradayChart priceInfo;
    public com.brabetix.r2d2.message.TradeVolumeByPriceMessage volumeInfo;
    /**
     * All six timestamps start at 0 and return to 0 on every symbol change; the getters below hand
     * them back unchanged.
     */
    public long quoteTime;
    public long highTime;
    public long lowTime;
    public long openTime;
    public long closeTime;
    public long updateTime;

    // ================================================================
    // Depth Book State
    // ================================================================
    public DepthBook depthBook;
    public SyncFlags flags;
    public boolean active;

    // ================================================================
    // Constructor
    // ================================================================
    public QuoteState() {
        // Created once here; setSymbol resets both in place and relies on them being non-null.
        this.depthBook = new DepthBook();
        this.flags = new SyncFlags();
        this.active = false;
    }

    // ================================================================
    // Symbol Accessors
    // ================================================================

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String value) {
        // Compares the stored symbol with equals, so setting "ABC" when "ABC" is already held
        // gives false and keeps every cached value.
        boolean isChanged = !this.symbol.equals(value);
        // Both flags are overwritten on every call, so a repeat call with the same symbol clears a
        // change flag set by an earlier call.
        this.symbolChanged = isChanged;
        this.changed = isChanged;
        this.symbol = value;
        if (isChanged) {
            // Clear cached data on symbol change
            this.quoteInfo = null;
            // Resets the existing DepthBook object, so any holder of it sees ten empty slots,
            // index -1 and sequence 0.
            this.depthBook.reset();
            this.depth = null;
            // Only part of the sync flags is reset; connected and exponentMode carry over to the new
            // symbol.
            this.flags.reset();
            this.priceInfo = null;
            this.volumeInfo = null;
            this.tradeInfo = null;
            // Reset cached timestamps
            this.quoteTime = 0;
            this.openTime = 0;
            this.closeTime = 0;
            this.updateTime = 0;
            this.lowTime = 0;
            this.highTime = 0;
        }
    }

    // ================================================================
    // Property Getters
    // ================================================================

    public IntradayChart getPriceInfo() {
        return priceInfo;
    }

    public TradeVolumeByPriceMessage getVolumeInfo() {
        return volumeInfo;
    }

    public long getQuoteTime() {
        return quoteTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public long getLowTime() {
        return lowTime;
    }

    public long getHighTime() {
        return highTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
