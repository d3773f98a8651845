/*
 * Supplies symbol suggestions for an autocomplete field by replacing the adapter's displayed list
 * from its filter. Typed text is uppercased and matched as a prefix against allSymbols, while
 * empty or null text shows the recent list instead. setRecent and addRecent maintain that recent
 * list, capped at maxRecent and limited to symbols present in allSymbols. Both filtering paths
 * therefore depend on allSymbols, which the constructor fills from the starting list.
 */
package com.brabetix.streaming.buysell.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

public final class SuggestAdapter extends ArrayAdapter<String> {

    /**
     * Upper bound on the size of recent, 10 unless changed.
     */
    private int maxRecent = 10;

    public ArrayList<String> shownItems;
    public ArrayList<String> recent;
    public ArrayList<String> allSymbols;

    // holds all symbol we know even if it is not in the current list.

    public SuggestAdapter(Context context, int resource, ArrayList<String> lst) {
        super(context, resource, lst);

        // This is the same list object the adapter displays, so clearing it empties the adapter's
        // own data.
        shownItems = lst;
        recent = new ArrayList<>();
        allSymbols = new ArrayList<>();
        // Copied rather than shared, because the display list is emptied and refilled each time
        // results are published.
        allSymbols.addAll(lst);
    }

    private Filter suggestFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null && !constraint.toString().isEmpty()) {
                String search = constraint.toString().toUpperCase();
                ArrayList<String> filteredArray = new ArrayList<>();
                for(String s : allSymbols) {
                    // The match is case-sensitive on the stored symbols: search "PT" finds "PTT"
                    // but not "ptt".
                    if (s.startsWith(search)) {
                        filteredArray.add(s);
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredArray;
                results.count = filteredArray.size();

                return results;
            } else {
                FilterResults results = new FilterResults();
                // Copied so that later setRecent or addRecent calls don't change the list handed
                // to publishResults.
                ArrayList<String> recentCopy = new ArrayList<>(recent);
                results.values = recentCopy;
                results.count = recentCopy.size();
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            clear();
            addAll((ArrayList<String>) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return suggestFilter;
    }

    // when call setRecent will add recent that present in allSymbols
    public void setRecent(ArrayList<String> recentSymbols) {
        recent.clear();
        // Only the first maxRecent entries are checked, and unknown ones are dropped rather than
        // replaced: 12 entries with one unknown among the first 10 leave 9 recent symbols. Unlike
        // addRecent, no uppercasing is done here.
        int n = Math.min(maxRecent, recentSymbols.size());
        for(int i=0; i<n; i++) {
            if (allSymbols.contains(recentSymbols.get(i))) {
                recent.add(recentSymbols.get(i));
            }
        }
    }

    public void addRecent(String s) {
        if (s == null) return;
        // Uppercased before lookup, so "ptt" is kept as "PTT" when allSymbols holds that form.
        s = s.toUpperCase();
        if (allSymbols.contains(s)) {
            // Removing first keeps each symbol only once; the newest goes to the front and the
            // oldest drops off when an eleventh would be kept.
            recent.remove(s);
            recent.add(0, s);
            if (recent.size() > maxRecent) {
                recent.remove(recent.size() - 1);
            }
        }
    }
}
