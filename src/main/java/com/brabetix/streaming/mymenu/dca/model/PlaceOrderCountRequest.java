/*
 * Mutable bean of four strings describing a plan's schedule; each setter stores its value as
 * given, and fields left unset stay null.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * The schedule of a DCA plan: DCA type (monthly or weekly), the day (date of month or weekday
 * code), the session (morning or afternoon) and the duration. The count request sends it to learn
 * how many transactions the plan makes; the place-order request extends it.
 */
public class PlaceOrderCountRequest {

    /**
     * One string field carries both kinds of day, a day of the month or a weekday code; nothing
     * here checks that it matches dcaType.
     */
    private String date;

    private String dcaType;

    private String duration;

    /**
     * Free text here; no check limits it to the morning or afternoon value.
     */
    private String session;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDcaType() {
        return dcaType;
    }

    public void setDcaType(String dcaType) {
        this.dcaType = dcaType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
