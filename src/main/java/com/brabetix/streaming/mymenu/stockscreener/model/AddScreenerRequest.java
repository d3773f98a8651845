/*
 * One body type serves both add and update. Apart from title, every field has a setter only, and
 * the criteria list is stored exactly as passed, not copied.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.util.List;

/**
 * Body of the add and update screener requests, sent as JSON under these field names.
 */
public class AddScreenerRequest {

    private String id;
    private String title;
    private String description;
    /**
     * An unset criteria list stays null rather than empty.
     */
    private List<AddScreenerCriteria> criteria;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCriteria(List<AddScreenerCriteria> criteria) {
        this.criteria = criteria;
    }
}
