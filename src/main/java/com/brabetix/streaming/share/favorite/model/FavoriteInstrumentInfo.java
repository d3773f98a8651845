/*
 * Read-only record with private fields and getters only, so nothing in the class changes them once
 * they are filled. Numeric fields stay 0 and strings stay null when the reply leaves them out.
 * Being Serializable with no serialVersionUID, its stream form depends on the field list, so
 * adding or removing a field makes earlier saved forms unreadable.
 */
package com.brabetix.streaming.share.favorite.model;

import java.io.Serializable;

/**
 * One entry of the instrument info reply: the instrument's name, sector and industry and its
 * price figures. instrumentType 0 is equity, 3 an index, anything else derivatives. Serializable
 * because it is kept in a FavoriteSelection across saved state.
 */
public class FavoriteInstrumentInfo implements Serializable {
    private String symbol;
    private int instrumentType;
    private String companyName;
    private String sectorName;
    private String industryName;
    private float last;
    private float prevClose;
    private float chg;
    /**
     * Stored as received; the class does not derive it from chg and prevClose.
     */
    private float percentChg;
    private int priceDigit;
    private float pe;
    private float pbv;
    private float iaaConsensus;

    public String getSymbol() {
        return symbol;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSectorName() {
        return sectorName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public float getLast() {
        return last;
    }

    public float getPrevClose() {
        return prevClose;
    }

    public float getChg() {
        return chg;
    }

    public float getPercentChg() {
        return percentChg;
    }

    public int getPriceDigit() {
        return priceDigit;
    }

    public float getPe() {
        return pe;
    }

    public float getPbv() {
        return pbv;
    }

    public float getIaaConsensus() {
        return iaaConsensus;
    }
}
