/*
 * Connects a PortEQList to its layout by looking up the required list view, setting it on the
 * target and keeping a private copy. Item clicks and long clicks are forwarded to the target with
 * only the position; the parent, row view and id are dropped. The target must already exist when
 * the constructor runs, and unbind may be called only once.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortEQList_ViewBinding implements Unbinder {
  private PortEQList target;

  private View listView;

  public PortEQList_ViewBinding(final PortEQList target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the two listeners, so a layout without this id stops
    // binding at once.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The target's boolean is returned unchanged, so the target decides whether a long click
        // is consumed and whether a plain click may follow it.
        return target.onItemLongClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    PortEQList target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;
  }
}
