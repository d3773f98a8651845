/*
 * Binds and clears the single text field of a QuoteSectionHeaderViewHolder. The constructor
 * requires a TextView under R.id.text in the source view. unbind nulls that field and throws
 * IllegalStateException if it is called a second time.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuoteSectionHeaderViewHolder_ViewBinding implements Unbinder {
  private QuoteSectionHeaderViewHolder target;

  public QuoteSectionHeaderViewHolder_ViewBinding(QuoteSectionHeaderViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteSectionHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
