/*
 * Binds the splash layout's loading bar, retry button and version view into
 * LoginViaStreamingActivity, and unbind sets them back to null; a second unbind throws because
 * target is already cleared.
 */
package com.brabetix.streaming;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LoginViaStreamingActivity_ViewBinding implements Unbinder {
  private LoginViaStreamingActivity target;

  public LoginViaStreamingActivity_ViewBinding(LoginViaStreamingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or, for the typed ones, the view has another class;
    // txtVersion is taken as a plain View with no type check.
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingBar'", ProgressBar.class);
    target.retryButton = Utils.findRequiredViewAsType(source, R.id.retryButton, "field 'retryButton'", Button.class);
    target.txtVersion = Utils.findRequiredView(source, R.id.txtVersion, "field 'txtVersion'");
  }

  @Override
  public void unbind() {
    LoginViaStreamingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingBar = null;
    target.retryButton = null;
    target.txtVersion = null;
  }
}
