/*
 * A linear layout holding the main tab views, which recolors them on every draw from two
 * package-visible fields written by StreamingMainSlidingTabLayout. The page listener there sets
 * selectedPosition and may style the tabs itself. onDraw resets the tab at previousPosition to the
 * normal theme keys, highlights the tab at selectedPosition, and copies selectedPosition into
 * previousPosition.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;

/**
 * Container of the tab views of {@link StreamingMainSlidingTabLayout}; applies the theme colors
 * of the selected and the previously selected tab.
 */
public class StreamingMainSlidingTabStrip extends LinearLayout {
   /**
    * Starts at 0, so the first draw highlights the first tab.
    */
   int selectedPosition;
   /**
    * -1 means no tab has been styled yet.
    */
   int previousPosition = -1;

   public StreamingMainSlidingTabStrip(Context context) {
      this(context, null);
   }

   public StreamingMainSlidingTabStrip(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Without this a LinearLayout skips onDraw, and the colors would never be applied.
      setWillNotDraw(false);
   }

   /**
    * visibilities needs an entry for every child, and each child must contain
    * bottom_icon_badge_new.
    */
   public final void setBadgeVisibilities(int[] visibilities) {
      for (int i = 0; i < getChildCount(); i++) {
         final View tabView = getChildAt(i);
         final ImageView badgeView = (ImageView) tabView.findViewById(R.id.bottom_icon_badge_new);
         badgeView.setVisibility(visibilities[i]);
      }
   }

   @Override
   protected synchronized void onDraw(Canvas canvas) {
      // Reset the last selected tab and highlight the new selected one.
      new StringBuilder("isInEditMode[").append(isInEditMode()).append("]mSelectedPosition[").append(selectedPosition).append("]pSelectedPosition[").append(previousPosition).append("]");
      // Skipped in layout editor preview, where previousPosition also stays unchanged.
      if (!isInEditMode()) {
         if (previousPosition >= 0) {
            View tmp = getChildAt(previousPosition);
            LinearLayout mLastwrapper = (LinearLayout) tmp.findViewById(R.id.bottom_menu_wraper);
            TextView mLastSelectedTextView = (TextView) tmp.findViewById(R.id.bottom_icon_label);
            ColorUtil.setTextColor(mLastSelectedTextView, ThemeManager.ThemeColorKey.tabbarText.toString());
            ColorUtil.setLayoutColor(mLastwrapper, ThemeManager.ThemeColorKey.tabbarBg.toString());
            getChildAt(previousPosition).setSelected(false);
         }

         if (selectedPosition >= 0) {
            View tmp = getChildAt(selectedPosition);
            LinearLayout mSelectedwrapper = (LinearLayout) tmp.findViewById(R.id.bottom_menu_wraper);
            TextView mSelectedTextView = (TextView) tmp.findViewById(R.id.bottom_icon_label);
            ColorUtil.setTextColor(mSelectedTextView, ThemeManager.ThemeColorKey.tabbarTextHilight.toString());
            ColorUtil.setLayoutColor(mSelectedwrapper, ThemeManager.ThemeColorKey.tabbarBgHilight.toString());
            getChildAt(selectedPosition).setSelected(true);
         }

         // After one draw both fields are equal, so later draws just reapply the highlight to the
         // same tab.
         previousPosition = selectedPosition;
      }
   }

}
