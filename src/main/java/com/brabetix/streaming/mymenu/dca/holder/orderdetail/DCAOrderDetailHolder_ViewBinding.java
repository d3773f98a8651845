/*
 * Connects the order detail holder to its layout. The constructor looks up sixteen views by id in
 * the source view and stores each in the matching holder field, and unbind sets them all back to
 * null. The holder is referenced only between construction and the one permitted unbind call;
 * after that the binding holds no reference to it.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailHolder_ViewBinding implements Unbinder {
  private DCAOrderDetailHolder target;

  /**
   * Runs when ButterKnife.bind is called from the holder constructor, so the fields are set before
   * that constructor returns.
   */
  public DCAOrderDetailHolder_ViewBinding(DCAOrderDetailHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing from
    // the layout or its view is not a TextView. When that happens, the fields assigned before the
    // failing line stay set and the rest stay null.
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    target.txtFrequency = Utils.findRequiredViewAsType(source, R.id.txt_frequency, "field 'txtFrequency'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txtAccount'", TextView.class);
    target.txtSymbol = Utils.findRequiredViewAsType(source, R.id.txt_symbol, "field 'txtSymbol'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.txtEntryDate = Utils.findRequiredViewAsType(source, R.id.txt_entry_date, "field 'txtEntryDate'", TextView.class);
    target.txtEntryId = Utils.findRequiredViewAsType(source, R.id.txt_entry_id, "field 'txtEntryId'", TextView.class);
    target.txtDurationDate = Utils.findRequiredViewAsType(source, R.id.txt_duration_date, "field 'txtDurationDate'", TextView.class);
    target.txtNoOfTransaction = Utils.findRequiredViewAsType(source, R.id.txt_no_of_transaction, "field 'txtNoOfTransaction'", TextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.txtMeaning = Utils.findRequiredViewAsType(source, R.id.txt_meaning, "field 'txtMeaning'", TextView.class);
    target.txtMatchedAvgPrice = Utils.findRequiredViewAsType(source, R.id.txt_matched_avg_price, "field 'txtMatchedAvgPrice'", TextView.class);
    target.txtMatchedVolumn = Utils.findRequiredViewAsType(source, R.id.txt_matched_volumn, "field 'txtMatchedVolumn'", TextView.class);
    target.txtCancelId = Utils.findRequiredViewAsType(source, R.id.txt_cancel_id, "field 'txtCancelId'", TextView.class);
    target.txtCancelDate = Utils.findRequiredViewAsType(source, R.id.txt_cancel_date, "field 'txtCancelDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAOrderDetailHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the field resets, so the binding counts as released even while the
    // resets below are still running.
    this.target = null;

    target.txtOrderNo = null;
    target.txtFrequency = null;
    target.txtTime = null;
    target.txtAccount = null;
    target.txtSymbol = null;
    target.txtAmount = null;
    target.txtEntryDate = null;
    target.txtEntryId = null;
    target.txtDurationDate = null;
    target.txtNoOfTransaction = null;
    target.txtStatus = null;
    target.txtMeaning = null;
    target.txtMatchedAvgPrice = null;
    target.txtMatchedVolumn = null;
    target.txtCancelId = null;
    target.txtCancelDate = null;
  }
}
