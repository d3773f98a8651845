/*
 * Normalises a shared symbol list and saves it into a user's favourite list, either replacing its
 * contents or merging into them. The constructor rewrites the list. Then save updates the
 * SymbolList, sends the result with FavouriteSender, records a tracking event, points the
 * session's current subscription at that favourite and hands the view an Intent carrying the list
 * name. The tracker and favouriteHolder fields are not set by the constructor and must be assigned
 * before save runs.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.util.FavouriteSender;
import com.brabetix.streaming.util.TabConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FavoriteSaver {

    public SaverView presenter;
    public List<String> symbols;
    public int maxSymbols;
    public UserSession favouriteHolder;
    public SenseTracker tracker;
    public SenseEventTracker apiClient;

    public FavoriteSaver(SaverView presenter, List<String> symbols) {
        this.presenter = presenter;
        this.symbols = symbols;
        maxSymbols = 20;
        // The caller's list is edited in place: only the first lowercase ".mai" is swapped for
        // ".MAI" at the same index, so [".mai", "X"] becomes [".MAI", "X"].
        if (symbols.contains(".mai")) {
            int position = this.symbols.indexOf(".mai");
            this.symbols.remove(".mai");
            this.symbols.add(position, ".MAI");
        }
    }

    public void save(SymbolList symbolList, boolean combine) {
        if (!combine) {
            symbolList.setSymbolList(symbols);
        } else {
            // Merge keeps the existing order and appends only missing symbols: existing [A, B]
            // plus incoming [B, C] gives [A, B, C], and a symbol repeated in the input is added
            // once.
            List<String> newSymbols = symbolList.getSymbolList();
            for (String symbol : symbols) {
                if (!newSymbols.contains(symbol)) {
                    newSymbols.add(symbol);
                }
            }
        }

        FavouriteSender sender = new FavouriteSender();
        sender.sendFavourite(symbolList.name, symbolList.getSymbolList());

        // Only the incoming symbols are reported, not the merged list; [A, B] becomes "A, B".
        String strSymbol = Arrays.toString(symbols.toArray()).replace("[", "").replace("]", "");
        String favourite = symbolList.name;
        String mode = combine ? "append" : "replace";
        Map<String, String> params = new HashMap<>();
        params.put("favourite", favourite);
        params.put("symbol", strSymbol);
        params.put("mode", mode);
        API api = SenseEventTracker.getSenseAPI("SAVE_QR", "SHARE-SELECT_FAVOURITE", params,
                TrackingFeatures.SHARE_TAG);
        tracker.track(api);
        String favouriteName = symbolList.name;
        TabConfig.getInstance();
        favouriteHolder.currentSubscription = TabConfig.findInstrument("Favourite", favouriteName);
        Intent intent = new Intent();
        intent.putExtra("favouriteListName", symbolList.name);
        presenter.onSaved(intent);
    }


    /**
     * Screen callbacks for confirming, showing the symbol count and finishing with the saved list
     * name.
     */
    public interface SaverView {
        void showConfirmDialog(DialogInterface.OnClickListener listener);

        void showSymbolCount(int count);

        void onSaved(Intent data);
    }
}
