/*
 * Portfolio tab screen: gives StreamingMainTabFragment its pager adapter, highlight colors, layout
 * and the ids of its view pager and tab strip.
 */
package com.brabetix.streaming.portfolio;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

public class PortfolioFragment extends StreamingMainTabFragment {
   @Override
   public final ShareablePagerAdapter createAdapter() {
      // Uses the child fragment manager because the pages live inside this fragment rather than
      // directly in the activity.
      return new PortfolioPagerAdapter(this.getActivity(), this.getChildFragmentManager());
   }

   @Override
   public final String[] getSelectedIndicatorColors() {
      return TopMenuColors.topMenuBgHilights();
   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_portfolio;
   }

   @Override
   public final int getViewPagerId() {
      return R.id.pf_viewpage;
   }

   @Override
   public final int getTabLayoutId() {
      return R.id.pf_slidingTab;
   }
}
