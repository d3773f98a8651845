/*
 * ButterKnife binding for ForgotPasswordActivity. The constructor finds the back bar and the
 * WebView in the source view, assigns them to the activity's fields and routes back-bar clicks to
 * backToMain through a debouncing listener. unbind reverses this exactly once.
 */
package com.brabetix.streaming;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View backMenuView;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.pre_login_back_menu, "field 'backMenu' and method 'backToMain'");
    target.backMenu = Utils.castView(view, R.id.pre_login_back_menu, "field 'backMenu'", TextView.class);
    backMenuView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.backToMain();
          }
        });
    target.webView = Utils.findRequiredViewAsType(source, R.id.pre_login_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.backMenu = null;
    target.webView = null;

    this.backMenuView.setOnClickListener(null);
    this.backMenuView = null;
  }
}
