package com.brabetix.streaming.mymenu.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills StockHolder's four views from the row layout. Every view is required, so a layout missing
 * one of these ids fails when the holder is built.
 */
public class NotiStockSummaryCriteriaAdapter$StockHolder_ViewBinding implements Unbinder {
  private NotiStockSummaryCriteriaAdapter.StockHolder holder;

  public NotiStockSummaryCriteriaAdapter$StockHolder_ViewBinding(NotiStockSummaryCriteriaAdapter.StockHolder holder,
      View source) {
    this.holder = holder;

    // The checkbox id comes from androidx.appcompat R, matching the @BindView in StockHolder.
    holder.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    holder.txtSymbol = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_symbol, "field 'txtSymbol'", TextView.class);
    holder.editSymbol = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.edit_symbol, "field 'editSymbol'", TextView.class);
    holder.imgDelete = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.img_delete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotiStockSummaryCriteriaAdapter.StockHolder holder = this.holder;
    // Unbind may run only once; a second call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.checkBox = null;
    holder.txtSymbol = null;
    holder.editSymbol = null;
    holder.imgDelete = null;
  }
}
