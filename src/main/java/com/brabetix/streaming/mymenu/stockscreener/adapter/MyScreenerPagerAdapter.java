/*
 * Supplies a two-page pager: page 0 is a QuickScreenerFragment and page 1 is a
 * MyScreenerListFragment, both built with the current my-menu position from the user session.
 * instantiateItem records each fragment with itself as its ScreenerListener in a map keyed by
 * page, and destroyItem removes that entry. onPageHidden and onPageShown look the entry up and
 * call onPositive or onNegative on it. A page that has no entry is ignored.
 */
package com.brabetix.streaming.mymenu.stockscreener.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerListener;
import com.brabetix.streaming.mymenu.stockscreener.view.MyScreenerListFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.QuickScreenerFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class MyScreenerPagerAdapter extends ShareablePagerAdapter {

    /**
     * The key is the page position. Only pages between instantiateItem and destroyItem have an
     * entry.
     */
    private SparseArray<FragmentHolder> fragmentHolders
            = new SparseArray<>();

    public MyScreenerPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields the list fragment; getCount limits positions to 0 and
        // 1.
        if (position == 0) {
            return QuickScreenerFragment.newInstance(UserSession.getInstance().customizeManager.getMymenuPosition());
        } else {
            return MyScreenerListFragment.newInstance(UserSession.getInstance().customizeManager.getMymenuPosition());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Both the fragment type and the position must match before the page is tracked. Any other
        // pairing is returned without an entry, so hide and show calls skip it.
        if (fragment instanceof QuickScreenerFragment
                && position == 0) {

            FragmentHolder fragmentHolder = new FragmentHolder(
                    fragment, (QuickScreenerFragment) fragment);
            fragmentHolders.put(position, fragmentHolder);

        } else if (fragment instanceof MyScreenerListFragment
                && position == 1) {

            FragmentHolder fragmentHolder = new FragmentHolder(
                    fragment, (MyScreenerListFragment) fragment);
            fragmentHolders.put(position, fragmentHolder);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After removal, hide or show calls for this page do nothing until it is instantiated
        // again.
        fragmentHolders.remove(position);
    }

    public void onPageHidden(int position) {
        FragmentHolder holder = fragmentHolders.get(position);
        if (holder != null) {
            // A hidden page is notified through onPositive, while onPageShown uses onNegative.
            holder.pageListener.onPositive();
        }
    }

    public void onPageShown(int position) {
        FragmentHolder holder = fragmentHolders.get(position);
        if (holder != null) {
            holder.pageListener.onNegative();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position other than 0 gets the list-page title.
        return position == 0 ? "Quick Screener" : "My Screener";
    }

    final class FragmentHolder {

        public Fragment fragment;
        public ScreenerListener pageListener;

        public FragmentHolder(Fragment fragment, ScreenerListener pageListener) {
            this.fragment = fragment;
            this.pageListener = pageListener;
        }
    }
}
