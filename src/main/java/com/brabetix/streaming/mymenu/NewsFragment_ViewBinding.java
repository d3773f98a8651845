/*
 * Binds NewsFragment's flipper and its two page views by ID, failing if any is missing or if the
 * flipper is not a ViewFlipper. unbind may run only once and sets the three fields back to null.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_news, "field 'flipper'", ViewFlipper.class);
    target.newsList = Utils.findRequiredView(source, R.id.news_list, "field 'newsList'");
    target.newsDetail = Utils.findRequiredView(source, R.id.news_detial, "field 'newsDetail'");
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.newsList = null;
    target.newsDetail = null;
  }
}
