/*
 * Supplies the five tabs of a pager: the title array gives the page count and titles, and
 * createFragment builds each page's fragment on demand. Each fragment is given the realtime
 * position read from the user session's customize manager, together with its own tab index.
 */
package com.brabetix.streaming.realtime;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.realtime.quote.view.QuoteFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class RealtimePagerAdapter extends ShareablePagerAdapter {
    /**
     * Index order must match the case numbers in createFragment; reordering titles without the
     * switch puts the wrong fragment under a title.
     */
    private String[] tabTitles = new String[] {"Sum", "Watch", "Quote", "Bids", "Ticker"};

    public RealtimePagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }

    @Override
    public Fragment createFragment(int tab) {
        // Indexes outside 0 to 4 return null, and getCount reports 5.
        switch (tab) {
            case 0:
                return SumFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition(), tab);
            case 1:
                return WatchFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition(), tab);
            case 2:
                return QuoteFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition(), tab);
            case 3:
                return BidsFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition(), tab);
            case 4:
                return TickerFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition(), tab);
            default:
                return null;
        }
    }
}
