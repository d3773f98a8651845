/*
 * An abstract fragment hosting a ViewPager whose layout, pager id, tab layout id, adapter and
 * colors come from subclasses. onViewCreated installs the adapter and, when a tab layout id is
 * given, wires up a StreamingSlidingTabLayout whose scroll-state callback resumes sub fragments
 * once the pager comes to rest. Visibility changes from setUserVisibleHint, onResume and onPause
 * go through dispatchResume and dispatchPause, which use visibilityState so that repeated calls in
 * the same direction do nothing. The pause and resume methods walk the adapter and toggle each
 * StreamingSubTabFragment that is itself user-visible.
 */
package com.brabetix.streaming.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.brabetix.streaming.util.TopMenuColors;

public abstract class StreamingMainTabFragment extends Fragment {

	public ViewPager viewPager;
	ShareablePagerAdapter tabAdapter;

   protected abstract int getLayoutId();

   protected abstract int getViewPagerId();

   protected abstract int getTabLayoutId();

   protected abstract ShareablePagerAdapter createAdapter();

   protected abstract String[] getSelectedIndicatorColors();

   /**
    * Sets how many pages stay alive on each side of the current one.
    */
   protected int getOffscreenPageLimit() {
      return 4;
   } // for overload.

   // Scroll state of the pager; sub fragments are resumed when it becomes idle.
   int pageScrollState = ViewPager.SCROLL_STATE_IDLE;
   // -1 not yet dispatched, 0 paused, 1 resumed.
   int visibilityState = -1;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      new StringBuilder("StreamingMainTabFragment onCreateView ").append(getLayoutId());
      View view = inflater.inflate(getLayoutId(), container, false);

      // Binds the subclass's annotated views to the inflated layout.
      ButterKnife.bind(this, view);

      return view;
   }

   protected String[] getTextSelectedColors() {
      return TopMenuColors.topMenuTextHilights();
   } // for overload.

   protected String[] getTextUnselectColors() {
      return TopMenuColors.topMenuTexts();
   } // for overload.

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // The layout must contain a ViewPager with the id given by getViewPagerId.
      viewPager = (ViewPager) view.findViewById(getViewPagerId());
      tabAdapter = createAdapter();
      viewPager.setAdapter(tabAdapter);
      // Any error from setting the limit is printed and then ignored.
      try {
         viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
      } catch (Exception e) {
         e.printStackTrace();
      }

      // A negative id means there is no tab layout, so no scroll-state tracking is set up.
      if (getTabLayoutId() >= 0) {
         StreamingSlidingTabLayout slidingTabLayout = (StreamingSlidingTabLayout) view.findViewById(getTabLayoutId());
         slidingTabLayout.setSelectedIndicatorColors(getSelectedIndicatorColors());
         slidingTabLayout.setTextSelectedColors(getTextSelectedColors());
         slidingTabLayout.setTextUnselectColors(getTextUnselectColors());
         slidingTabLayout.setViewPager(viewPager);
         slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
               pageScrollState = i;
               // Resumes only while this fragment is visible and the pager is idle, for example
               // once a swipe settles. It calls resumeSubFragments directly, so visibilityState is
               // not changed.
               if (getUserVisibleHint() && pageScrollState == ViewPager.SCROLL_STATE_IDLE) resumeSubFragments();
            }
         });
      }
   }

   public final void selectTab(final int index) {
      // Jumps straight to the page without animation.
      viewPager.setCurrentItem(index, false);
   }

   public final String getFragmentTag() {
      return this.getClass().getName() + "[" + getId() + "]";
   }

   /*
   Status tab selected
    */
   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      getFragmentTag();
      // This can run before the view is created; resuming then waits for onResume.
      if (isVisibleToUser) {
         dispatchResume();
      } else {
         dispatchPause();
      }
   }

   @Override
   public void onResume() {
      getFragmentTag();
      super.onResume();
      if (getUserVisibleHint()) {
         dispatchResume();
      }
   }

   @Override
   public void onPause() {
      getFragmentTag();
      dispatchPause();
      super.onPause();
   }

   private void dispatchResume() {
      // Needs a view, since tabAdapter is created in onViewCreated. From -1 or 0 it resumes and
      // moves to 1, so a second resume in a row does nothing.
      if (getView() != null && (visibilityState == 0 || visibilityState == -1)) {
         resumeSubFragments();
         visibilityState = 1;
      }
   }

   private void dispatchPause() {
      // From -1 or 1 it pauses and moves to 0, so a fragment that was never resumed is still
      // paused once.
      if (visibilityState == 1 || visibilityState == -1) {
         pauseSubFragments();
         visibilityState = 0;
      }
   }

   public void pauseSubFragments() {
      long start = System.currentTimeMillis();

      if (tabAdapter != null) {
         for (int i = 0; i < tabAdapter.getCount(); i++) {
            // Fragments of other types are skipped, and only sub fragments whose own hint is
            // visible are deactivated.
            if (tabAdapter.getFragment(i) instanceof StreamingSubTabFragment) {
               StreamingSubTabFragment fragment = (StreamingSubTabFragment) tabAdapter.getFragment(i);
               if (fragment.getUserVisibleHint()) fragment.deactivateFragment();
            }
         }
      }

      getFragmentTag();
      new StringBuilder("CCC doLeaveFragment [").append(System.currentTimeMillis() - start).append("]");
   }

   public void resumeSubFragments() {
      long start = System.currentTimeMillis();

      if (tabAdapter != null) {
         for (int i = 0; i < tabAdapter.getCount(); i++) {
            if (tabAdapter.getFragment(i) instanceof StreamingSubTabFragment) {
               StreamingSubTabFragment fragment = (StreamingSubTabFragment) tabAdapter.getFragment(i);
               // This mirrors pauseSubFragments, calling activateFragment on the same set of
               // visible sub fragments.
               if (fragment.getUserVisibleHint()) fragment.activateFragment();
            }
         }
      }

      getFragmentTag();
      new StringBuilder("CCC doResumeFragment [").append(System.currentTimeMillis() - start).append("]");
   }
}
