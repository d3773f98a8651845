/*
 * Holds the id, numeric type and title of one screener detail entry as public, mutable fields, and
 * prints all three in toString.
 */
package com.brabetix.streaming.mymenu.stockscreener.datastore;

public final class ScreenerDetailDataStore {

    public String id;
    public int type;
    public String title;

    public ScreenerDetailDataStore(String id, int type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return "ScreenerDetailDataStore{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
