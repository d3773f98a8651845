/*
 * Main my-menu tab. It gives the shared tab base class its layout, its pager id, a pager adapter
 * of my-menu pages built on the child fragment manager, and its indicator colours.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

public class MyMenuFragment extends StreamingMainTabFragment {

    @Override
    public final ShareablePagerAdapter createAdapter() {
        // The child fragment manager ties the pages' lifecycles to this fragment rather than to
        // the activity.
        return new MyMenuPagerAdapter(getActivity(), getChildFragmentManager());
    }

  @Override
  public final String[] getSelectedIndicatorColors() {
    return TopMenuColors.topMenuBgHilights();
  }

  @Override
    public final int getLayoutId() {
        return R.layout.fragment_mymenu;
    }

    @Override
    public final int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    public final int getTabLayoutId() {
        // View.NO_ID tells the base class there is no tab layout id for this screen.
        return View.NO_ID;
    }

  @Override public final int getOffscreenPageLimit() {
    // As the offscreen limit, 30 keeps up to 30 pages on either side of the current one alive
    // instead of recreating them.
    return 30;
  }
}
