/*
 * Fragment base that hosts a ViewPager of child fragments, with an optional sliding tab strip.
 * Subclasses supply the layout, view ids, adapter and indicator colors. onCreateView inflates and
 * binds the layout, then onViewCreated wires up the pager, the adapter and the tab layout.
 * Visibility and lifecycle changes go through the inherited activateFragment and
 * deactivateFragment. This class's resumeFragment and leaveFragment then fan out to each child
 * page whose visible hint is set. A scroll-state listener on the tab layout records the pager
 * state and resumes the visible children whenever the pager comes to rest.
 */
package com.brabetix.streaming.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.brabetix.streaming.util.TopMenuColors;

/**
 * A {@link StreamingSubTabFragment} that contains a {@link ViewPager} and a
 * {@link StreamingSlidingTabLayout}.
 * <p/>
 * The child fragments of the pager are resumed when this fragment becomes visible and again when
 * the pager returns to the idle scroll state while this fragment is visible, so these callbacks
 * may be called more than once.
 */
public abstract class StreamingSubSlidingTabFragment extends StreamingSubTabFragment {

    protected ViewPager viewPager;
    protected StreamingSlidingTabLayout tabLayout;
    /**
     * Lets resumeFragment and leaveFragment reach the child fragments by position; it is null
     * until onViewCreated.
     */
    ShareablePagerAdapter pagerAdapter;

    protected abstract int getLayoutId();

    protected abstract int getViewPagerId();

    protected abstract int getTabLayoutId();

    protected abstract ShareablePagerAdapter createAdapter();

    protected abstract String[] getIndicatorColors();

    /**
     * Last scroll state reported by the tab layout's listener; it starts as idle.
     */
    int scrollState = ViewPager.SCROLL_STATE_IDLE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        new StringBuilder("StreamingMainTabFragment onCreateView ").append(getLayoutId());
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binds the annotated views of the concrete subclass against the inflated root.
        ButterKnife.bind(StreamingSubSlidingTabFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(getViewPagerId());
        pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
        try {
            // Keeps up to four pages on each side of the current one alive, so child fragments
            // survive nearby swipes.
            viewPager.setOffscreenPageLimit(4);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A negative tab layout id means there is no tab strip. The pager still works, but no
        // scroll-state listener is installed, so scrollState stays idle.
        if (getTabLayoutId() >= 0) {
            tabLayout = (StreamingSlidingTabLayout) view.findViewById(getTabLayoutId());
            // Set the colors of the indicator and of the selected and unselected tab texts.
            tabLayout.setSelectedIndicatorColors(getIndicatorColors());
            tabLayout.setTextSelectedColors(TopMenuColors.topMenuTextHilights());
            tabLayout.setTextUnselectColors(TopMenuColors.topMenuTexts());
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public final void onPageScrollStateChanged(int state) {
                    scrollState = state;
                    // Children are resumed only while this fragment is visible and the pager is
                    // idle, so they are not activated during a swipe.
                    if (getUserVisibleHint() && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                        resumeFragment();
                    }
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels) {

                }

                @Override
                public final void onPageSelected(int position) {

                }
            });
        }
    }

    @Override
    public final String getLogTag() {
        return getClass().getName() + "[" + getId() + "]";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getLogTag();
        // A pager can make a new page primary before attaching it; onResume activates it then.
        if (isVisibleToUser && isAdded()) {
            activateFragment();
        }
        else {
            deactivateFragment();
        }
    }

    @Override
    public void onResume() {
        getLogTag();
        super.onResume();
        // Same check as setUserVisibleHint, but without isAdded, because a resumed fragment is
        // already attached.
        if (getUserVisibleHint()) {
            activateFragment();
        }
    }

    @Override
    public void onPause() {
        getLogTag();
        // Deactivating before super.onPause lets leaveFragment run while the fragment still counts
        // as resumed.
        deactivateFragment();
        super.onPause();
    }

    @Override
    public void leaveFragment() {
        long startTime = System.currentTimeMillis();
        if (pagerAdapter != null) {
            // Only StreamingSubTabFragment pages with the visible hint set are deactivated, and
            // deactivateFragment does nothing for a child that is not resumed.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getFragment(i) instanceof StreamingSubTabFragment) {
                    StreamingSubTabFragment fragment = (StreamingSubTabFragment) pagerAdapter.getFragment(i);
                    if (fragment.getUserVisibleHint()) {
                        fragment.deactivateFragment();
                    }
                }
            }
        }
        getLogTag();
        new StringBuilder("CCC doLeaveFragment [").append(System.currentTimeMillis() - startTime)
                .append("]");
    }

    @Override
    public void resumeFragment() {
        long startTime = System.currentTimeMillis();
        if (pagerAdapter != null) {
            // Mirrors leaveFragment. activateFragment on a child that is already resumed just
            // reposts the orientation event; otherwise it schedules the child's delayed resume.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getFragment(i) instanceof StreamingSubTabFragment) {
                    StreamingSubTabFragment fragment = (StreamingSubTabFragment) pagerAdapter.getFragment(i);
                    if (fragment.getUserVisibleHint()) {
                        fragment.activateFragment();
                    }
                }
            }
        }
        getLogTag();
        new StringBuilder("CCC doResumeFragment [").append(System.currentTimeMillis() - startTime)
                .append("]");
    }
}
