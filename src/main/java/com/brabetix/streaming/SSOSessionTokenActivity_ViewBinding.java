/*
 * Fills the activity's annotated view fields from a given root view and routes clicks on the close
 * button to close(), and unbind undoes both. Required lookups throw if a view id is missing or has
 * the wrong type.
 */
package com.brabetix.streaming;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SSOSessionTokenActivity_ViewBinding implements Unbinder {
  private SSOSessionTokenActivity target;

  /**
   * Kept apart from target.btnClose because unbind nulls that field but still needs the view to
   * remove its listener.
   */
  private View viewBtnClose;

  public SSOSessionTokenActivity_ViewBinding(final SSOSessionTokenActivity target, View source) {
    this.target = target;

    View view;
    target.backMenu = Utils.findRequiredViewAsType(source, R.id.pre_login_back_menu, "field 'backMenu'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.pre_login_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'close'");
    target.btnClose = view;
    viewBtnClose = view;
    // A debounced listener ignores a second click that comes before the first has been handled, so
    // a double tap calls close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SSOSessionTokenActivity target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backMenu = null;
    target.webView = null;
    target.btnClose = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
