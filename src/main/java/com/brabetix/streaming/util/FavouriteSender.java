package com.brabetix.streaming.util;

import android.os.AsyncTask;

import com.brabetix.streaming.request.value.FavouriteRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;

import java.util.List;

public final class FavouriteSender {
    public final void sendFavourite(String str, List<String> list) {
        UserSession instance = UserSession.getInstance();
        SymbolList favouriteGroup = instance.findFavouriteGroup(str);
        favouriteGroup.setSymbolList(list);
        FavouriteRequest favouriteRequest = new FavouriteRequest(new FavouriteRequest.Data(str, instance.favouriteGroups.indexOf(favouriteGroup), (String[]) list.toArray(new String[0]), new StringBuilder().append(instance.systemMarket).toString()));
        StringBuilder sb = new StringBuilder("name: ");
        sb.append(str);
        sb.append(", list: ");
        sb.append(list.toString());
        executeFavouriteRequest(favouriteRequest);
    }

    private void executeFavouriteRequest(FavouriteRequest favouriteRequest) {
        new AsyncTask<FavouriteRequest, Void, String>() {
            @Override
            protected final String doInBackground(FavouriteRequest... favouriteRequestArr) {
                try {
                    new com.brabetix.streaming.request.FavouriteSender();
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
