/*
 * Connects a HolderCollapse's row views to its fields and sends checkbox changes and row clicks to
 * its handlers, then undoes all of this in unbind. The constructor looks up each view in the given
 * item view, and a missing id makes the lookup throw. unbind may run only once: it clears the
 * target and the views that hold listeners.
 */
package com.brabetix.streaming.mymenu.condiseos.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CondiSeosOrderStatusAdapter$HolderCollapse_ViewBinding implements Unbinder {
  private CondiSeosOrderStatusAdapter.HolderCollapse target;

  private View checkBoxView;

  private View groupOrderStatusView;

  public CondiSeosOrderStatusAdapter$HolderCollapse_ViewBinding(final CondiSeosOrderStatusAdapter.HolderCollapse target,
      View source) {
    this.target = target;

    View view;
    // The checkbox id comes from the appcompat R class, unlike the other ids, and must match the
    // id in HolderCollapse's @BindView. The view is also kept in checkBoxView so unbind can detach
    // its listener.
    target.checkBox = Utils.castView(view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'checkChange'"), R.id.checkbox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.checkChange(buttonView, isChecked);
      }
    });
    target.groupCheckBox = Utils.findRequiredView(source, com.brabetix.streaming.tns.R.id.group_checkbox, "field 'groupCheckBox'");
    target.textRowSymbol = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.text_row_symbol, "field 'textRowSymbol'", TextView.class);
    target.textRowType = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.text_row_type, "field 'textRowType'", TextView.class);
    target.textRowStatus = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.text_row_status, "field 'textRowStatus'", TextView.class);
    // The clickable row group is looked up only to attach a listener and is never stored on the
    // holder. DebouncingOnClickListener drops clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, com.brabetix.streaming.tns.R.id.group_order_status, "method 'clickOrderStatus'");
    groupOrderStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickOrderStatus();
      }
    });
  }

  @Override
  public void unbind() {
    CondiSeosOrderStatusAdapter.HolderCollapse target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's view fields are cleared first. Then both listeners are detached so the views no
    // longer reference the holder.
    target.checkBox = null;
    target.groupCheckBox = null;
    target.textRowSymbol = null;
    target.textRowType = null;
    target.textRowStatus = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    groupOrderStatusView.setOnClickListener(null);
    groupOrderStatusView = null;
  }
}
