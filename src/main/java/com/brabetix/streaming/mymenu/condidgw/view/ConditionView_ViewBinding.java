/*
 * Connects a ConditionView to its row layout by looking up each field by id and casting it to its
 * widget type, failing when a view is missing or of another type. Taps on the symbol, condition
 * and price-type fields and on the close icon call the matching ConditionView method through
 * ButterKnife's debouncing listener, which drops taps that arrive too close together. The price
 * field is bound as an EditText with no click handler. unbind nulls the fields and detaches the
 * four listeners.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConditionView_ViewBinding implements Unbinder {
  private ConditionView target;

  /**
   * The four clickable views are kept here, not only in the target, so that unbind can remove
   * their listeners after the target's fields are nulled.
   */
  private View triggerSymbolView;

  private View triggerConditionView;

  private View triggerPriceTypeView;

  private View closeView;

  public ConditionView_ViewBinding(final ConditionView target, View source) {
    this.target = target;

    target.groupTriggerSymbol = Utils.findRequiredView(source, R.id.group_trigger_symbol, "field 'groupTriggerSymbol'");
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    View view;
    // One lookup serves both the textTriggerSymbol field and its click handler, and the view is
    // then cast to EditText.
    view = Utils.findRequiredView(source, R.id.text_trigger_symbol, "field 'textTriggerSymbol' and method 'changeTriggerSymbol'");
    target.textTriggerSymbol = Utils.castView(view, R.id.text_trigger_symbol, "field 'textTriggerSymbol'", EditText.class);
    triggerSymbolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTriggerSymbol();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_trigger_condition, "field 'textTriggerCondition' and method 'changeTriggerCondition'");
    target.textTriggerCondition = Utils.castView(view, R.id.text_trigger_condition, "field 'textTriggerCondition'", TextView.class);
    triggerConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTriggerCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_trigger_price_type, "field 'textTriggerPriceType' and method 'changeTriggerPriceType'");
    target.textTriggerPriceType = Utils.castView(view, R.id.text_trigger_price_type, "field 'textTriggerPriceType'", TextView.class);
    triggerPriceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTriggerPriceType();
      }
    });
    target.textTriggerPrice = Utils.findRequiredViewAsType(source, R.id.text_trigger_price, "field 'textTriggerPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imageDelete' and method 'deleteCondition'");
    target.imageDelete = Utils.castView(view, R.id.img_close, "field 'imageDelete'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCondition();
      }
    });
  }

  @Override
  public void unbind() {
    ConditionView target = this.target;
    // A cleared target means unbind already ran. A second call throws here instead of failing on
    // the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTriggerSymbol = null;
    target.textTitle = null;
    target.textTriggerSymbol = null;
    target.textTriggerCondition = null;
    target.textTriggerPriceType = null;
    target.textTriggerPrice = null;
    target.imageDelete = null;

    // Listeners are removed so the views no longer hold the anonymous handlers that reference the
    // unbound target.
    triggerSymbolView.setOnClickListener(null);
    triggerSymbolView = null;
    triggerConditionView.setOnClickListener(null);
    triggerConditionView = null;
    triggerPriceTypeView.setOnClickListener(null);
    triggerPriceTypeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
