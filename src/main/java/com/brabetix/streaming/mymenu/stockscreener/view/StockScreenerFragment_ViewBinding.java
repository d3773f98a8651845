/*
 * Binds StockScreenerFragment to its inflated views: the constructor finds the banner pager, dot
 * indicator and tab layout by id and hooks the back button to backToMore, and unbind drops those
 * references and the click listener. Every lookup is required, so a missing id fails the bind at
 * once. unbind may run only once; a second call throws IllegalStateException.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSlidingTabLayout;

import me.relex.circleindicator.CircleIndicator;

public class StockScreenerFragment_ViewBinding implements Unbinder {
  private StockScreenerFragment target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View backButton;

  public StockScreenerFragment_ViewBinding(final StockScreenerFragment target, View source) {
    this.target = target;

    View view;
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerPager'", ViewPager.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", CircleIndicator.class);
    target.mainTab = Utils.findRequiredViewAsType(source, R.id.stock_screener_sliding_tab, "field 'mainTab'", StreamingSlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backToMore'");
    backButton = view;
    // DebouncingOnClickListener ignores quick repeat taps before passing the click on to
    // backToMore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMore();
      }
    });
  }

  @Override
  public void unbind() {
    StockScreenerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above, so a released fragment
    // is never touched.
    this.target = null;

    target.bannerPager = null;
    target.bannerIndicator = null;
    target.mainTab = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
