/*
 * Place-order request with setters only and no getters, holding recursion, session, day of week,
 * date of month, duration, NVDR flag, account type, symbol list and PIN.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.List;

public class DcaPlaceOrderRequestApiGw {
    private String recursion;
    private String session;
    /**
     * Boxed, so day of week and date of month can stay null when not set, unlike duration, which
     * reads zero.
     */
    private Integer dayOfWeek;
    private Integer dateOfMonth;
    private int duration;

    /**
     * Takes the flag that DcaPlaceOrderRequest keeps in its isNVDR field.
     */
    private boolean nvdr;
    private String accountType;
    private List<PlaceOrderSymbol> symbolList;
    private String pin;

    public void setSession(String session) {
        this.session = session;
    }

    public void setRecursion(String recursion) {
        this.recursion = recursion;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDateOfMonth(Integer dateOfMonth) {
        this.dateOfMonth = dateOfMonth;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNvdr(boolean nvdr) {
        this.nvdr = nvdr;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setSymbolList(List<PlaceOrderSymbol> symbolList) {
        this.symbolList = symbolList;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
