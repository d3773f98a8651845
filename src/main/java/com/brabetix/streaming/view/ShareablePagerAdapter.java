/*
 * Base pager adapter that gives every fragment it creates the same per-adapter Bundle, which
 * starts with POSITION_KEY set to 0, under SHARE_KEY in the fragment's arguments. It also tracks
 * live fragments by position: instantiateItem records them and destroyItem drops them, so
 * getFragment returns a fragment only while the pager holds it, and null otherwise. Subclasses
 * supply getCount and createFragment.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

abstract public class ShareablePagerAdapter extends FragmentStatePagerAdapter {
    public static String SHARE_KEY = "shareAdapter";
    public static String POSITION_KEY = "currentPos";
    /**
     * Position-to-fragment map that only instantiateItem and destroyItem change.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    protected Context context;
    protected Bundle shareBundle;
    protected FragmentManager fragmentManager;

    public ShareablePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // The field has no initializer, so this check always passes here and each adapter gets its
        // own bundle.
        if(shareBundle == null){
            shareBundle = new Bundle();
            shareBundle.putInt(POSITION_KEY, 0);
        }
        this.fragmentManager = fm;
    }

    @Override
    public abstract int getCount();

    @Override
    public Fragment getItem(int position) {
        // createFragment must not return null, because its arguments are read right away.
        Fragment fragment = createFragment(position);
        if (fragment.getArguments() != null) {
            fragment.getArguments().putParcelable(SHARE_KEY, shareBundle);
        } else {
            Bundle arg = new Bundle();
            arg.putParcelable(SHARE_KEY, shareBundle);
            fragment.setArguments(arg);
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager may return a restored fragment rather than a new one from getItem,
        // and it is recorded either way.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the state adapter saves and removes the fragment, so
        // getFragment stops returning it right away.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public final Fragment getFragment(int position) {
        return fragments.get(position);
    }

    protected abstract Fragment createFragment(int position);
}
