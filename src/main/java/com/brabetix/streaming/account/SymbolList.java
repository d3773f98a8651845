/*
 * A named list of symbols that rejects duplicates on add; setSymbolList replaces the whole list
 * and substitutes a new empty ArrayList for null, so later adds and lookups have a list to work
 * on.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SymbolList implements Serializable {

    public String name;
    public List<String> symbols;

    public SymbolList(String name, List<String> symbols) {
        this.name = name;
        this.symbols = symbols;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this object.
     */
    public final List<String> getSymbolList() {
        final StringBuilder ret = new StringBuilder();
        ret.append("getSymbolList");
        ret.append(" listName[");
        ret.append(name);
        ret.append("]");
        ret.append("[");
        ret.append(symbols.size());
        ret.append("]");

        return symbols;
    }

    public final void setSymbolList(List<String> inSymbols) {
        if (inSymbols != null) {
            this.symbols = inSymbols;
        } else {
            this.symbols = new ArrayList<>();
        }

        final StringBuilder ret = new StringBuilder();
        ret.append("setSymbolList");
        ret.append(" listName[");
        ret.append(name);
        ret.append("]");
        ret.append("[");
        ret.append(this.symbols.size());
        ret.append("]");
    }

    /**
     * The duplicate check uses List.contains, i.e. equals; a duplicate throws
     * IllegalArgumentException and leaves the list unchanged. The list must be non-null and
     * modifiable.
     */
    public final void addSymbol(String symbol) throws IllegalArgumentException {
        if (containsSymbol(symbol)) {
            throw new IllegalArgumentException("Duplicate symbol");
        }
        this.symbols.add(symbol);
    }

    public final boolean containsSymbol(String symbol) {
        return symbols.contains(symbol);
    }
}
