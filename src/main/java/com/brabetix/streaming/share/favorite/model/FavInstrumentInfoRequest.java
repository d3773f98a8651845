/*
 * Write-only holder. The list is stored as given and serialised under the key symbolList.
 */
package com.brabetix.streaming.share.favorite.model;

import java.util.List;

/**
 * Body of the instrument info request: the symbols to look up, sent as JSON by Gson.
 */
public class FavInstrumentInfoRequest {
    private List<String> symbolList;

    public void setSymbolList(List<String> symbolList) {
        this.symbolList = symbolList;
    }
}
