/*
 * Saves a new symbol list into a named favourite group of the UserSession singleton and sends it
 * to the server. sendFavourite first updates the local group. It then builds a FavouriteRequest
 * and hands it to executeFavouriteRequest, which runs the network call on an AsyncTask background
 * thread.
 */
package com.brabetix.streaming.util;

import android.os.AsyncTask;

import com.brabetix.streaming.request.value.FavouriteRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;

import java.util.List;

public final class FavouriteSender {
    public final void sendFavourite(String groupName, List<String> list) {
        UserSession instance = UserSession.getInstance();
        SymbolList favouriteGroup = instance.findFavouriteGroup(groupName);
        // The local group is changed before the request is sent, so the session reflects the new
        // list even if sending fails.
        favouriteGroup.setSymbolList(list);
        // The request carries the group name, the group's position in favouriteGroups (indexOf
        // gives -1 if the group is not in that list), the symbols as an array, and systemMarket
        // converted to text through StringBuilder.append.
        FavouriteRequest favouriteRequest = new FavouriteRequest(new FavouriteRequest.Data(groupName, instance.favouriteGroups.indexOf(favouriteGroup), list.toArray(new String[0]), new StringBuilder().append(instance.systemMarket).toString()));
        StringBuilder sb = new StringBuilder("name: ");
        sb.append(groupName);
        sb.append(", list: ");
        sb.append(list.toString());
        executeFavouriteRequest(favouriteRequest);
    }

    private void executeFavouriteRequest(FavouriteRequest favouriteRequest) {
        new AsyncTask<FavouriteRequest, Void, String>() {
            @Override
            protected final String doInBackground(FavouriteRequest... favouriteRequestArr) {
                // Any exception thrown by the request sender is printed and turned into an empty
                // string, so a failure never reaches the UI thread as an exception.
                try {
                    return com.brabetix.streaming.request.FavouriteSender.sendFavourite(favouriteRequestArr[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected final void onPostExecute(String obj) {
                new StringBuilder().append(obj);
            }
        }.execute(new FavouriteRequest[]{favouriteRequest});
    }
}
