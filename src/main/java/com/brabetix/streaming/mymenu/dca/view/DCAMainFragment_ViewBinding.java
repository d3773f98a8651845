/*
 * Connects a DCAMainFragment to its layout. The constructor assigns the tab strip, pager,
 * no-permission container, progress bar and message text to the fragment's fields, and routes
 * debounced clicks on button_back to goBackToMorePage. unbind, allowed only once, nulls those
 * fields and removes the back button's listener.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSlidingTabLayout;

public class DCAMainFragment_ViewBinding implements Unbinder {
  private DCAMainFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the back button has no field in the
   * fragment.
   */
  private View viewButtonBack;

  public DCAMainFragment_ViewBinding(final DCAMainFragment target, View source) {
    this.target = target;

    View view;
    target.dcaSlidingTab = Utils.findRequiredViewAsType(source, R.id.dca_slidingTab, "field 'dcaSlidingTab'", StreamingSlidingTabLayout.class);
    target.dcaViewpage = Utils.findRequiredViewAsType(source, R.id.dca_viewpage, "field 'dcaViewpage'", ViewPager.class);
    target.containerDcaNoPermission = Utils.findRequiredViewAsType(source, R.id.container_dca_no_permission, "field 'containerDcaNoPermission'", RelativeLayout.class);
    target.waitBar = Utils.findRequiredViewAsType(source, R.id.waitBar, "field 'waitBar'", ProgressBar.class);
    target.textViewNoPermission = Utils.findRequiredViewAsType(source, R.id.text_view_no_permission, "field 'textViewNoPermission'", TextView.class);
    // Like the lookups above, this throws IllegalStateException if the layout lacks button_back.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBackToMorePage'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackToMorePage();
      }
    });
  }

  @Override
  public void unbind() {
    DCAMainFragment target = this.target;
    // null marks an already-unbound binding, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcaSlidingTab = null;
    target.dcaViewpage = null;
    target.containerDcaNoPermission = null;
    target.waitBar = null;
    target.textViewNoPermission = null;

    // Without this, the back button's listener would keep the captured fragment reachable.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
