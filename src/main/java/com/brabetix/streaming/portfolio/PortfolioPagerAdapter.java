/*
 * Three-page adapter for the portfolio tab; titles come from a fixed array, and each position
 * builds its own fragment type.
 */
package com.brabetix.streaming.portfolio;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class PortfolioPagerAdapter extends ShareablePagerAdapter {
   private String[] titles = new String[]{"Portfolio", "Order", "Deal Sum"};

   public PortfolioPagerAdapter(Context context, FragmentManager fm) {
      super(context, fm);
   }

   @Override
   public final int getCount() {
      // The titles array sets the page count, so a new page needs a title here and a case in
      // createFragment.
      return this.titles.length;
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      return this.titles[position];
   }

   @Override
   public final Fragment createFragment(int position) {
      Fragment fragment;
      switch (position) {
         case 0:
            // Every page gets the same portfolio position from the session's customize manager,
            // plus its own page index.
            fragment = PortFragment.newInstance(UserSession.getInstance().customizeManager.getPortfolioPosition(), position);
            break;
         case 1:
            fragment = OrderFragment.newInstance(UserSession.getInstance().customizeManager.getPortfolioPosition(), position);
            break;
         case 2:
            fragment = DealSumFragment.newInstance(UserSession.getInstance().customizeManager.getPortfolioPosition(), position);
            break;
         // Reached only for positions outside 0 to 2, which getCount never reports.
         default:
            fragment = null;
      }

      return fragment;
   }
}
