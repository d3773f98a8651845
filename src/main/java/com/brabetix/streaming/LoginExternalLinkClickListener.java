/*
 * Dialog button handler that opens the URL given at construction in the browser.
 */
package com.brabetix.streaming;

import android.content.DialogInterface;

import com.brabetix.streaming.util.ExternalLinks;

final class LoginExternalLinkClickListener implements DialogInterface.OnClickListener {
  final LoginActivity activity;

  final String url;

  LoginExternalLinkClickListener(LoginActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    String link = url;
    // A null or empty URL makes the click do nothing.
    if (link != null && !"".equals(link)) {
      ExternalLinks.openInBrowser(activity, url);
    }
  }
}
