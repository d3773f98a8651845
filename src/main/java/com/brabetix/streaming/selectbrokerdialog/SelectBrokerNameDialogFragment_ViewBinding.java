/*
 * Binds the dialog fragment's recyclerview field to the R.id.recyclerview view and sets it back to
 * null on unbind.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectBrokerNameDialogFragment_ViewBinding implements Unbinder {
  private SelectBrokerNameDialogFragment target;

  public SelectBrokerNameDialogFragment_ViewBinding(SelectBrokerNameDialogFragment target,
      View source) {
    this.target = target;

    // Throws if the inflated dialog layout lacks a RecyclerView with this id.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectBrokerNameDialogFragment target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
