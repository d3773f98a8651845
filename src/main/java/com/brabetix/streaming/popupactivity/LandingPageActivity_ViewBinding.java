/*
 * Wires up LandingPageActivity's views after inflation. It finds the close image and the WebView
 * by id, failing if either is missing or of the wrong type, and sends close clicks to
 * closeLandingPage through a debouncing listener. unbind clears those fields and the listener, and
 * may run only once.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LandingPageActivity_ViewBinding implements Unbinder {
  private LandingPageActivity target;

  private View landingCloseView;

  public LandingPageActivity_ViewBinding(final LandingPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.landing_close, "field 'close' and method 'closeLandingPage'");
    target.close = Utils.castView(view, R.id.landing_close, "field 'close'", ImageView.class);
    landingCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeLandingPage();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.landing_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LandingPageActivity target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.mWebView = null;

    landingCloseView.setOnClickListener(null);
    landingCloseView = null;
  }
}
