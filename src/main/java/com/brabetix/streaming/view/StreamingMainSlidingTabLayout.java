/*
 * Builds one tab view per page of a MainPagerAdapter from a custom layout and keeps the tab colors
 * in step with the pager. setCustomTabView has to be called before setViewPager, because
 * setViewPager inflates tabs only when a layout id is set; it then installs MainTabPageListener on
 * the pager and MainTabTouchListener on each tab. A touch asks MainActivity to select that tab.
 * When the pager reports a selected page, the listener recolors the old and new tabs through the
 * selectedPosition and previousPosition fields shared with StreamingMainSlidingTabStrip, then
 * forwards the page to pageChangeListener.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.customize.data.CustomizePageData;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Main tab bar bound to a ViewPager. Tab views are inflated from a custom layout
 * and touching a tab asks the {@link MainActivity} to select it.
 */
public class StreamingMainSlidingTabLayout extends HorizontalScrollView {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * These ids are read by setViewPager; a customTabLayoutId of 0 means no tab views are created.
     */
    private int customTabLayoutId;
    private int customTabTitleId;
    private int customTabBadgeId;
    private int customTabIconId;
	private int minTabWidth;
	private SenseTracker menuManager;
	private SenseEventTracker menuConfig;
    /**
     * The only child of this scroll view. It holds one tab view per page in page order, so a child
     * index equals a pager position.
     */
    private final StreamingMainSlidingTabStrip tabStrip;

    public StreamingMainSlidingTabLayout(Context context) {
        this(context, null);
    }

    public StreamingMainSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamingMainSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24 dp converted to pixels, for example 48 px at density 2.0.
        minTabWidth = (int) (getResources().getDisplayMetrics().density * 24);

        tabStrip = new StreamingMainSlidingTabStrip(context);
        // The strip matches this view's width, and setFillViewport stretches it across the
        // viewport when the tabs are narrower.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        menuManager = SenseTracker.getInstance();
		menuConfig = SenseTracker.getInstance().apiFactory;
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} that receives the page selections
     * forwarded from the associated {@link ViewPager}.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only onPageSelected is forwarded to this listener, after the tabs are recolored.
        this.pageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param titleId id of the {@link TextView} showing the page title
     * @param iconId id of the {@link StreamingStateImageView} showing the tab icon
     * @param badgeId id of the {@link ImageView} used as badge
     */
    public void setCustomTabView(int layoutResId, int titleId, int iconId, int badgeId) {
        customTabLayoutId = layoutResId;
        customTabTitleId = titleId;
        customTabIconId = iconId;
        customTabBadgeId = badgeId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
    	// Clears the tabs from any earlier call so that calling this again does not stack tabs;
    	// any exception here is swallowed.
    	try {
            tabStrip.removeAllViews();
    	} catch(Exception e) {
    		// ignored
    	}
        
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any listener already on the pager; outside code hears about selections
            // only through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new MainTabPageListener());
    		// The adapter must be a MainPagerAdapter, because getImageDrawable,
    		// getMyMenuVisibility and getTabVisibilities are read from it; any other adapter type
    		// makes this cast throw.
    		MainPagerAdapter pagerAdapter = (MainPagerAdapter) this.viewPager.getAdapter();
    		// One listener instance serves every tab and finds the touched tab by identity.
    		MainTabTouchListener tabTouchListener = new MainTabTouchListener();
    		for (int i = 0; i < pagerAdapter.getCount(); i++) {
    			View tabView = null;
    			TextView tv = null;
    			StreamingStateImageView icon = null;
    			ImageView badge = null;
    			// Without a custom layout, tabView stays null and nothing is added for this page,
    			// so the strip ends up empty.
    			if(customTabLayoutId != 0) {
    				tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
    				tv = (TextView) tabView.findViewById(customTabTitleId);
    				icon = (StreamingStateImageView) tabView.findViewById(customTabIconId);
    				badge = (ImageView) tabView.findViewById(customTabBadgeId);
    			}

    			// A page with a null title still gets a tab view, but it is set to GONE and has no
    			// touch listener, so strip indexes keep matching pager positions.
    			if(pagerAdapter.getPageTitle(i) != null) {
					if(tv != null) {
    					tv.setText(pagerAdapter.getPageTitle(i));
    				}
					if(icon != null) {
    					Drawable drawable = pagerAdapter.getImageDrawable(i);
    					if(drawable != null) {
    						icon.setImageDrawable(drawable);
    					}
						// For the page at the customize manager's first custom position, the icon
						// skips tinting only if the first CustomizePageData has dontChangeColor
						// set; a null or empty list leaves tinting on.
						if (UserSession.getInstance().customizeManager.getCustom0Position() == i) {
							List<CustomizePageData> customizePageDataList = UserSession.getInstance().customizeManager.menuConfig.mainTabCusPageDatas;
							boolean dontChangeColor = false;
							if (customizePageDataList != null && customizePageDataList.size() != 0 && customizePageDataList.get(0) != null) {
								dontChangeColor = customizePageDataList.get(0).dontChangeColor;
							}
							if (dontChangeColor) icon.skipTint = true;
						}
					}
					if(badge != null) {
    					// The adapter supplies a View visibility constant for the badge of each
    					// page.
    					badge.setVisibility(pagerAdapter.getMyMenuVisibility(i));
    				}
					if(tabView != null) {
    					tabView.setOnTouchListener(tabTouchListener);
    				}
    			}
                else {
                    if(tabView != null) {
        				tabView.setVisibility(View.GONE);
        			}
    			}

				if(tabView != null) {
					tabStrip.addView(tabView);
				}
			}
        }
    }
    
    /**
     * Needs setViewPager to have run with a non-null pager. The adapter's array is indexed by tab
     * position and needs an entry for every tab.
     */
    public final void refreshBadges() {
		MainPagerAdapter pagerAdapter = (MainPagerAdapter) this.viewPager.getAdapter();
		tabStrip.setBadgeVisibilities(pagerAdapter.getTabVisibilities());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrolls so the current page's tab starts at the left edge, for example to x 300 when
        // that tab's left is 300 px; with no tabs or an out-of-range index nothing happens.
        if (viewPager != null) {
            int pagerSelectedIndex = viewPager.getCurrentItem();

            int numOfChildren = tabStrip.getChildCount();
            if (numOfChildren == 0 || pagerSelectedIndex < 0 || pagerSelectedIndex >= numOfChildren) {
            	return;
            }

            View selectedChild = tabStrip.getChildAt(pagerSelectedIndex);
            if (selectedChild != null) {
				scrollTo(selectedChild.getLeft(), 0);
            }
        }
    }
    
	private boolean getSelectedState() {
		// Reports whether state_selected appears anywhere in this view's current drawable state.
		int[] currentState = getDrawableState();
		boolean selected = false;
		for(int value : currentState) {
			if(value == android.R.attr.state_selected) {
				selected = true;
			}
		}
		return selected;
	}
	
	final class MainTabTouchListener implements OnTouchListener {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is acted on. Returning false in every case means the touch is not
			// consumed, so the tab view's own touch handling still runs.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				new StringBuilder("Touch.ACTION_DOWN=").append(Calendar.getInstance().getTimeInMillis());
				for (int i = 0; i < tabStrip.getChildCount(); i++) {
					// Matches the touched view by identity to get its index, which MainActivity
					// then selects; this needs the context to be a MainActivity.
					if (v == tabStrip.getChildAt(i)) {
						((MainActivity) getContext()).selectTab(i);
						return false;
					}
				}
				return false;
			}
			return false;
		}
	}
    
    final class MainTabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
    		new StringBuilder("View Pager onPageSelected=").append(Calendar.getInstance().getTimeInMillis());
    		StreamingMainSlidingTabStrip strip = tabStrip;
    		// This is written before any styling so that the strip's onDraw reads the same
    		// position.
    		strip.selectedPosition = position;
    		new StringBuilder("mSelectedPosition[").append(strip.selectedPosition).append("]pSelectedPosition[").append(strip.previousPosition).append("]");
    		// previousPosition stays -1 until the strip's first onDraw, so the first selection is
    		// styled during drawing.
    		if (strip.previousPosition < 0) {
    			// Nothing styled yet, the strip applies the colors in onDraw.
    			strip.invalidate();
    		}
    		else {
    			if (strip.previousPosition >= 0) {
    				// The previous tab goes back to the tabbarText and tabbarBg colors and loses
    				// its selected state. The new tab then gets the highlight keys. Every tab
    				// layout must contain bottom_menu_wraper and bottom_icon_label.
    				View lastView = strip.getChildAt(strip.previousPosition);
    				LinearLayout lastWrapper = (LinearLayout) lastView.findViewById(R.id.bottom_menu_wraper);
    				ColorUtil.setTextColor((TextView) lastView.findViewById(R.id.bottom_icon_label), ThemeManager.ThemeColorKey.tabbarText.toString());
    				ColorUtil.setLayoutColor(lastWrapper, ThemeManager.ThemeColorKey.tabbarBg.toString());
    				strip.getChildAt(strip.previousPosition).setSelected(false);
    			}
    			if (strip.selectedPosition >= 0) {
    				View selectedView = strip.getChildAt(strip.selectedPosition);
    				LinearLayout selectedWrapper = (LinearLayout) selectedView.findViewById(R.id.bottom_menu_wraper);
    				ColorUtil.setTextColor((TextView) selectedView.findViewById(R.id.bottom_icon_label), ThemeManager.ThemeColorKey.tabbarTextHilight.toString());
    				ColorUtil.setLayoutColor(selectedWrapper, ThemeManager.ThemeColorKey.tabbarBgHilight.toString());
    				strip.getChildAt(strip.selectedPosition).setSelected(true);
    			}
    			// Recording the new position here makes the next selection reset this tab.
    			strip.previousPosition = strip.selectedPosition;
    		}
            // Forwarded after styling, so the listener sees the tabs already recolored.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }
    
}
