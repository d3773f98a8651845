/*
 * Binds the holder's three remark text views and wires the link text to openBrowser; unbind clears
 * those fields and the listener and can run only once.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCASymbolSelectorActivity$DcaSelectSymbolHolder_ViewBinding implements Unbinder {
  private DCASymbolSelectorActivity.DcaSelectSymbolHolder target;

  /**
   * Held so unbind can detach the click listener from the link view.
   */
  private View viewUrlDca;

  public DCASymbolSelectorActivity$DcaSelectSymbolHolder_ViewBinding(final DCASymbolSelectorActivity.DcaSelectSymbolHolder target,
      View source) {
    this.target = target;

    View view;
    target.capitalGain = Utils.findRequiredViewAsType(source, R.id.tv_capital_gain, "field 'capitalGain'", TextView.class);
    target.tvWinRate = Utils.findRequiredViewAsType(source, R.id.tv_win_rate, "field 'tvWinRate'", TextView.class);
    // The same view serves as the tvURLDCA field and as the click target, so it is found once and
    // then type-checked with castView.
    view = Utils.findRequiredView(source, R.id.tv_url_dca, "field 'tvURLDCA' and method 'openBrowser'");
    target.tvURLDCA = Utils.castView(view, R.id.tv_url_dca, "field 'tvURLDCA'", TextView.class);
    viewUrlDca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBrowser();
      }
    });
  }

  @Override
  public void unbind() {
    DCASymbolSelectorActivity.DcaSelectSymbolHolder target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capitalGain = null;
    target.tvWinRate = null;
    target.tvURLDCA = null;

    viewUrlDca.setOnClickListener(null);
    viewUrlDca = null;
  }
}
