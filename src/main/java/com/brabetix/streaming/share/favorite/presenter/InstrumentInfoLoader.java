/*
 * Holds the Activity and view for loading instrument info. InstrumentInfoCallback reads the view
 * field to deliver results, so view must stay set while a request is pending. LoaderView extends
 * ResponseListener, so one object can serve as both.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.share.favorite.empty.EmptyMarker;
import com.brabetix.streaming.share.favorite.selection.FavoriteSelection;

public final class InstrumentInfoLoader {

    public Activity activity;
    public LoaderView view;
    public ClientApi dialogs;
    public EmptyMarker favoriteService;
    public SymbolCatalog favoriteApi;

    public InstrumentInfoLoader(Activity activity, LoaderView view) {
        this.activity = activity;
        this.view = view;
    }

    public interface LoaderView extends ResponseListener {
        void showInstruments(FavoriteSelection favInstrument);
    }
}
