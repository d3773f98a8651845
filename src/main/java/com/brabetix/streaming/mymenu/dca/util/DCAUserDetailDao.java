/*
 * Stores one DCAUserDetail in a preference store named "DCA.DAO". Every save and every clear uses
 * the same fixed key.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.content.Context;

import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.util.PreferenceStore;

public final class DCAUserDetailDao {

    /**
     * Both the save and the clear go through this single key.
     */
    private static final String KEY_USER_DETAIL = "DCA.USER_DETAIL";
    private PreferenceStore store;

    public DCAUserDetailDao(Context context) {
        this.store = new PreferenceStore(context, "DCA.DAO");
    }

    public final void saveUserDetail(DCAUserDetail detail) {
        this.store.saveObject(KEY_USER_DETAIL, detail);
    }

    public final void clearUserDetail() {
        this.store.removeObject(KEY_USER_DETAIL);
    }
}
