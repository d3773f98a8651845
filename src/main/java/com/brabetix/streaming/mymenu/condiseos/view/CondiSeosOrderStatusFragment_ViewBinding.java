/*
 * Butter Knife binding for CondiSeosOrderStatusFragment. The constructor looks up the recycler,
 * the two text views, the checkbox and the select-all row from the source view. It routes taps on
 * text_cancel_order, text_refresh and group_checkbox_all to clickCancelOrder, clickRefresh and
 * checkChangeAll through debouncing listeners. unbind nulls the fields, detaches the listeners and
 * may run only once.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CondiSeosOrderStatusFragment_ViewBinding implements Unbinder {
  private CondiSeosOrderStatusFragment target;

  private View viewTextCancelOrder;

  private View viewTextRefresh;

  private View viewGroupCheckboxAll;

  public CondiSeosOrderStatusFragment_ViewBinding(final CondiSeosOrderStatusFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view has the wrong type.
    target.recyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recyclerOrder'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_cancel_order, "field 'textCancelOrder' and method 'clickCancelOrder'");
    // One lookup serves both the field and the click handler, so the cast reuses that view.
    target.textCancelOrder = Utils.castView(view, R.id.text_cancel_order, "field 'textCancelOrder'", TextView.class);
    viewTextCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickCancelOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_refresh, "field 'textRefresh' and method 'clickRefresh'");
    target.textRefresh = Utils.castView(view, R.id.text_refresh, "field 'textRefresh'", TextView.class);
    viewTextRefresh = view;
    // Debouncing drops quick repeat taps, so a double tap cannot submit cancellations twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickRefresh();
      }
    });
    // The checkbox gets no listener here; the fragment toggles it through the group row.
    target.checkboxAll = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkboxAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.group_checkbox_all, "field 'groupCheckAll' and method 'checkChangeAll'");
    target.groupCheckAll = view;
    viewGroupCheckboxAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.checkChangeAll();
      }
    });
  }

  @Override
  public void unbind() {
    CondiSeosOrderStatusFragment target = this.target;
    // A second call throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerOrder = null;
    target.textCancelOrder = null;
    target.textRefresh = null;
    target.checkboxAll = null;
    target.groupCheckAll = null;

    // Removing the listeners drops the anonymous classes' references to the old fragment.
    viewTextCancelOrder.setOnClickListener(null);
    viewTextCancelOrder = null;
    viewTextRefresh.setOnClickListener(null);
    viewTextRefresh = null;
    viewGroupCheckboxAll.setOnClickListener(null);
    viewGroupCheckboxAll = null;
  }
}
