/*
 * Binds the activity's back button, title and progress bar fields, and sends clicks on the back
 * and close buttons to goBack and close through debouncing listeners. Unbind clears the fields and
 * removes both listeners, and it can run only once.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ShareFavoriteActivity_ViewBinding implements Unbinder {
  private ShareFavoriteActivity target;

  private View backView;

  private View closeView;

  public ShareFavoriteActivity_ViewBinding(ShareFavoriteActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, and backView keeps it so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backButton' and method 'goBack'");
    target.backButton = view;
    backView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // The close button has no field on the activity; closeView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ShareFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
