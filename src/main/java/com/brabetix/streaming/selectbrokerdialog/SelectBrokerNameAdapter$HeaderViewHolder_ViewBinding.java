/*
 * Binds the header row's text view into SelectBrokerNameAdapter.HeaderViewHolder and clears that
 * reference on unbind.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectBrokerNameAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SelectBrokerNameAdapter.HeaderViewHolder target;

  public SelectBrokerNameAdapter$HeaderViewHolder_ViewBinding(
      SelectBrokerNameAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the row view has no text_header view of type TextView.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectBrokerNameAdapter.HeaderViewHolder target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
