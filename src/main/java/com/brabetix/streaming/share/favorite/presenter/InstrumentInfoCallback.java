/*
 * Turns a successful instrument-info response into a FavoriteSelection and passes it to the
 * loader's view. The selection pairs the returned instrument list with the symbols given at
 * construction and takes the response's as-of date as its label. Failures are not overridden here,
 * so they go to the JsonCallback base and its ResponseListener.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.share.favorite.model.FavInstrumentInfoResponse;
import com.brabetix.streaming.share.favorite.selection.FavoriteSelection;

import java.util.List;

public final class InstrumentInfoCallback extends JsonCallback<FavInstrumentInfoResponse> {

    final InstrumentInfoLoader loader;
    /**
     * Raw list of the requested symbols, placed into the selection unchanged.
     */
    final List symbols;

    public InstrumentInfoCallback(InstrumentInfoLoader loader, Activity activity,
                                  ResponseListener listener, List symbols) {
        super(activity, listener);
        this.loader = loader;
        this.symbols = symbols;
    }

    @Override
    public void onSuccess(FavInstrumentInfoResponse contentListResponse) {
        FavoriteSelection favoriteSelection = new FavoriteSelection();
        favoriteSelection.instruments = contentListResponse.getFavInstrumentInfoList();
        favoriteSelection.symbols = symbols;
        favoriteSelection.label = contentListResponse.getAsOfDate();
        loader.view.showInstruments(favoriteSelection);
    }
}
