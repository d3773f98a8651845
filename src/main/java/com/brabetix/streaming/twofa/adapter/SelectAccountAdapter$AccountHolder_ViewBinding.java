/*
 * Fills an account-row holder with its container, broker logo image, broker name text and username
 * text, each found by id under source; unbind empties those fields again.
 */
package com.brabetix.streaming.twofa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * ButterKnife binding for account rows. All four views are required and checked for type when
 * bound.
 */
public class SelectAccountAdapter$AccountHolder_ViewBinding implements Unbinder {
  private SelectAccountAdapter.AccountHolder target;

  /**
   * Lookups run in field order, and the first one missing or of the wrong class throws, leaving
   * the later fields unset.
   */
  public SelectAccountAdapter$AccountHolder_ViewBinding(SelectAccountAdapter.AccountHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.brokerLogoImageView = Utils.findRequiredViewAsType(source, R.id.broker_logo_image_view, "field 'brokerLogoImageView'", ImageView.class);
    target.brokerNameTextView = Utils.findRequiredViewAsType(source, R.id.broker_name_text_view, "field 'brokerNameTextView'", TextView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_text_view, "field 'usernameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAccountAdapter.AccountHolder target = this.target;
    // Each binding is single-use: target is cleared before the fields, so a repeated unbind fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.brokerLogoImageView = null;
    target.brokerNameTextView = null;
    target.usernameTextView = null;
  }
}
