/*
 * Connects MyScreenerListFragment's view fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each id and casts it to the field's type,
 * failing if an id is missing. unbind nulls every field so the fragment no longer holds its views,
 * and it works only once.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyScreenerListFragment_ViewBinding implements Unbinder {
  private MyScreenerListFragment target;

  public MyScreenerListFragment_ViewBinding(MyScreenerListFragment target, View source) {
    this.target = target;

    target.screenerRecycler = Utils.findRequiredViewAsType(source, R.id.screener_recycler_view, "field 'screenerRecycler'", RecyclerView.class);
    target.progressView = Utils.findRequiredView(source, R.id.screener_loading, "field 'progressView'");
    target.txtScreenerCount = Utils.findRequiredViewAsType(source, R.id.txt_screener_count, "field 'txtScreenerCount'", TextView.class);
    target.txtScreenerUnit = Utils.findRequiredViewAsType(source, R.id.txt_screener_unit, "field 'txtScreenerUnit'", TextView.class);
    target.groupScreenerCount = Utils.findRequiredView(source, R.id.group_screener_count, "field 'groupScreenerCount'");
  }

  @Override
  public void unbind() {
    MyScreenerListFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenerRecycler = null;
    target.progressView = null;
    target.txtScreenerCount = null;
    target.txtScreenerUnit = null;
    target.groupScreenerCount = null;
  }
}
