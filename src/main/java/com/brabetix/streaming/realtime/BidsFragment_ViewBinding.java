/*
 * Binds the views of a BidsFragment's layout to its fields and routes their touches to its
 * methods. The constructor looks up each required view by id, casts it into the matching field and
 * attaches a debouncing click listener, or item click and long-click listeners for the list. The
 * binding keeps its own reference to each view that has a listener, so that unbind can detach
 * those listeners later. unbind clears the fragment's fields and the stored views; a second call
 * throws IllegalStateException because target is already null.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class BidsFragment_ViewBinding implements Unbinder {

    /**
     * Fragment that receives the bound views and callbacks; unbind sets it to null, which is how a
     * repeated unbind is detected.
     */
    private BidsFragment target;

    /**
     * Kept only so unbind can remove the click listener; the cast TextView itself lives in the
     * fragment's field.
     */
    private View bidsMenuView;
    private View threeBidsView;
    private View fiveBidsView;
    private View listViewSource;
    private View filterView;
    private View iconView;

    public BidsFragment_ViewBinding(final BidsFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from source, and the description names the
        // field and method that needed the view so the error says what broke.
        View view = Utils.findRequiredView(source, R.id.bids_menu, "field 'symbolCategory' and method 'openCategoryListSelector'");
        target.symbolCategory = Utils.castView(view, R.id.bids_menu, "field 'symbolCategory'", TextView.class);
        bidsMenuView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap opens the category selector once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCategoryListSelector();
            }
        });
        view = Utils.findRequiredView(source, R.id.bids_3bids, "field 'threeBids' and method 'changeModeTo3Bid'");
        target.threeBids = Utils.castView(view, R.id.bids_3bids, "field 'threeBids'", TextView.class);
        threeBidsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeModeTo3Bid();
            }
        });
        view = Utils.findRequiredView(source, R.id.bids_5bids, "field 'fiveBids' and method 'changeModeTo5Bid'");
        target.fiveBids = Utils.castView(view, R.id.bids_5bids, "field 'fiveBids'", TextView.class);
        fiveBidsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeModeTo5Bid();
            }
        });
        // The list gets two listeners: a tap passes the row position to currentSymbol, a long
        // press passes it to openShortcutActivity.
        view = Utils.findRequiredView(source, R.id.bids_listview, "field 'listView', method 'currentSymbol', and method 'openShortcutActivity'");
        target.listView = Utils.castView(view, R.id.bids_listview, "field 'listView'", ListView.class);
        listViewSource = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.currentSymbol(p2);
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The fragment's boolean is handed back to the ListView, deciding whether the long
                // press counts as handled.
                return target.openShortcutActivity(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_bid_filter, "field 'filterTextView' and method 'openFilter'");
        target.filterTextView = Utils.castView(view, R.id.rt_bid_filter, "field 'filterTextView'", TextView.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openFilter();
            }
        });
        // progressLayout is only stored and gets no listener, so unbind has no view of its own to
        // clear for it.
        target.progressLayout = Utils.findRequiredView(source, R.id.linlaHeaderProgress, "field 'progressLayout'");
        // The icon has no field; it only triggers openCategoryListSelector, the same action as
        // tapping bids_menu.
        view = Utils.findRequiredView(source, R.id.bids_icon, "method 'openCategoryListSelector'");
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCategoryListSelector();
            }
        });
    }

    @Override
    public void unbind() {
        BidsFragment target = this.target;
        // A second unbind fails here instead of reaching the already nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.symbolCategory = null;
        target.threeBids = null;
        target.fiveBids = null;
        target.listView = null;
        target.filterTextView = null;
        target.progressLayout = null;

        // Removing each listener drops its callback, which captures the fragment, from a view that
        // may outlive the binding.
        bidsMenuView.setOnClickListener(null);
        bidsMenuView = null;
        threeBidsView.setOnClickListener(null);
        threeBidsView = null;
        fiveBidsView.setOnClickListener(null);
        fiveBidsView = null;
        ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
        ((AdapterView<?>) listViewSource).setOnItemLongClickListener(null);
        listViewSource = null;
        filterView.setOnClickListener(null);
        filterView = null;
        iconView.setOnClickListener(null);
        iconView = null;
    }
}
