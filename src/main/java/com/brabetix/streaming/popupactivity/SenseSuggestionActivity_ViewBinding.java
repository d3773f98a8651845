/*
 * Fills SenseSuggestionActivity's four view fields from the popup layout and nulls them on unbind,
 * which throws IllegalStateException if called a second time.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class SenseSuggestionActivity_ViewBinding implements Unbinder {
  private SenseSuggestionActivity target;

  public SenseSuggestionActivity_ViewBinding(SenseSuggestionActivity target, View source) {
    this.target = target;

    target.suggestionText = Utils.findRequiredViewAsType(source, R.id.suggestion_text, "field 'suggestionText'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", StreamingTextView.class);
    target.settingBtn = Utils.findRequiredViewAsType(source, R.id.to_noti_setting_btn, "field 'settingBtn'", StreamingTextView.class);
    // The separator is bound without a cast, so any view type with this id is accepted, though a
    // missing id still throws.
    target.sepLine = Utils.findRequiredView(source, R.id.sep_line, "field 'sepLine'");
  }

  @Override
  public void unbind() {
    SenseSuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.suggestionText = null;
    target.closeBtn = null;
    target.settingBtn = null;
    target.sepLine = null;
  }
}
