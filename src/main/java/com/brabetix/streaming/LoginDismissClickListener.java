/*
 * Dialog button handler that clears LoginActivity's open-account state through a static call,
 * whichever button was pressed.
 */
package com.brabetix.streaming;

import android.content.DialogInterface;

final class LoginDismissClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  LoginDismissClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    LoginActivity.clearOpenAccountState();
  }
}
