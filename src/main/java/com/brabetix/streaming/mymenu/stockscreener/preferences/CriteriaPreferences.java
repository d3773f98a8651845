/*
 * Persists the screener's criteria object and current page number in a preference store named
 * "stock.screener". Fixed keys prefixed "STOCK_SCREENER." give each value its own slot.
 */
package com.brabetix.streaming.mymenu.stockscreener.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;
import com.brabetix.streaming.util.PreferenceStore;

public final class CriteriaPreferences {

    public PreferenceStore preferences;

    public CriteriaPreferences(Context context) {
        // ExpandHeaderPreferences opens a store with this same name, so keys from both classes
        // share one namespace.
        preferences = new PreferenceStore(context, "stock.screener");
    }


    public final void saveCriteria(Criteria crit) {
        preferences.saveObject("STOCK_SCREENER.CRITERIA", crit);
    }

    public final Criteria loadCriteria() {
        // A null result is passed through as null, so callers must handle a missing criteria.
        Object loaded = preferences.loadObject("STOCK_SCREENER.CRITERIA", Criteria.class);

        if (loaded != null) {
            return (Criteria) loaded;
        } else {
            return null;
        }
    }

    public final void saveCurrentPage(int currentPage) {
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putInt("STOCK_SCREENER.CURRENT_PAGE", currentPage);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public final void clearCriteria() {
        preferences.removeObject("STOCK_SCREENER.CRITERIA");
    }

    public final void clearCurrentPage() {
        preferences.removeObject("STOCK_SCREENER.CURRENT_PAGE");
    }
}
