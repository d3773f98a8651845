/*
 * Holder for a single list; the getter returns the stored list itself, not a copy, and returns
 * null when no list was ever set.
 */
package com.brabetix.streaming.mymenu.model;

import java.util.List;

/**
 * The pinned my-menu entries as FavouriteStore keeps them (saved as JSON by PreferenceStore):
 * each entry is a MyMenuViewValue.getKey() string, in pin order.
 */
public class MyMenuFavorite {

    private List<String> favorites;

    public List<String> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }
}
