/*
 * Keeps a persisted list of up to 20 recently used symbols, oldest first and newest last, and
 * turns it into autocomplete suggestions. The lazily created singleton reads the list from an
 * app-private file once, using Java serialization; addRecent updates the list and rewrites the
 * whole file. Both filterSuggestions overloads prune the stored list against the session's
 * SymbolCatalog, then return it newest first, leaving out the view's last symbol and the session's
 * last selected symbol. setLastSymbol records a selection in UserSession and SenseStats,
 * optionally adds it here, and posts a HeartbeatEvent.
 */
package com.brabetix.streaming.session;

import android.util.Log;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.event.HeartbeatEvent;
import com.brabetix.streaming.storage.ObjectFileWriter;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView1;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public final class RecentSymbols {

    private static RecentSymbols instance = null;
    /**
     * File in app-private storage, opened with openFileInput and written by ObjectFileWriter with
     * the same name.
     */
    private static String recentFileName = "RECENT_QUOTE_SYMBOL.txt";

    ClientApi remote;

    /**
     * Public and changed in place: filterSuggestions trims it against the catalog, so callers
     * holding this reference see those removals.
     */
    public ArrayList<String> recentSymbols = new ArrayList<String>();

    private RecentSymbols() {
        remote = ApiClient.instance;

        // A missing file, a read error or a stored object that is not an ArrayList all end in the
        // catch, which keeps the empty default list.
        try {
            FileInputStream fis = AppContextHolder.getInstance().context.openFileInput(recentFileName);
            ObjectInputStream is = new ObjectInputStream(fis);
            Object result = is.readObject();
            is.close();
            fis.close();

            @SuppressWarnings("unchecked")
            ArrayList<String> list = (ArrayList<String>) result;

            // A stored null keeps the empty default list instead of replacing it.
            if (list != null)
                recentSymbols = list;

            final StringBuilder b = new StringBuilder();
            b.append("retrived recent symbol success!");

            b.append(" current size: ").append(recentSymbols.size()).append(", list: ").append(recentSymbols.toString());


        } catch (Exception e) {
            Log.e(recentFileName, "retrived failed: " + e.getMessage());
        }
    }

    public static RecentSymbols getInstance() {
        if (instance == null) {
            instance = new RecentSymbols();
        }
        return instance;
    }

    public final void addRecent(String symbol) {

        final StringBuilder b = new StringBuilder();
        b.append("Before add symbol: ").append(symbol);

        b.append(", current size: ").append(recentSymbols.size()).append(", list: ").append(recentSymbols.toString());

        // Only strings that are blank after trimming are rejected; null passes this check.
        if (symbol != null && "".equals(symbol.trim())) {
            return;
        }
        // Removing first keeps each symbol once and moves a repeated one to the end, the newest
        // position.
        recentSymbols.remove(symbol);
        // The cap is checked after that removal. For example, re-adding a symbol already in a full
        // list drops it to 19 and then adds it back to 20 with no eviction, while a new symbol
        // evicts index 0, the oldest.
        if (recentSymbols.size() == 20)
            recentSymbols.remove(0);
        recentSymbols.add(symbol);

        b.setLength(0);

        b.append("After add symbol: ").append(symbol);

        b.append(", current size: ").append(recentSymbols.size()).append(", list: ").append(recentSymbols.toString());


        // save recentSymbols
        save();

    }

    public final ArrayList<String> filterSuggestions(final ClearableAutoCompleteTextView view) {
        final ArrayList<String> filterRecentSymbol = new ArrayList<String>();
        if (recentSymbols != null && recentSymbols.size() > 0) {

            // retainAll below runs on the stored list itself, so symbols missing from the catalog
            // are dropped from memory and from the file at the next save.
            SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;

            // remove recent symbols that are not in allSymbols
            recentSymbols.retainAll(catalog.allSymbols);

            // newest first, skipping the view's last symbol and the last selected symbol
            for (int a = recentSymbols.size() - 1; a >= 0; a--) {
                final StringBuilder b = new StringBuilder();
                b.append(recentSymbols.get(a)).append(", lastSymbol=").append(view.getLastSymbol());
                // Worked example: recent [A, B, C, D], view last symbol D, last selected B; the
                // loop walks D, C, B, A and returns [C, A].
                if (recentSymbols.get(a).equals(view.getLastSymbol())) {
                    b.append("Last symbol view: ").append(view.getLastSymbol());
                } else if (recentSymbols.get(a).equals(UserSession.getInstance().lastSelectedSymbol)) {
                } else
                    filterRecentSymbol.add(recentSymbols.get(a));

            }

            // With both flags set, only symbols in both derivedSymbols and baseSymbols remain;
            // rebuildFilters in SymbolCatalog rebuilds these two lists.
            if (view.derivOnly) {
                filterRecentSymbol.retainAll(catalog.derivedSymbols);
            }
            if (view.equityOnly) {
                filterRecentSymbol.retainAll(catalog.baseSymbols);
            }
        }
        return filterRecentSymbol;
    }

    /**
     * Same steps as the overload above, for the other view type, which exposes the same
     * getLastSymbol, derivOnly and equityOnly members.
     */
    public final ArrayList<String> filterSuggestions(final ClearableAutoCompleteTextView1 view) {
        final ArrayList<String> filterRecentSymbol = new ArrayList<String>();
        if (recentSymbols != null && recentSymbols.size() > 0) {

            SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;

            // remove recent symbols that are not in allSymbols
            recentSymbols.retainAll(catalog.allSymbols);

            // newest first, skipping the view's last symbol and the last selected symbol
            for (int a = recentSymbols.size() - 1; a >= 0; a--) {
                final StringBuilder b = new StringBuilder();
                b.append(recentSymbols.get(a)).append(", lastSymbol=").append(view.getLastSymbol());
                if (recentSymbols.get(a).equals(view.getLastSymbol())) {
                    b.append("Last symbol view: ").append(view.getLastSymbol());
                } else if (recentSymbols.get(a).equals(UserSession.getInstance().lastSelectedSymbol)) {
                } else
                    filterRecentSymbol.add(recentSymbols.get(a));

            }

            if (view.derivOnly) {
                filterRecentSymbol.retainAll(catalog.derivedSymbols);
            }
            if (view.equityOnly) {
                filterRecentSymbol.retainAll(catalog.baseSymbols);
            }
        }
        return filterRecentSymbol;
    }

    /**
     * Writes the whole list each time; a failure is logged and not rethrown, so the in-memory list
     * and the file can differ.
     */
    public final void save() {
        try {

            ObjectFileWriter.writeObjectToFile(AppContextHolder.getInstance().context, recentFileName, recentSymbols);

        } catch (Exception e) {
            Log.e(recentFileName, "save recent failed: " + e.getMessage());
        }
    }

    public final void setLastSymbol (String item, boolean add) {
        // UserSession is updated first because saveLastSymbol copies lastSelectedSymbol from it.
        UserSession.getInstance().lastSelectedSymbol = item;

        SenseStats.getInstance().saveLastSymbol();

        // getInstance returns this same singleton, so the symbol is added to this object's list
        // and saved.
        if (add) {
            getInstance().addRecent(item);

        }
        // Post a HeartbeatEvent
        this.remote.getSession().post(new HeartbeatEvent());
    }
}
