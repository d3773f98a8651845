/*
 * A two-tab pager adapter that pairs a conditional-order placement page with an order-status page.
 * createFragment builds each page with a position read from the session's customize manager.
 * instantiateItem keeps a reference to each tab's live fragment, and destroyItem clears it when
 * the pager destroys that page.
 */
package com.brabetix.streaming.mymenu.condiseos.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.mymenu.condiseos.view.CondiSeosOrderStatusFragment;
import com.brabetix.streaming.mymenu.condiseos.view.CondiSeosPlaceOrderFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class CondiSeosTabAdapter extends ShareablePagerAdapter {
    private CondiSeosPlaceOrderFragment placeOrderFragment;
    private CondiSeosOrderStatusFragment orderStatusFragment;

    /**
     * getCount comes from this array's length, so the array fixes the tab count and
     * createFragment's cases must cover each index.
     */
    private String[] titles = new String[] {"Place Cond. Order", "Cond. Order Status"};

    public CondiSeosTabAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Nullable
    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                // The place-order page receives the my-menu position; the status page receives the
                // realtime position.
                int mymenuPosition = UserSession.getInstance().customizeManager.getMymenuPosition();
                return CondiSeosPlaceOrderFragment.newInstance(mymenuPosition);
            case 1:
                int realtimePosition =
                        UserSession.getInstance().customizeManager.getRealtimePosition();
                return CondiSeosOrderStatusFragment.newInstance(realtimePosition);
            default:
                // Any position other than 0 or 1 yields no fragment.
                return null;
        }
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The cast is guarded by both the fragment type and the position, so a fragment of the
        // wrong type at either index is returned but not stored.
        if (fragment instanceof CondiSeosPlaceOrderFragment && position == 0)
            placeOrderFragment = (CondiSeosPlaceOrderFragment) fragment;
        else if (fragment instanceof CondiSeosOrderStatusFragment && position == 1)
            orderStatusFragment = (CondiSeosOrderStatusFragment) fragment;

        return fragment;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The stored reference for that tab is dropped once the page is destroyed, so the adapter
        // no longer points at the removed fragment.
        super.destroyItem(container, position, object);
        switch (position) {
            case 0:
                placeOrderFragment = null;
                break;
            case 1:
                orderStatusFragment = null;
                break;
        }
    }
}
