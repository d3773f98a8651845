/*
 * Binds the target's tvSymbol, tvIndexVal and tvIndexPChg fields to the txtSymbol,
 * txtSumIndexValue and txtSumIndexPercent views under the source. The first must be a
 * StreamingTextView and the other two SmartTextViews. unbind nulls all three fields and the stored
 * target, and throws IllegalStateException if called again after that.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumCollapseView_ViewBinding implements Unbinder {
  private SumCollapseView target;

  public SumCollapseView_ViewBinding(SumCollapseView target, View source) {
    this.target = target;

    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'tvSymbol'", StreamingTextView.class);
    target.tvIndexVal = Utils.findRequiredViewAsType(source, R.id.txtSumIndexValue, "field 'tvIndexVal'", SmartTextView.class);
    target.tvIndexPChg = Utils.findRequiredViewAsType(source, R.id.txtSumIndexPercent, "field 'tvIndexPChg'", SmartTextView.class);
  }

  @Override
  public void unbind() {
    SumCollapseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSymbol = null;
    target.tvIndexVal = null;
    target.tvIndexPChg = null;
  }
}
