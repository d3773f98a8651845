/*
 * Binds NotiContentView's time, hashtag and detail text views by id, each required and cast to
 * TextView, and releases them in unbind. Releasing nulls the target first, so a repeated unbind
 * throws IllegalStateException and does not clear the views a second time.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiContentView_ViewBinding implements Unbinder {
  private NotiContentView target;

  public NotiContentView_ViewBinding(NotiContentView target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_noti_time, "field 'tvTime'", TextView.class);
    target.tvHashTag = Utils.findRequiredViewAsType(source, R.id.tv_noti_hashtag, "field 'tvHashTag'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_noti_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    NotiContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvHashTag = null;
    target.tvDetail = null;
  }
}
