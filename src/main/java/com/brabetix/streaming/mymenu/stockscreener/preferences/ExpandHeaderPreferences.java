/*
 * Records, for each broker, token and name, whether a screener header is expanded, as a boolean
 * flag in the "stock.screener" preference store.
 */
package com.brabetix.streaming.mymenu.stockscreener.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabetix.streaming.util.PreferenceStore;

public final class ExpandHeaderPreferences {

    public PreferenceStore preferences;

    public ExpandHeaderPreferences(Context context) {
      preferences = new PreferenceStore(context, "stock.screener");
    }

    public final void setExpandHeader(boolean isExpand, String broker, String token, String name) {
      SharedPreferences.Editor editor = preferences.prefs.edit();
      // Parts are joined with underscores: broker "A", token "T" and name "N" give
      // "STOCK_SCREENER.EXPAND_HEADER_A_T_N", and a null part appears as "null".
      editor.putBoolean("STOCK_SCREENER.EXPAND_HEADER_" + broker + "_" + token + "_" + name, isExpand);
      editor.commit();
    }

  }
