/*
 * Serializable, so a filled form, criteria included, can be written out whole, provided Criteria
 * can be serialized too.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A screener form as the server sends it: title, description and the criteria to fill in. Gson
 * fills it from the template reply's data object; the add screen edits it in place.
 */
public class TemplateResponse implements Serializable {

    private String title;
    private String description;
    /**
     * Starts empty rather than null, and getCriteria returns this live list, so edits made through
     * it change this template directly.
     */
    private ArrayList<Criteria> criteria = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Criteria> getCriteria() {
        return criteria;
    }
}
