/*
 * Extends the collapsed-row binding with the detail-panel views of an expanded row. The
 * constructor calls the parent first, so the checkbox, the summary text views and both listeners
 * are wired before the detail fields. unbind clears the detail fields and then hands over to the
 * parent, which clears the rest and removes the listeners. A second unbind throws in this class
 * before it reaches the parent.
 */
package com.brabetix.streaming.mymenu.condiseos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CondiSeosOrderStatusAdapter$HolderExpand_ViewBinding extends CondiSeosOrderStatusAdapter$HolderCollapse_ViewBinding {
  /**
   * This is separate from the parent's private target field of the same name. Both point at the
   * same holder, but this one is typed as HolderExpand so the detail fields can be reached.
   */
  private CondiSeosOrderStatusAdapter.HolderExpand target;

  public CondiSeosOrderStatusAdapter$HolderExpand_ViewBinding(CondiSeosOrderStatusAdapter.HolderExpand target,
      View source) {
    // Must run first, because it binds the shared row views and listeners against the same source
    // view.
    super(target, source);

    this.target = target;

    // groupDetail and groupLastTrailingPoint are plain Views whose visibility the adapter toggles,
    // and the rest are TextViews. Every lookup is required, so the expand layout must contain all
    // of these ids.
    target.groupDetail = Utils.findRequiredView(source, R.id.group_detail, "field 'groupDetail'");
    target.textEntryDate = Utils.findRequiredViewAsType(source, R.id.text_entry_date, "field 'textEntryDate'", TextView.class);
    target.textEntryTime = Utils.findRequiredViewAsType(source, R.id.text_entry_time, "field 'textEntryTime'", TextView.class);
    target.textOrderId = Utils.findRequiredViewAsType(source, R.id.text_order_id, "field 'textOrderId'", TextView.class);
    target.textValidTil = Utils.findRequiredViewAsType(source, R.id.text_valid_til, "field 'textValidTil'", TextView.class);
    target.textTriggerConditionLabel = Utils.findRequiredViewAsType(source, R.id.text_trigger_condition_label, "field 'textTriggerConditionLabel'", TextView.class);
    target.textTriggerPriceLabel = Utils.findRequiredViewAsType(source, R.id.text_trigger_price_label, "field 'textTriggerPriceLabel'", TextView.class);
    target.textTriggerCondition = Utils.findRequiredViewAsType(source, R.id.text_trigger_condition, "field 'textTriggerCondition'", TextView.class);
    target.textTriggerPrice = Utils.findRequiredViewAsType(source, R.id.text_trigger_price, "field 'textTriggerPrice'", TextView.class);
    target.textSymbol = Utils.findRequiredViewAsType(source, R.id.text_symbol, "field 'textSymbol'", TextView.class);
    target.textSide = Utils.findRequiredViewAsType(source, R.id.text_side, "field 'textSide'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textVolume = Utils.findRequiredViewAsType(source, R.id.text_volume, "field 'textVolume'", TextView.class);
    target.textActiveDate = Utils.findRequiredViewAsType(source, R.id.text_active_date, "field 'textActiveDate'", TextView.class);
    target.textActiveTime = Utils.findRequiredViewAsType(source, R.id.text_active_time, "field 'textActiveTime'", TextView.class);
    target.textCancelDate = Utils.findRequiredViewAsType(source, R.id.text_cancel_date, "field 'textCancelDate'", TextView.class);
    target.textCancelTime = Utils.findRequiredViewAsType(source, R.id.text_cancel_time, "field 'textCancelTime'", TextView.class);
    target.textRejectCode = Utils.findRequiredViewAsType(source, R.id.text_reject_code, "field 'textRejectCode'", TextView.class);
    target.textStatusMeaning = Utils.findRequiredViewAsType(source, R.id.text_status_meaning, "field 'textStatusMeaning'", TextView.class);
    target.textRejectMeaning = Utils.findRequiredViewAsType(source, R.id.text_reject_meaning, "field 'textRejectMeaning'", TextView.class);
    target.groupLastTrailingPoint = Utils.findRequiredView(source, R.id.group_last_trailing_point, "field 'groupLastTrailingPoint'");
    target.textLastTrailingPoint = Utils.findRequiredViewAsType(source, R.id.text_last_trailing_point, "field 'textLastTrailingPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    CondiSeosOrderStatusAdapter.HolderExpand target = this.target;
    // Checked before any field is touched, so a repeated unbind throws without clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupDetail = null;
    target.textEntryDate = null;
    target.textEntryTime = null;
    target.textOrderId = null;
    target.textValidTil = null;
    target.textTriggerConditionLabel = null;
    target.textTriggerPriceLabel = null;
    target.textTriggerCondition = null;
    target.textTriggerPrice = null;
    target.textSymbol = null;
    target.textSide = null;
    target.textPrice = null;
    target.textVolume = null;
    target.textActiveDate = null;
    target.textActiveTime = null;
    target.textCancelDate = null;
    target.textCancelTime = null;
    target.textRejectCode = null;
    target.textStatusMeaning = null;
    target.textRejectMeaning = null;
    target.groupLastTrailingPoint = null;
    target.textLastTrailingPoint = null;

    // Called last, after this class has cleared its own fields. The parent then nulls its own
    // target and the shared views.
    super.unbind();
  }
}
