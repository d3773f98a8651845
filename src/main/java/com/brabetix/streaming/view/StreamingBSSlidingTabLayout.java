/*
 * A horizontally scrolling tab bar over a StreamingBSSlidingTabStrip, where the tabs stand for
 * both the BuySellFragment's inner pages and the outer ViewPager's second item. Pager item 0 maps
 * to tab buySellFragment.currentPage, and any other item maps to tab getPageCount(). Tab clicks
 * apply the reverse mapping. Titles must be set before setViewPager builds the tab views, and
 * setMainFragment must be called before paging or click events arrive.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;

import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.event.ChangeSideBuySellEvent;
import com.brabetix.streaming.util.ColorUtil;

public class StreamingBSSlidingTabLayout extends HorizontalScrollView {
    private ViewPager viewPager;
    private int selectedPosition = -1;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int titleOffset;

    private int tabLayoutResId;

    private int tabTextResId;

    private final StreamingBSSlidingTabStrip tabStrip;
    BuySellFragment buySellFragment;

    public StreamingBSSlidingTabLayout(Context context) {
        this(context, null);
    }

    public StreamingBSSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamingBSSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // 24 dp in pixels. Example: density 2 gives 48 px kept to the left of a scrolled-to tab.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new StreamingBSSlidingTabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMainFragment(BuySellFragment buySellFragment) {
        this.buySellFragment = buySellFragment;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabTextProvider = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Each setter clears the custom provider so the strip falls back to defaultProvider, then
     * stores its array there and redraws.
     */
    public void setTitles(String... titles) {
        tabStrip.tabTextProvider = null;
        tabStrip.defaultProvider.mainTexts = titles;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(String... colors) {
        tabStrip.tabTextProvider = null;
        tabStrip.defaultProvider.shortTexts = colors;
        tabStrip.invalidate();
    }

    public void setTextSelectedColors(String... colors) {
        tabStrip.tabTextProvider = null;
        tabStrip.defaultProvider.longTexts = colors;
        tabStrip.invalidate();
    }

    public void setTextUnselectColors(String... colors) {
        tabStrip.tabTextProvider = null;
        tabStrip.defaultProvider.fullTexts = colors;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutResId = layoutResId;
        tabTextResId = textViewId;
    }

    /**
     * Old tab views are dropped first, so calling this again rebuilds the tabs instead of adding
     * to them. The pager's page-change listener is replaced by a TabPageChangeListener.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
            TabClickListener tabClickListener = new TabClickListener();

            // One tab is made per entry in mainTexts, so setTitles must have been called
            // beforehand.
            for (int i = 0; i < tabStrip.defaultProvider.mainTexts.length; i++) {
                StreamingTextView tabView = null;
                Context context = getContext();
                tabView = new StreamingTextView(context);
                tabView.setGravity(Gravity.CENTER);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Zero width with weight 1 makes every tab an equal share of the strip's width.
                TableLayout.LayoutParams param = new TableLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(param);
                int dip = 8;
                float density = getResources().getDisplayMetrics().density;
                tabView.setPadding(0, (int) (dip * density), 0, (int) (dip * density));
                tabView.setText(tabStrip.defaultProvider.mainTexts[i]);
                // Each tab's colour comes from defaultProvider at the same index.
                ColorUtil.setTextColor(tabView, tabStrip.defaultProvider.getTabTextColor(i));
                tabView.setOnClickListener(tabClickListener);

                tabStrip.addView(tabView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // The raw pager item is used here as the tab index, without the fragment mapping.
            scrollToChild(viewPager.getCurrentItem(), 0);
        }
    }

    public final void changePageIndicatorTab(int tab, float positionOffset) {
        tabStrip.setScrollPosition(tab, positionOffset);
    }

    private void scrollToChild(int position, int offset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range position leaves the scroll unchanged.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount)
            return;

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            int scrollAmountX = selectedChild.getLeft() + offset;

            // Example: tab left 300 px, offset 0, titleOffset 48 gives a scroll of 252. The first
            // tab with no offset scrolls to its own left edge.
            if (position > 0 || offset > 0) {
                // Not the first tab; keep the title offset to the left
                scrollAmountX -= titleOffset;

            }

            scrollTo(scrollAmountX, 0);
            selectedPosition = position;
        }
    }

    /**
     * Only modes 0 and 1 select a sub-tab, and other modes are ignored. buySellFragment must
     * already be set.
     */
    public void onEventMainThread(ChangeSideBuySellEvent result) {
        if (result.mode == 0 || result.mode == 1) {
            buySellFragment.selectSubTab(result.mode);
        }
    }

    final class TabClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // Example: with getPageCount() 2 there are three tabs. Tab 2 shows outer item
                    // 1, while tabs 0 and 1 show item 0 and select that inner sub-tab. Page
                    // changes happen without animation.
                    if (i == buySellFragment.getPageCount()) {
                        viewPager.setCurrentItem(1, false);
                    } else {
                        viewPager.setCurrentItem(0, false);
                        if (buySellFragment != null) {
                            buySellFragment.selectSubTab(i);
                        }
                    }

                    break;
                }
            }
        }
    }

    final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Maps the pager position to a tab: item 0 follows the fragment's inner page, and any
            // other item is the tab after the inner pages.
            int tab = 0;
            if (position == 0)
                tab = buySellFragment.currentPage;
            else
                tab = buySellFragment.getPageCount();
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || tab < 0 || tab >= tabStripChildCount) {
                return;
            }

            changePageIndicatorTab(tab, positionOffset);
            final View selectedTitle = tabStrip.getChildAt(tab);
            // Example: offset 0.5 on a 200 px tab scrolls 100 px further, so the bar follows the
            // drag.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToChild(tab, extraOffset);

            if (pageChangeListener != null) {
                // Outside listeners get the mapped tab index, not the pager position.
                pageChangeListener.onPageScrolled(tab, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            int tab = 0;
            if (position == 0)
                tab = buySellFragment.currentPage;
            else
                tab = buySellFragment.getPageCount();

            // During a drag, onPageScrolled already moves the indicator. Snapping here only when
            // idle avoids a jump mid-scroll.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                changePageIndicatorTab(tab, 0f);
                scrollToChild(tab, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(tab);
            }
        }

    }

    /**
     * A custom TabColorizer replaces defaultProvider in the strip. It returns colours as strings
     * for each tab position.
     */
    public interface TabColorizer {
        String getIndicatorColor(int position);

        String getDividerColor(int position);

        String getTabTextColor(int position);
    }

}
