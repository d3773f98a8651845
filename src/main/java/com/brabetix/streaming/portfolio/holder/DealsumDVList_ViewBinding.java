/*
 * Binds a DealsumDVList to its layout. It finds the loading indicator and the list view, and
 * routes the list's item click and long-click events to the target's handler methods, passing only
 * the position. unbind nulls the fields and removes both listeners; a second call throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealsumDVList_ViewBinding implements Unbinder {
  private DealsumDVList target;

  private View listViewRef;

  public DealsumDVList_ViewBinding(final DealsumDVList target, View source) {
    this.target = target;

    target.loadingDeriv = Utils.findRequiredView(source, R.id.dealsum_dv_loading, "field 'loadingDeriv'");
    View view;
    // One lookup serves the field and both listeners, so a missing id fails with a message naming
    // all three.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    // Held separately because target.listView is nulled in unbind before the listeners are taken
    // off this view.
    listViewRef = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
        // The handler's boolean is returned unchanged, so its value decides whether the long press
        // is consumed.
        return target.onItemLongClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    DealsumDVList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingDeriv = null;
    target.listView = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    ((AdapterView<?>) listViewRef).setOnItemLongClickListener(null);
    listViewRef = null;
  }
}
