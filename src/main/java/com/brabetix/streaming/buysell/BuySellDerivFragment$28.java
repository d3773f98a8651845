/*
 * On the dialog's click, places the order first and then calls onSideChanged with the position
 * captured when the listener was created.
 */
package com.brabetix.streaming.buysell;

import android.content.DialogInterface;

final class BuySellDerivFragment$28 implements DialogInterface.OnClickListener {

  final BuySellDerivFragment fragment;
  final int position;

  BuySellDerivFragment$28(BuySellDerivFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.placeOrder();
    fragment.onSideChanged(position);
  }
}
