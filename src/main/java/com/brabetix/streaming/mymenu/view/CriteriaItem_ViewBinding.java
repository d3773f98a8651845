/*
 * Binds CriteriaItem's name and detail text views by id and clears them on unbind. Both are
 * required, so a layout that lacks either id fails the bind. A second unbind throws
 * IllegalStateException.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CriteriaItem_ViewBinding implements Unbinder {
  private CriteriaItem target;

  public CriteriaItem_ViewBinding(CriteriaItem target, View source) {
    this.target = target;

    target.criteriaName = Utils.findRequiredViewAsType(source, R.id.criteria_name, "field 'criteriaName'", TextView.class);
    target.criteriaDetail = Utils.findRequiredViewAsType(source, R.id.criteria_detail, "field 'criteriaDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    CriteriaItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what marks the binding as cleared for that check.
    this.target = null;

    target.criteriaName = null;
    target.criteriaDetail = null;
  }
}
