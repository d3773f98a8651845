/*
 * Saves and restores the user's favourite menu entries in preferences under a per-session key.
 * Saving stores only each entry's getKey string. Loading reads those strings back and resolves
 * each one against the current sections, dropping any that no longer match.
 */
package com.brabetix.streaming.mymenu.util;

import android.content.Context;

import com.brabetix.streaming.analytics.SessionInfo;
import com.brabetix.streaming.mymenu.model.MyMenuFavorite;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FavouriteStore {

	public Context context;

	public FavouriteStore(Context context) {
		this.context = context;
	}

	public void saveFavourites(List<MyMenuViewValue> favourites) {
		MyMenuFavorite model = new MyMenuFavorite();
		List<String> result = new ArrayList<>();
		model.setFavorites(result);
		for (MyMenuViewValue favourite : favourites) {
			result.add(favourite.getKey());
		}
    	String key = buildFavouriteKey();
		PreferenceStore store = new PreferenceStore(context, "MYMENU_FAVORITE");
		store.saveObject(key, model);

	}

	/**
	 * The key combines the session id and the user reference, so favourites saved under another
	 * session id are not found; for example, session "s1" and user 42 give mymenu_favourite_s1_42.
	 */
	public static String buildFavouriteKey() {
		SessionInfo sessionInfo = new SessionInfo();
		String sessionId = sessionInfo.getSessionId();
		long email = sessionInfo.getUserRef();
		return String.format(Locale.US, "mymenu_favourite_%s_%s", sessionId, email);
	}

	public List<MyMenuViewValue> loadFavourites(List<MyMenuSection> menus) {
		PreferenceStore store = new PreferenceStore(context, "MYMENU_FAVORITE");
    	String key = buildFavouriteKey();
		MyMenuFavorite data = (MyMenuFavorite) store.loadObject(key, MyMenuFavorite.class);
		List<MyMenuViewValue> favourites = new ArrayList<>();
		// Missing data or a null list gives an empty list, never null.
		if (null != data) {
			if (data.getFavorites() != null) {
				for (String favourite : data.getFavorites()) {
					MyMenuViewValue menu = findMenuByName(menus, favourite);
					if (menu != null) {
						favourites.add(menu);

					}
				}
			}
		}
		return favourites;
	}

	/**
	 * Compares the stored string with each entry's getKey, ignoring case; the first match in
	 * section order is returned.
	 */
	private static MyMenuViewValue findMenuByName(List<MyMenuSection> menus, String menuName) {
		for (MyMenuSection section : menus) {
			for (MyMenuViewValue menu : section.items) {
				if (menuName.equalsIgnoreCase(menu.getKey())) {
					return menu;
				}

			}
		}
		return null;
	}

}
