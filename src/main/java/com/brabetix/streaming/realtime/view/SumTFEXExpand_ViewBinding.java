/*
 * Attaches the text views of a SumTFEXExpand to the views of an inflated layout, and later
 * detaches them. The constructor looks up each id in the source view and stores the typed result
 * in the matching target field. unbind reverses this by clearing every field. Calls must come in
 * that order, and unbind works only once per binding, because a second call finds the stored
 * target already gone.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumTFEXExpand_ViewBinding implements Unbinder {
  /**
   * The bound object, set in the constructor and nulled by unbind, which uses that null as its
   * already-cleared marker.
   */
  private SumTFEXExpand target;

  /**
   * Precondition: source must contain a view for each of the 27 ids, of the class named in the
   * call. If one is missing or of another class, findRequiredViewAsType throws
   * IllegalStateException, and the string argument names the field in that message. Fields are
   * assigned one by one, so a failing lookup leaves the earlier fields already set.
   */
  public SumTFEXExpand_ViewBinding(SumTFEXExpand target, View source) {
    this.target = target;

    // txtTotalMarket is the only field here typed StreamingTextView; all the others are
    // SmartTextView, so a layout change to any of these ids must keep the matching view class.
    target.txtTotalMarket = Utils.findRequiredViewAsType(source, R.id.txtTotalMarket, "field 'txtTotalMarket'", StreamingTextView.class);
    // The txtVolume and txtPre fields come in pairs sharing a suffix (TotalMarket, TotalFutures,
    // EquityIndex and so on). Adding a suffix in the layout therefore means adding one field of
    // each kind here and clearing both in unbind.
    target.txtVolumeTotalMarket = Utils.findRequiredViewAsType(source, R.id.txtVolumeTotalMarket, "field 'txtVolumeTotalMarket'", SmartTextView.class);
    target.txtPreTotalMarket = Utils.findRequiredViewAsType(source, R.id.txtPreTotalMarket, "field 'txtPreTotalMarket'", SmartTextView.class);
    target.txtVolumeTotalFutures = Utils.findRequiredViewAsType(source, R.id.txtVolumeTotalFutures, "field 'txtVolumeTotalFutures'", SmartTextView.class);
    target.txtVolumeEquityIndex = Utils.findRequiredViewAsType(source, R.id.txtVolumeEquityIndex, "field 'txtVolumeEquityIndex'", SmartTextView.class);
    target.txtVolumeSingleStock = Utils.findRequiredViewAsType(source, R.id.txtVolumeSingleStock, "field 'txtVolumeSingleStock'", SmartTextView.class);
    target.txtVolumeMetal = Utils.findRequiredViewAsType(source, R.id.txtVolumeMetal, "field 'txtVolumeMetal'", SmartTextView.class);
    target.txtVolumeDeferred = Utils.findRequiredViewAsType(source, R.id.txtVolumeDeferred, "field 'txtVolumeDeferred'", SmartTextView.class);
    target.txtVolumeCurrency = Utils.findRequiredViewAsType(source, R.id.txtVolumeCurrency, "field 'txtVolumeCurrency'", SmartTextView.class);
    target.txtVolumeAgricultural = Utils.findRequiredViewAsType(source, R.id.txtVolumeAgricultural, "field 'txtVolumeAgricultural'", SmartTextView.class);
    target.txtVolumeInterestRate = Utils.findRequiredViewAsType(source, R.id.txtVolumeInterestRate, "field 'txtVolumeInterestRate'", SmartTextView.class);
    target.txtVolumeTotalOptions = Utils.findRequiredViewAsType(source, R.id.txtVolumeTotalOptions, "field 'txtVolumeTotalOptions'", SmartTextView.class);
    target.txtVolumeCallOptions = Utils.findRequiredViewAsType(source, R.id.txtVolumeCallOptions, "field 'txtVolumeCallOptions'", SmartTextView.class);
    target.txtVolumePutOptions = Utils.findRequiredViewAsType(source, R.id.txtVolumePutOptions, "field 'txtVolumePutOptions'", SmartTextView.class);
    target.txtVolumePutCall = Utils.findRequiredViewAsType(source, R.id.txtVolumePutCall, "field 'txtVolumePutCall'", SmartTextView.class);
    target.txtPreTotalFutures = Utils.findRequiredViewAsType(source, R.id.txtPreTotalFutures, "field 'txtPreTotalFutures'", SmartTextView.class);
    target.txtPreEquityIndex = Utils.findRequiredViewAsType(source, R.id.txtPreEquityIndex, "field 'txtPreEquityIndex'", SmartTextView.class);
    target.txtPreSingleStock = Utils.findRequiredViewAsType(source, R.id.txtPreSingleStock, "field 'txtPreSingleStock'", SmartTextView.class);
    target.txtPreMetal = Utils.findRequiredViewAsType(source, R.id.txtPreMetal, "field 'txtPreMetal'", SmartTextView.class);
    target.txtPreDeferred = Utils.findRequiredViewAsType(source, R.id.txtPreDeferred, "field 'txtPreDeferred'", SmartTextView.class);
    target.txtPreCurrency = Utils.findRequiredViewAsType(source, R.id.txtPreCurrency, "field 'txtPreCurrency'", SmartTextView.class);
    target.txtPreAgricultural = Utils.findRequiredViewAsType(source, R.id.txtPreAgricultural, "field 'txtPreAgricultural'", SmartTextView.class);
    target.txtPreInterestRate = Utils.findRequiredViewAsType(source, R.id.txtPreInterestRate, "field 'txtPreInterestRate'", SmartTextView.class);
    target.txtPreTotalOptions = Utils.findRequiredViewAsType(source, R.id.txtPreTotalOptions, "field 'txtPreTotalOptions'", SmartTextView.class);
    target.txtPreCallOptions = Utils.findRequiredViewAsType(source, R.id.txtPreCallOptions, "field 'txtPreCallOptions'", SmartTextView.class);
    target.txtPrePutOptions = Utils.findRequiredViewAsType(source, R.id.txtPrePutOptions, "field 'txtPrePutOptions'", SmartTextView.class);
    target.txtPrePutCall = Utils.findRequiredViewAsType(source, R.id.txtPrePutCall, "field 'txtPrePutCall'", SmartTextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the method can still reach the target's fields after
    // this.target is nulled below.
    SumTFEXExpand target = this.target;
    // A repeated unbind finds null here and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the layout's views, so any read of these
    // fields after unbind gets null.
    target.txtTotalMarket = null;
    target.txtVolumeTotalMarket = null;
    target.txtPreTotalMarket = null;
    target.txtVolumeTotalFutures = null;
    target.txtVolumeEquityIndex = null;
    target.txtVolumeSingleStock = null;
    target.txtVolumeMetal = null;
    target.txtVolumeDeferred = null;
    target.txtVolumeCurrency = null;
    target.txtVolumeAgricultural = null;
    target.txtVolumeInterestRate = null;
    target.txtVolumeTotalOptions = null;
    target.txtVolumeCallOptions = null;
    target.txtVolumePutOptions = null;
    target.txtVolumePutCall = null;
    target.txtPreTotalFutures = null;
    target.txtPreEquityIndex = null;
    target.txtPreSingleStock = null;
    target.txtPreMetal = null;
    target.txtPreDeferred = null;
    target.txtPreCurrency = null;
    target.txtPreAgricultural = null;
    target.txtPreInterestRate = null;
    target.txtPreTotalOptions = null;
    target.txtPreCallOptions = null;
    target.txtPrePutOptions = null;
    target.txtPrePutCall = null;
  }
}
