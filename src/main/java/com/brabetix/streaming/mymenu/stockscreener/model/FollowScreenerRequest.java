/*
 * Carries one followed flag, set only through its setter and false by default.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

public class FollowScreenerRequest {

    private boolean followed;

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
