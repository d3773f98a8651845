/*
 * Getter-only holder; id stays null unless it is filled from the reply.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

/**
 * The data object of the add reply: the id the server gave the new screener.
 */
public class AddScreenerId {

    private String id;

    public String getId() {
        return id;
    }
}
