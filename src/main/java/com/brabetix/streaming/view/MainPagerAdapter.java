/*
 * Supplies the main screen's tabs to a view pager, all taken from the session's CustomizeManager.
 * The labels set the page count and titles, the drawables give the tab images, and the manager
 * builds the fragment for each position. Every fragment gets the shared bundle from
 * ShareablePagerAdapter under SHARE_KEY. The badge visibilities in getTabVisibilities follow the
 * titles: only a tab titled "My Menu" can show a badge.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.session.UserSession;

public final class MainPagerAdapter extends ShareablePagerAdapter {

    private Drawable[] tabDrawables = null;
    private int[] tabIcons;
    private String[] tabLabels;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        CustomizeManager cm = UserSession.getInstance().customizeManager;
        tabIcons = cm.getMainTabIcons();
        tabLabels = cm.getMainTabLabels();

        // Drawables are loaded lazily: if the manager has none yet and a broker id is known, it
        // loads them and the array is read again. If it is still null, getImageDrawable returns
        // null for every index.
        tabDrawables = cm.getMainTabDrawables();
        if (tabDrawables == null && cm.getBrokerId() != null) {
            cm.loadTabDrawables(context, cm.getBrokerId());
            tabDrawables = cm.getMainTabDrawables();
        }
    }

    @Override
    public int getCount() {
        // The label array alone fixes the tab count, so drawables and fragments must cover at
        // least as many positions.
        return tabLabels.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabLabels[position];
    }

    /**
     * A null array or an out-of-range index throws inside the try; the exception is logged and
     * null is returned instead of failing.
     */
    public Drawable getImageDrawable(int index) {
        try {
            return tabDrawables[index];
        } catch (Exception e) {
            Log.e("LogCrash", "MainPagerAdapter getImageDrawable: " + e.getMessage(), e);
        }
        return null;
    }


    public int getMyMenuVisibility(int index) {
        // The title match ignores case. The badge shows only when this tab is "My Menu" and
        // BadgeManager reports a badge, so for example three tabs with the badge set give GONE,
        // VISIBLE, GONE when "My Menu" is the middle tab.
        return ("My Menu".equalsIgnoreCase((String) getPageTitle(index)) && BadgeManager.hasBadge())
                ? View.VISIBLE : View.GONE;
    }

    public int[] getTabVisibilities() {
        int[] visibilities = new int[this.getCount()];
        for (int i = 0; i < getCount(); i++) {
            visibilities[i] = getMyMenuVisibility(i);
        }
        return visibilities;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createFragment(position);
        // Arguments the manager already set are kept, and the share bundle is added beside them;
        // otherwise a new arguments Bundle is created holding only it.
        if (fragment.getArguments() != null) {
            fragment.getArguments().putParcelable(MainPagerAdapter.SHARE_KEY, shareBundle);
        } else {
            Bundle arg = new Bundle();
            arg.putParcelable(MainPagerAdapter.SHARE_KEY, shareBundle);
            fragment.setArguments(arg);
        }
        return fragment;
    }

    @Override
    protected Fragment createFragment(int position) {
        // The manager is read from the session on each call rather than the one captured in the
        // constructor.
        CustomizeManager cm = UserSession.getInstance().customizeManager;
        return cm.createFragment(position);
    }
}
