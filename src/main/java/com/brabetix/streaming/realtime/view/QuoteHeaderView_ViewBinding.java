/*
 * Looks up the sumHeadTxt view under the source as a TextView and stores it in the target's header
 * field. unbind clears that field and the stored target, and throws IllegalStateException when
 * called a second time.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteHeaderView_ViewBinding implements Unbinder {
  private QuoteHeaderView target;

  public QuoteHeaderView_ViewBinding(QuoteHeaderView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.sumHeadTxt, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}
