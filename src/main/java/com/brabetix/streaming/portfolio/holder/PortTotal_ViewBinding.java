/*
 * Connects a PortTotal to its layout. The total value view is bound both as the target's text
 * field and as a click source; the image and label views are click sources only. All three call
 * back into the target, which ends up in the same page switch.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortTotal_ViewBinding implements Unbinder {
  private PortTotal target;

  private View totalValueView;

  private View imageView;

  private View totalLabelView;

  public PortTotal_ViewBinding(final PortTotal target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click method, so this id must exist and be
    // a TextView.
    view = Utils.findRequiredView(source, R.id.total_value, "field 'total' and method 'clickValue'");
    // castView checks the type of the view already found, without searching the layout again.
    target.total = Utils.castView(view, R.id.total_value, "field 'total'", TextView.class);
    totalValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "method 'clickImage'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.total_label, "method 'clickLabel'");
    totalLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLabel();
      }
    });
  }

  @Override
  public void unbind() {
    PortTotal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only total is a field on the target; the image and label exist here only for their
    // listeners.
    target.total = null;

    // Removing the listeners drops their captured target, so the views no longer hold the holder
    // after unbind.
    totalValueView.setOnClickListener(null);
    totalValueView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    totalLabelView.setOnClickListener(null);
    totalLabelView = null;
  }
}
