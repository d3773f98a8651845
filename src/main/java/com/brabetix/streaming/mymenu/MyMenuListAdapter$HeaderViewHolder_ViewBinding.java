/*
 * Binds the header holder's title text and tooltips button from the row view, and unbind() later
 * releases them. Utils checks that each id exists and has the expected class, and reports the
 * field name if either check fails.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyMenuListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MyMenuListAdapter.HeaderViewHolder target;

  public MyMenuListAdapter$HeaderViewHolder_ViewBinding(MyMenuListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'textHeader'", TextView.class);
    target.tooltipsBtn = Utils.findRequiredViewAsType(source, R.id.mymenu_tooltips_btn, "field 'tooltipsBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyMenuListAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice is an error: the first call nulls target before it clears the fields, so a
    // repeat call finds nothing to release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
    target.tooltipsBtn = null;
  }
}
