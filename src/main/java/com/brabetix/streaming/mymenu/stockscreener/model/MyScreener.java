/*
 * Read-only bean with no setters, so its fields are filled from outside when the list is parsed
 * and otherwise stay null.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

/**
 * One of the user's own screeners in the my-screener list.
 */
public class MyScreener {

    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
