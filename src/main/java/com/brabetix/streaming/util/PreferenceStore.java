/*
 * Saves, loads and removes objects as Gson JSON strings in one private SharedPreferences file
 * named by the caller. Each key has "/" replaced before use, and each write is committed
 * synchronously.
 */
package com.brabetix.streaming.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class PreferenceStore {

    //-- Variables
    public SharedPreferences prefs;

    //-- Methods
    public PreferenceStore(Context context, String preferenceName) {
        this.prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public final void saveObject(String key, Object object) {
        SharedPreferences.Editor editor = this.prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(object);      // data converting object to string

        editor.putString(encodeKey(key), json);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored under the key; otherwise Gson builds an instance of
     * className from the stored JSON.
     */
    public final Object loadObject(String key, Class className) {
        Gson gson = new Gson();
        String json = this.prefs.getString(encodeKey(key), null);

        return (json != null) ? gson.fromJson(json, className) : null;
    }

    public final void removeObject(String key){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(encodeKey(key));
        editor.commit();
    }

    public final void clearAll(){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A null key maps to the empty-string key; for example, "a/b" becomes "aSlashSignb".
     */
    private static String encodeKey(String key){
        return (key != null) ? key.replaceAll("/", "SlashSign") : "";
    }

}
