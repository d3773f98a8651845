/*
 * Binds SumTFEXHeader's two labels to an inflated source view and routes clicks on txtPreviousOI
 * to toggleOIAndDeal. unbind clears both fields and removes that click listener.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public class SumTFEXHeader_ViewBinding implements Unbinder {
  private SumTFEXHeader target;

  /**
   * Kept so unbind can still reach the clicked view to remove its listener after the target's
   * field has been nulled.
   */
  private View viewTxtPreviousOI;

  public SumTFEXHeader_ViewBinding(final SumTFEXHeader target, View source) {
    this.target = target;

    View view;
    target.mTxtSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'mTxtSymbol'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.txtPreviousOI, "field 'txtPreviousOI' and method 'toggleOIAndDeal'");
    target.txtPreviousOI = Utils.castView(view, R.id.txtPreviousOI, "field 'txtPreviousOI'", AutofitTextView.class);
    viewTxtPreviousOI = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.toggleOIAndDeal();
      }
    });
  }

  @Override
  public void unbind() {
    SumTFEXHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtSymbol = null;
    target.txtPreviousOI = null;

    // Removing the listener releases the anonymous listener's reference to target, which the view
    // would otherwise keep holding.
    viewTxtPreviousOI.setOnClickListener(null);
    viewTxtPreviousOI = null;
  }
}
