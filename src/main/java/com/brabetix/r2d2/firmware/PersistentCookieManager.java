/*
 * Extends the JDK CookieManager with helpers that add, find, list and clear cookies in its store,
 * and that write the store out as a JSON array and read one back. exportCookies and importCookies
 * use the same keys, and each imported cookie goes through addCookie. Every helper except
 * getAllCookies and importCookies holds the private lock while it touches the store. getAllCookies
 * is the read path the other helpers loop over.
 */
package com.brabetix.r2d2.firmware;

import android.os.Build;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PersistentCookieManager extends CookieManager {
    private final Object lock = new Object();

    public final List<HttpCookie> findCookiesByName(String cookieName) {
        List<HttpCookie> found = new ArrayList<>();
        synchronized (lock) {
            for (HttpCookie cookie : getAllCookies()) {
                // Only the query is trimmed, and the match is case-sensitive: " sid " finds a
                // cookie named "sid" but not one named "SID". A null cookieName throws.
                if ((cookieName.trim()).equals(cookie.getName())) {
                    found.add(cookie);
                }
            }
        }
        return found;
    }

    public final void addCookie(HttpCookie cookie) {
        synchronized (lock) {
            String domain = cookie.getDomain();
            if (domain.startsWith(".")) {
                // replaceFirst takes a regex, so "." matches whatever character comes first. The
                // startsWith check makes sure that character is the dot, so ".x.y" becomes "x.y".
                domain = domain.replaceFirst(".", "");
            }
            // The cookie is filed under an https URI that carries only this host.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme("https")
                    .host(domain)
                    .build();
            try {
                getCookieStore().add(new URI(httpUrl.toString()), cookie);
            } catch (Exception e) {
                // Errors from building the URI or from the store are printed, and the cookie is
                // not added.
                e.printStackTrace();
            }
        }
    }

    public final void importCookies(String jsonCookies) {
        try {
            JSONArray array = new JSONArray(jsonCookies);
            // A key that is missing or can't be converted throws and ends the loop. With three
            // entries where the second lacks "path", only the first cookie is added.
            for (int index = 0; index < array.length(); ++index) {
                JSONObject jsonObject = array.getJSONObject(index);
                HttpCookie httpCookie = new HttpCookie(jsonObject.getString("name"), jsonObject.getString("value"));
                httpCookie.setDomain(jsonObject.getString("domain"));
                httpCookie.setMaxAge(jsonObject.getLong("maxAge"));
                httpCookie.setPath(jsonObject.getString("path"));
                httpCookie.setSecure(jsonObject.getBoolean("secure"));
                httpCookie.setVersion(jsonObject.getInt("version"));
                // httpOnly is read only from API 24, which matches exportCookies: it writes the
                // key only on those same levels.
                if (Build.VERSION.SDK_INT >= 24) {
                    httpCookie.setHttpOnly(jsonObject.getBoolean("httpOnly"));
                }
                addCookie(httpCookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final JSONArray exportCookies() {
        final JSONArray array = new JSONArray();
        try {
            synchronized (lock) {
                for (HttpCookie cookie : getAllCookies()) {
                    // This inner catch skips a cookie that fails to serialize and keeps the
                    // others.
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", cookie.getName());
                        jsonObject.put("value", cookie.getValue());
                        jsonObject.put("domain", cookie.getDomain());
                        jsonObject.put("maxAge", cookie.getMaxAge());
                        jsonObject.put("path", cookie.getPath());
                        jsonObject.put("secure", cookie.getSecure());
                        jsonObject.put("version", cookie.getVersion());
                        if (Build.VERSION.SDK_INT >= 24) {
                            jsonObject.put("httpOnly", cookie.isHttpOnly());
                        }
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public final void clearCookies() {
        synchronized (lock) {
            getCookieStore().removeAll();
        }
    }

    public final List<HttpCookie> getAllCookies() {
        final List<HttpCookie> cookies = getCookieStore().getCookies();
        // Callers get a read-only view of the store's list, or an empty list when the store
        // returns null.
        return cookies != null ? Collections.unmodifiableList(cookies) : Collections.<HttpCookie>emptyList();
    }
}
