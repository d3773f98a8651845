/*
 * Dialog click listener that turns the fragment's submit button back on through setFieldEnabled,
 * whichever button was pressed.
 */
package com.brabetix.streaming.buysell;

import android.content.DialogInterface;

final class BuySellDerivFragment$29 implements DialogInterface.OnClickListener {

  final BuySellDerivFragment fragment;

  BuySellDerivFragment$29(BuySellDerivFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    BuySellDerivFragment.setFieldEnabled(fragment.submitBtn, true);
  }
}
