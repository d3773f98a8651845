/*
 * Describes one screener entry: id, title, stock count, tags, image and a followed flag, readable
 * through public fields or getters.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StockScreenerItem implements Serializable {
    public String id;
    public String title;
    public Integer number_of_stocks;
    public ArrayList<String> tags;
    public String img;
    public boolean followed;

    public StockScreenerItem() {
        init();
    }

    /**
     * Resets to empty strings, 0 and null tags, leaving followed untouched; the constructor calls
     * it so a new item never has null text.
     */
    public void init() {
        id = "";
        title = "";
        number_of_stocks = 0;
        tags = null;
        img = "";
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getNumber_of_stocks() {
        return number_of_stocks;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getImg() {
        return img;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
