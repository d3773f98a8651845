/*
 * Fills the holder's groupCondition from the source view by id, failing if that view is missing or
 * is not a LinearLayout. unbind clears the field and drops the holder, so a second unbind throws
 * IllegalStateException.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConditionViewHolder_ViewBinding implements Unbinder {
  private ConditionViewHolder target;

  public ConditionViewHolder_ViewBinding(ConditionViewHolder target, View source) {
    this.target = target;

    target.groupCondition = Utils.findRequiredViewAsType(source, R.id.group_condition, "field 'groupCondition'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConditionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCondition = null;
  }
}
