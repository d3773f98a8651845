/*
 * Read-only reply model with no setters. Any field the reply leaves out stays null, and getSymbols
 * returns the held list itself.
 */
package com.brabetix.streaming.share.favorite.model;

import java.util.List;

/**
 * Reply of the community content lookup for a scanned content id: the service the content
 * belongs to and, for a favourite list, its symbols.
 */
public class ContentCommunityResponse {
    private String service;
    private List<String> symbols;

    public String getService() {
        return service;
    }

    public List<String> getSymbols() {
        return symbols;
    }
}
