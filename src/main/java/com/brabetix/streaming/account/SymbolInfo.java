/*
 * A serializable value holder for one catalog entry with public mutable fields; the catalog keeps
 * flagged and unflagged entries in separate lists.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

/**
 * A derivatives symbol in the catalog with its underlying (group). Futures are flagged; options
 * are not.
 */
public final class SymbolInfo implements Serializable {
    public String symbol;
    public String group;
    public boolean flagged;

    public SymbolInfo(String symbol, String group, boolean flagged) {
        this.symbol = symbol;
        this.group = group;
        this.flagged = flagged;
    }

}
