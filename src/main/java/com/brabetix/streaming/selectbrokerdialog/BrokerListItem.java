/*
 * One row of the broker picker, holding its view type, display text, logo path, account username
 * and whether to show the check mark.
 */
package com.brabetix.streaming.selectbrokerdialog;

public final class BrokerListItem {

    /**
     * 0 header, 1 remembered account, 2 broker.
     */
    int type;
    public String name;
    public String logoPath;
    public String username;
    Boolean selected;

    public BrokerListItem(int type, String name, String logoPath, String username) {
        this.type = type;
        this.name = name;
        this.logoPath = logoPath;
        this.username = username;
        this.selected = false;
    }
}
