/*
 * Wires DCAMonthlySelectorActivity to its layout for ButterKnife. The constructor finds the
 * recycler and the close icon in the source view and routes icon clicks to close(); unbind()
 * clears the field, the listener and both references.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAMonthlySelectorActivity_ViewBinding implements Unbinder {
  private DCAMonthlySelectorActivity target;

  private View closeView;

  public DCAMonthlySelectorActivity_ViewBinding(final DCAMonthlySelectorActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerDate = Utils.findRequiredViewAsType(source, R.id.recycler_date, "field 'recyclerDate'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ic_x, "method 'close'");
    closeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a burst of taps does not call
    // close() more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DCAMonthlySelectorActivity target = this.target;
    // A second unbind() fails here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerDate = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
