/*
 * Fills the two StreamingTextView fields of a ScreenerViewHolder from its item view, and clears
 * them on unbind. The constructor throws if either id is missing or belongs to another view type.
 * unbind throws IllegalStateException when called a second time, because it nulls the stored
 * target first.
 */
package com.brabetix.streaming.mymenu.stockscreener.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class MyScreenerListAdapter$ScreenerViewHolder_ViewBinding implements Unbinder {
  private MyScreenerListAdapter.ScreenerViewHolder target;

  public MyScreenerListAdapter$ScreenerViewHolder_ViewBinding(
      MyScreenerListAdapter.ScreenerViewHolder target, View source) {
    this.target = target;

    target.screenerName = Utils.findRequiredViewAsType(source, R.id.screener_name, "field 'screenerName'", StreamingTextView.class);
    target.screenerDescription = Utils.findRequiredViewAsType(source, R.id.screener_description, "field 'screenerDescription'", StreamingTextView.class);
  }

  @Override
  public void unbind() {
    MyScreenerListAdapter.ScreenerViewHolder target = this.target;
    // A second unbind fails here, before touching the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenerName = null;
    target.screenerDescription = null;
  }
}
