/*
 * Mutable response holder pairing an as-of date string with a list of favourite instrument
 * entries; the setter stores the list reference it is given and nothing is validated.
 */
package com.brabetix.streaming.share.favorite.model;

import java.util.List;

public class FavInstrumentInfoResponse {
    private String asOfDate;
    private List<FavoriteInstrumentInfo> favInstrumentInfoList;

    public String getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public List<FavoriteInstrumentInfo> getFavInstrumentInfoList() {
        return favInstrumentInfoList;
    }

    public void setFavInstrumentInfoList(List<FavoriteInstrumentInfo> favInstrumentInfoList) {
        this.favInstrumentInfoList = favInstrumentInfoList;
    }
}
