/*
 * Wires a watch-list fragment to its layout. It stores fifteen views in the fragment's fields and
 * attaches click handlers that call fragment methods: a category selector from two views, a
 * filter, an edit-mode toggle from two views, a symbol selector, list item taps and long presses,
 * and a column-mode switch from six headers. Each view that gets a listener is also kept in a
 * field of this class. Unbind then nulls the fragment's fields and detaches every listener.
 * Construction and unbind must pair one to one.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.brabetix.streaming.tns.R;

public class WatchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the already-unbound flag.
   */
  private WatchFragment target;
  /**
   * These fields keep only views that received listeners, so unbind can detach them. The symbol
   * and price headers and the progress layout get no listener and are not kept.
   */
  private View symbolCategoryView;
  private View filterView;
  private View editView;
  private View doneView;
  private View addView;
  private View listView;
  private View changePChangeHeader;
  private View bidOfferHeader;
  private View projPxCloseHeader;
  private View highLowHeader;
  private View volumeHeader;
  private View valueHeader;
  private View watchIconView;

  public WatchFragment_ViewBinding(final WatchFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the fragment's field,
    // remembered here, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rt_watch_symbol_category, "field 'symbolCategory' and method 'openCategoryListSelector'");
    target.symbolCategory = Utils.castView(view, R.id.rt_watch_symbol_category, "field 'symbolCategory'", TextView.class);
    symbolCategoryView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one's
    // re-enable has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCategoryListSelector();
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_watch_filter, "field 'filterTextView' and method 'openFilter'");
    target.filterTextView = Utils.castView(view, R.id.rt_watch_filter, "field 'filterTextView'", TextView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_watch_edit, "field 'editTextView' and method 'changeEditMode'");
    target.editTextView = Utils.castView(view, R.id.rt_watch_edit, "field 'editTextView'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEditMode();
      }
    });
    // Done calls the same changeEditMode as edit, so both views drive one toggle.
    view = Utils.findRequiredView(source, R.id.rt_watch_done, "field 'doneTextView' and method 'changeEditMode'");
    target.doneTextView = Utils.castView(view, R.id.rt_watch_done, "field 'doneTextView'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_watch_add, "field 'addTextView' and method 'showSymbolSelector'");
    target.addTextView = Utils.castView(view, R.id.rt_watch_add, "field 'addTextView'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSymbolSelector();
      }
    });
    view = Utils.findRequiredView(source, R.id.rt_watch_listView, "field 'listView', method 'currentSymbol', and method 'openShortcutActivity'");
    target.listView = Utils.castView(view, R.id.rt_watch_listView, "field 'listView'", DynamicListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the tapped position, so a tap on position 3 calls currentSymbol(3). The row view
        // and id arguments are ignored.
        target.currentSymbol(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // If openShortcutActivity returns true, the long press is consumed and no item click
        // follows. If it returns false, currentSymbol may also run.
        return target.openShortcutActivity(p2);
      }
    });
    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol_header, "field 'symbol'", TextView.class);
    target.px = Utils.findRequiredViewAsType(source, R.id.price_header, "field 'px'", TextView.class);
    // All six column headers call changeColMode without saying which header was tapped, so any
    // header produces the same switch.
    view = Utils.findRequiredView(source, R.id.chg_pChg_header, "field 'changePChange' and method 'changeColMode'");
    target.changePChange = Utils.castView(view, R.id.chg_pChg_header, "field 'changePChange'", LinearLayout.class);
    changePChangeHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.bid_offer_header, "field 'bidOffer' and method 'changeColMode'");
    target.bidOffer = Utils.castView(view, R.id.bid_offer_header, "field 'bidOffer'", LinearLayout.class);
    bidOfferHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.proj_close_header, "field 'projPxClose' and method 'changeColMode'");
    target.projPxClose = Utils.castView(view, R.id.proj_close_header, "field 'projPxClose'", LinearLayout.class);
    projPxCloseHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.high_low_header, "field 'highLow' and method 'changeColMode'");
    target.highLow = Utils.castView(view, R.id.high_low_header, "field 'highLow'", LinearLayout.class);
    highLowHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.vol_header, "field 'volume' and method 'changeColMode'");
    // Volume and value are cast to TextView, while the four headers above are LinearLayouts. A
    // type change in the layout would fail the cast.
    target.volume = Utils.castView(view, R.id.vol_header, "field 'volume'", TextView.class);
    volumeHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.val_header, "field 'value' and method 'changeColMode'");
    target.value = Utils.castView(view, R.id.val_header, "field 'value'", TextView.class);
    valueHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColMode();
      }
    });
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.linlaHeaderProgress, "field 'progressLayout'", LinearLayout.class);
    // The watch icon has no fragment field. It is stored only so its listener, which opens the
    // same category selector as symbolCategory, can be removed.
    view = Utils.findRequiredView(source, R.id.watch_icon, "method 'openCategoryListSelector'");
    watchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCategoryListSelector();
      }
    });
  }

  @Override
  public void unbind() {
    WatchFragment target = this.target;
    // The check comes before any clearing, so a repeated unbind throws instead of hitting the
    // already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbolCategory = null;
    target.filterTextView = null;
    target.editTextView = null;
    target.doneTextView = null;
    target.addTextView = null;
    target.listView = null;
    target.symbol = null;
    target.px = null;
    target.changePChange = null;
    target.bidOffer = null;
    target.projPxClose = null;
    target.highLow = null;
    target.volume = null;
    target.value = null;
    target.progressLayout = null;

    // Each anonymous listener captures the final target, so a view that outlives this binding
    // would keep the fragment reachable until its listener is set to null.
    symbolCategoryView.setOnClickListener(null);
    symbolCategoryView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    editView.setOnClickListener(null);
    editView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    addView.setOnClickListener(null);
    addView = null;
    ((AdapterView<?>) listView).setOnItemClickListener(null);
    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;
    changePChangeHeader.setOnClickListener(null);
    changePChangeHeader = null;
    bidOfferHeader.setOnClickListener(null);
    bidOfferHeader = null;
    projPxCloseHeader.setOnClickListener(null);
    projPxCloseHeader = null;
    highLowHeader.setOnClickListener(null);
    highLowHeader = null;
    volumeHeader.setOnClickListener(null);
    volumeHeader = null;
    valueHeader.setOnClickListener(null);
    valueHeader = null;
    watchIconView.setOnClickListener(null);
    watchIconView = null;
  }
}
