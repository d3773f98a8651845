package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

import java.util.Calendar;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to the user's 
 * scroll progress.
 * <p>The tab title are taken by calling {@link PagerAdapter#getPageTitle(int)}.
 */
public class StreamingSlidingTabLayout extends HorizontalScrollView {
	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(TabColorizer)}.
	 */
	public interface TabColorizer {
		/**
		 * @return return the color of the indicator used when {@code position}
		 *         is selected.
		 */
		String getIndicatorColor(int position);

		String getTextColor(int position);

		String getBackgroundColor(int position);
	}

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int customTabLayoutId;
	private int customTabTitleId;
	/**
	 * Stays -1 until scrollToTab first succeeds.
	 */
	private int selectedPosition = -1;
	String currentColor;
	String defaultBgColor;
	private int minTabWidth;

	private final StreamingSlidingTabStrip tabStrip;
	private TabClickListener tabClickListener;

	public StreamingSlidingTabLayout(final Context context) {
		this(context, null);
	}

	public StreamingSlidingTabLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StreamingSlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

      // 24dp in pixels, e.g. 48 px at density 2.0. Subtracting it in scrollToTab leaves part of
      // the previous tab visible.
      minTabWidth = (int) (getResources().getDisplayMetrics().density * 24);

		tabStrip = new StreamingSlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Index 1 of the StreamingView styleable holds a theme color key.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StreamingResources.Styleables.StreamingView, 0, 0);
		try {
			defaultBgColor = a.getString(1);
		} catch (Exception e) {
			return;
		} finally {
			a.recycle();
		}
	}

	public String getCurrentColor() {
		return currentColor;
	}

	/**
	 * postInvalidate makes the next onDraw reapply the background, and it can be called off the UI
	 * thread.
	 */
	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
		this.postInvalidate();
	}

	public String getDefaultBgColor() {
		return defaultBgColor;
	}

	public void setDefaultBgColor(String defaultBgColor) {
		this.defaultBgColor = defaultBgColor;
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A missing attribute falls back to the "topMenuBg" key.
		if (defaultBgColor == null) {
			defaultBgColor = "topMenuBg";
		}
		// The theme background is applied only for an auto-login session; otherwise the existing
		// background is kept.
		if (UserSession.getInstance().autoLogin) {
			// Only "default" defers to currentColor. With currentColor null, nothing is set.
			if (!"default".equals(defaultBgColor)) {
				this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
				return;
			}
			if (this.currentColor != null) {
				this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(this.currentColor)));

			}
		}

	}

	/**
	 * Set the custom {@link TabColorizer} to be used.
	 * 
	 * If you only require simple custmisation then you can use
	 * {@link #setSelectedIndicatorColors(String...)} and {@link #setTextSelectedColors(String...)}
	 * to achieve
	 * similar effects.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	public void setSelectedIndicatorColors(String... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	public void setTextSelectedColors(String... colors) {
		tabStrip.setTextSelectedColors(colors);
	}

	public void setTextUnselectColors(String... colors) {
		tabStrip.setTextUnselectColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using {@link StreamingSlidingTabLayout} you are
	 * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Stores the custom tab layout id and the id of its title view.
	 * 
	 * @param layoutResId
	 *            Layout id of the tab view
	 * @param titleViewId
	 *            id of the title view inside that layout
	 */
	public void setCustomTabView(int layoutResId, int titleViewId) {
		customTabLayoutId = layoutResId;
		customTabTitleId = titleViewId;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the pager content
	 * (number of tabs and tab titles) does not change after this call has been made.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Clearing first means calling this again rebuilds the tabs instead of adding duplicates.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			// This replaces the pager's listener. Outside listeners must go through
			// setOnPageChangeListener to keep getting events.
			viewPager.setOnPageChangeListener(new SlidingTabPageListener());
			PagerAdapter adapter = this.viewPager.getAdapter();
			SlidingTabTouchListener tabTouchListener = new SlidingTabTouchListener();
			// The pager must already have an adapter here.
			for (int i = 0; i < adapter.getCount(); i++) {
				StreamingTextView tv = new StreamingTextView(getContext());
				tv.setId(android.R.id.title);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				// Zero width with weight 1 makes all tabs share the strip width equally.
				tv.setLayoutParams(new TableLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				// 8dp in pixels, e.g. 16 px at density 2.0.
				int padding = (int) (8 * getResources().getDisplayMetrics().density);
				tv.setPadding(0, padding, 0, padding);

				tv.setText(adapter.getPageTitle(i));
				ColorUtil.setTextColor(tv, tabStrip.defaultColors.getBackgroundColor(i));

				// Touching a tab selects its page
				tv.setOnTouchListener(tabTouchListener);

				tabStrip.addView(tv);

			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		// An empty strip or an out-of-range index is ignored.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Example: tab 2 with left 300, offset 0 and minTabWidth 48 scrolls to 252. Tab 0 at
			// rest is not shifted, so it stays at scroll 0.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			if (tabIndex > 0 || positionOffset > 0) {
				targetScrollX -= minTabWidth;
			}

			scrollTo(targetScrollX, 0);
			selectedPosition = tabIndex;
		}
	}

	final class SlidingTabTouchListener implements OnTouchListener {
		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {

			new StringBuilder("Touch=").append(Calendar.getInstance().getTimeInMillis());
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (int i = 0; i < tabStrip.getChildCount(); i++) {
					if (v == tabStrip.getChildAt(i)) {
						// false skips the animation. The click callback runs after the page has
						// already changed.
						viewPager.setCurrentItem(i, false);
						if (tabClickListener != null) {
							tabClickListener.onTabClicked();
						}
						// Always false, so the event is not consumed.
						return false;
					}
				}
				return false;
			}
			return false;
		}
	}

	final class SlidingTabPageListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			int tabStripChildCount = tabStrip.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}

			tabStrip.setScrollPosition(position, positionOffset);

			View selectedTitle = tabStrip.getChildAt(position);
			// Follows the drag as a share of the tab width, e.g. width 200 and offset 0.25 give 50
			// px.
			int extraOffset = (selectedTitle != null) ? (int) (selectedTitle.getWidth() * positionOffset) : 0;
			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			new StringBuilder("View Pager onPageScrollStateChanged=").append(Calendar.getInstance()
					.getTimeInMillis());
			scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public final void onPageSelected(int position) {
			new StringBuilder("View Pager onPageSelected=").append(Calendar.getInstance().getTimeInMillis());
			// Only when idle, such as a tap or setCurrentItem. During a drag, onPageScrolled
			// already moves the strip, and doing it here too would jump ahead.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setScrollPosition(position, 0f);
				scrollToTab(position, 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	public void setListener(TabClickListener listener) {
		this.tabClickListener = listener;
	}

	public interface TabClickListener {
		void onTabClicked();
	}
}
