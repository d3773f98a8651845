/*
 * Supplies the pages for one BuySellFragment pager, either equity or derivative as chosen by
 * pageType. Each page is created fresh with the customize manager's buy/sell position. getItem
 * then adds the shared bundle under SHARE_KEY to the page's arguments. Two pages are served: a
 * form fragment at 0 and a ClickFragment at 1.
 */
package com.brabetix.streaming.buysell;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class BuySellPagerAdapter extends ShareablePagerAdapter {
  /**
   * Compared with pageType; any other value is treated as equity.
   */
  private static int derivType = BuySellFragment.DERIV;
  int pageType;
  static private int iccnt = 0;

  /**
   * The title arrays have three or four entries, but getCount is 2, so a pager reads only the
   * first two of each.
   */
  @Override
  public final CharSequence getPageTitle(int position) {
    if (pageType == derivType) {
      return derivTitles[position];

    } else {
      if (UserSession.getInstance().supportsSBL) {
        return sblTitles[position];
      } else {
        return buySellTitles[position];
      }

    }
  }

  @Override public final Fragment getItem(final int position) {

    Fragment f = createFragment(position);
    // Existing arguments are kept and the share bundle is added to them, so arguments set by the
    // factory are not lost.
    if (f.getArguments() != null) {
      f.getArguments().putParcelable(SHARE_KEY, shareBundle);
    } else {
      Bundle bundle = new Bundle();
      bundle.putParcelable(SHARE_KEY, shareBundle);
      f.setArguments(bundle);
    }
    return f;
  }

  @Override public final Fragment createFragment(final int position) {
    if (pageType == derivType) {
      switch (position) {
        case 0:
          return BuySellDerivFragment.newInstance(UserSession.getInstance().customizeManager
              .getBuySellPosition());
        case 1:
          return ClickFragment.create(UserSession.getInstance().customizeManager
              .getBuySellPosition());
        default:
          // Positions beyond 1 return null, which getItem then dereferences, so the position must
          // stay below getCount.
          return null;
      }
    } else {

      switch (position) {

        case 0:
          return BuySellEquityFragment.newInstance(UserSession.getInstance().customizeManager
              .getBuySellPosition());

        case 1:
          return ClickFragment.create(UserSession.getInstance().customizeManager
              .getBuySellPosition());
        default:
          return null;
      }
    }
  }

  public BuySellPagerAdapter(Context context, FragmentManager fm) {
    super(context, fm);
  }

  @Override public final int getCount() {
    return 2;
  }

  private String[] buySellTitles = { "Buy", "Sell", "Click" };
  private String[] sblTitles = { "Buy", "Sell", "SBL", "Click" };
  private String[] derivTitles = { "Long", "Short", "Click" };
}
