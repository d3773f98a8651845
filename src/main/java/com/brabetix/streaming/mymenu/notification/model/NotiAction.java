/*
 * Serializable holder for one notification action: eight String fields, each read and written
 * through a paired getter and setter, with no validation or derived values. NotificationButton
 * uses display_text as the button label. It compares action_type against its own constants to
 * choose a listener callback, and hands the whole object to that callback.
 */
package com.brabetix.streaming.mymenu.notification.model;

import java.io.Serializable;

/**
 * Action button attached to a notification card.
 *
 * The {@code action_type} value decides how {@code NotificationButton}
 * routes a click on this action.
 */
public class NotiAction implements Serializable {

    private String display_text;
    /**
     * Compared ignoring case with page_quote, page_buysell, page_sss, link, sense_redirect or
     * text; any other value, including null, makes a click do nothing.
     */
    private String action_type;
    private String symbol;
    private String screener_id;
    private String link_url;
    private String source_id;
    private String content_id;
    private String detail;

    public String getDisplay_text() {
        return display_text;
    }

    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getScreener_id() {
        return screener_id;
    }

    public void setScreener_id(String screener_id) {
        this.screener_id = screener_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
