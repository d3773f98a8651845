/*
 * Binds PortACSumList's listView and forwards item clicks to its onItemClick with only the
 * position; the parent, row view and id are dropped. The list is kept in a separate field so
 * unbind can remove the listener.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortACSumList_ViewBinding implements Unbinder {
  private PortACSumList target;

  private View boundListView;

  public PortACSumList_ViewBinding(final PortACSumList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    // The cast is checked after the lookup, so a view at this id that is not a ListView throws an
    // exception naming the field.
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    boundListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    PortACSumList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the field is nulled, the item-click listener is also cleared, which releases the
    // captured target so taps no longer reach it.
    target.listView = null;

    ((AdapterView<?>) boundListView).setOnItemClickListener(null);
    boundListView = null;
  }
}
