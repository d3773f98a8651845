/*
 * Re-enables the fragment's submit button through setFieldEnabled when the dialog is cancelled
 * rather than clicked.
 */
package com.brabetix.streaming.buysell;

import android.content.DialogInterface;

final class BuySellDerivFragment$30 implements DialogInterface.OnCancelListener {

  final BuySellDerivFragment fragment;

  BuySellDerivFragment$30(BuySellDerivFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    BuySellDerivFragment.setFieldEnabled(fragment.submitBtn, true);
  }
}
