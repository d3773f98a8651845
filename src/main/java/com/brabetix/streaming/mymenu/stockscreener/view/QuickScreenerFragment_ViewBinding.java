/*
 * Connects QuickScreenerFragment's loading view and grid fields to their views by id, failing when
 * either id is missing, and unbind sets both back to null. The binding drops its target on unbind,
 * so a second unbind throws IllegalStateException instead of clearing again.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuickScreenerFragment_ViewBinding implements Unbinder {
  private QuickScreenerFragment target;

  public QuickScreenerFragment_ViewBinding(QuickScreenerFragment target, View source) {
    this.target = target;

    target.screenderRecycler = Utils.findRequiredViewAsType(source, R.id.screener_recycler_view, "field 'screenderRecycler'", RecyclerView.class);
    target.progressView = Utils.findRequiredView(source, R.id.screener_loading, "field 'progressView'");
  }

  @Override
  public void unbind() {
    QuickScreenerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenderRecycler = null;
    target.progressView = null;
  }
}
