/*
 * Draws a sliding selection indicator under a row of child tab views and recolors tab texts as the
 * selection moves between tabs. setScrollPosition stores the current tab index and the fractional
 * offset toward the next tab, then invalidates; onDraw reads both to place the indicator and pick
 * colors. Colors arrive as theme color keys from a TabColorizer, either the one in tabTextProvider
 * or the built-in TabTextArrays default, and ThemeManager resolves them to color ints. The
 * textPosition, nextTextPosition, currentText and lastPosition fields record which tabs and keys
 * were last applied, and onDraw checks them before calling ColorUtil.setTextColor.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

class StreamingBSSlidingTabStrip extends LinearLayout {

    /**
     * Height in pixels of the full-width bottom bar: 2dp scaled by display density, so 4 px at
     * density 2.0.
     */
    private final int indicatorHeight;

    private final Paint indicatorPaint;
    private final Paint bottomPaint;

    /**
     * Index of the tab the current scroll starts from, set together with positionOffset by
     * setScrollPosition.
     */
    private int selectedPosition;
    /**
     * Fraction of the way from selectedPosition toward the next tab; onDraw treats exactly 0 as
     * settled and blends between the two tabs for values above 0.
     */
    private float positionOffset;

    /**
     * Colorizer supplied from outside; when it is null, onDraw falls back to defaultProvider.
     */
    StreamingBSSlidingTabLayout.TabColorizer tabTextProvider;
    final TabTextArrays defaultProvider;

    /**
     * Tab indices last recolored during a slide; -1 means none, and onDraw resets both to -1 on
     * any draw that is not mid-slide.
     */
    int textPosition = -1;
    int nextTextPosition = -1;

    String currentText;
    String pendingText;


    /**
     * Tab that got the selected-style color at the last settled draw, so it can be returned to the
     * normal text color once the selection moves.
     */
    int lastPosition = 0;

    private static final String topMenuBgName = ThemeManager.ThemeColorKey.topMenuBg.toString();

    public StreamingBSSlidingTabStrip(Context context) {
        this(context, null);
    }

    public StreamingBSSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout, as a ViewGroup, skips onDraw by default; clearing this flag lets the
        // indicator be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        defaultProvider = new TabTextArrays();
        // Only shortTexts is filled, so getIndicatorColor returns the topMenuBg key for every
        // position.
        defaultProvider.shortTexts = new String[] { topMenuBgName};

        indicatorHeight = (int) (density * 2f);

        bottomPaint = new Paint();
        indicatorPaint = new Paint();
    }

    /**
     * Called as scrolling progresses; invalidate schedules onDraw to repaint with the new position
     * and offset.
     */
    final void setScrollPosition(int position, float offset) {
        selectedPosition = position;
        positionOffset = offset;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final StreamingBSSlidingTabLayout.TabColorizer tabColorizer = tabTextProvider != null ? tabTextProvider : defaultProvider;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // The indicator starts at the selected child's edges and is interpolated toward the
            // next child below.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            ThemeManager themeManager = ThemeManager.getInstance();
            int color = Color.parseColor(themeManager.getColor(tabColorizer.getIndicatorColor(selectedPosition)));

            String dividerColor;
            String textColor;

            // Blend only while partway toward a tab that exists; on the last tab there is nothing
            // to slide to.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = Color.parseColor(ThemeManager.getInstance().getColor(tabColorizer.getIndicatorColor(selectedPosition + 1)));
                // The indicator color jumps rather than fades: past the halfway point, e.g. offset
                // 0.6, it takes the next tab's color.
                if (color != nextColor && positionOffset > 0.5) {
                    color = nextColor;
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of edges, e.g. offset 0.25 with current left 100 and next
                // left 200 gives 0.25*200 + 0.75*100 = 125.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);

                // The outgoing tab keeps its divider color, which onDraw also uses as the selected
                // text color, for the first tenth of the slide, then turns to the normal tab text
                // color.
                if(positionOffset < 0.1) {
                    dividerColor = tabColorizer.getDividerColor(selectedPosition);
                } else {
                    dividerColor = tabColorizer.getTabTextColor(selectedPosition);
                }

                // The incoming tab takes the selected-style color only in the last tenth of the
                // slide.
                if(positionOffset > 0.9){
                    textColor = tabColorizer.getDividerColor(selectedPosition + 1);
                } else {
                    textColor = tabColorizer.getTabTextColor(selectedPosition + 1);
                }

                // The outgoing tab is recolored only when the chosen key or the tab index differs
                // from what was last applied.
                if(dividerColor != currentText || textPosition != selectedPosition) {
                    ColorUtil.setTextColor((TextView) selectedTitle, dividerColor);
                    textPosition = selectedPosition;
                    currentText = dividerColor;
                }

                if(textColor != pendingText || nextTextPosition != selectedPosition + 1) {
                    ColorUtil.setTextColor((TextView) nextTitle, textColor);
                    nextTextPosition = selectedPosition;
                    currentText = dividerColor;
                }

            } else {
                // No slide is in progress, so the bookkeeping is cleared and the next slide
                // recolors both tabs.
                textPosition = -1;
                nextTextPosition = -1;
            }

            indicatorPaint.setColor(color);
            // Both rects use the same color: the indicator spans left to right from the top down
            // to the bar, and the bar fills the bottom indicatorHeight pixels across the full
            // width.
            canvas.drawRect(left, 0, right, height - indicatorHeight, indicatorPaint);
            bottomPaint.setColor(color);
            canvas.drawRect(0, height - indicatorHeight, getWidth(), height, bottomPaint);
        }

         // Once scrolling has settled at offset exactly 0, outside the layout editor, the previous
         // tab gets its normal text color back and the selected tab gets the divider color.
         if(!isInEditMode() && positionOffset == 0) {
             if(lastPosition >= 0) {
                 TextView lastPosTextView = (TextView) getChildAt(lastPosition);
                 if(lastPosTextView != null) {
                     ColorUtil.setTextColor(lastPosTextView, tabColorizer.getTabTextColor(lastPosition));
                 }

                 ColorUtil.setTextColor((TextView) getChildAt(selectedPosition), tabColorizer.getDividerColor(selectedPosition));

                 lastPosition = selectedPosition;
             }
         }

    }

    /**
     * Default colorizer backed by arrays of theme color keys; each getter wraps the position with
     * modulo, so position 5 with 2 keys reads index 1.
     */
    static final class TabTextArrays implements StreamingBSSlidingTabLayout.TabColorizer {
        String[] mainTexts;
        String[] shortTexts;
        String[] longTexts;
        String[] fullTexts;

        @Override
        public final String getIndicatorColor(int position) {
            return shortTexts[position % shortTexts.length];
        }

        @Override
        public final String getDividerColor(int position) {
            return longTexts[position % longTexts.length];
        }

        @Override
        public final String getTabTextColor(int position) {
            return fullTexts[position % fullTexts.length];
        }
    }
}
