/*
 * Draws the tab row's selection indicator and recolors the tab titles as a pager scrolls. The
 * owning layout passes the current page and a fractional offset to setScrollPosition, which
 * triggers a redraw. onDraw then blends the indicator between the selected child and the next one,
 * and picks title colors through a TabColorizer. That colorizer is either a custom one or the
 * built-in TabColors arrays of theme color keys. Indicator keys are resolved through ThemeManager
 * and parsed with Color.parseColor. The last-colored indexes and keys kept in fields let later
 * frames skip reapplying title colors that have not changed.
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

public class StreamingSlidingTabStrip extends LinearLayout {

    /**
     * Theme key used as the only default indicator color until setSelectedIndicatorColors replaces
     * it.
     */
    private static final String topMenuBgKey = ThemeManager.ThemeColorKey.topMenuBg.toString();
    /**
     * Indexes of the left and right titles last recolored during a scroll, with -1 meaning none.
     * They are reset to -1 whenever the pager is settled, so the next scroll recolors both titles.
     */
    int lastLeftIndex = -1;
    int lastRightIndex = -1;
    /**
     * Tab whose title was last given the selected color on a settled draw. It starts at 0, so the
     * first settled draw resets tab 0 to the unselected color before coloring the current tab.
     */
    int lastSelectedIndex = 0;
    /**
     * Color keys last applied to the left and right titles mid-scroll. They are checked together
     * with lastLeftIndex and lastRightIndex.
     */
    String currentText;
    String nextText;
    /**
     * Height in pixels of the bottom bar, which is 2 dp; at density 3.0 that gives 6 px.
     */
    private final int indicatorHeight;

    private final Paint indicatorPaint;
    private final Paint underlinePaint;
    private float positionOffset;
    /**
     * Fallback colorizer. Only its indicator array is set here, so the text arrays must be filled
     * through setTextSelectedColors and setTextUnselectColors before a scroll or a settled draw
     * reads them.
     */
    final TabColors defaultColors;
    private StreamingSlidingTabLayout.TabColorizer customColorizer;
    private int selectedPosition;

    public StreamingSlidingTabStrip(Context context) {
        this(context, null);
    }

    public StreamingSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // default value
        defaultColors = new TabColors();
        defaultColors.indicatorColors = new String[]{topMenuBgKey};

        indicatorHeight = (int) (2 * density);

        indicatorPaint = new Paint();
        underlinePaint = new Paint();
    }

    void setCustomTabColorizer(StreamingSlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Each of the three setters drops any custom colorizer so that the new default arrays take
     * effect, then redraws.
     */
    void setSelectedIndicatorColors(String... colors) {
        customColorizer = null;
        defaultColors.indicatorColors = colors;
        invalidate();
    }

    void setTextSelectedColors(String... colors) {
        customColorizer = null;
        defaultColors.selectedTextColors = colors;
        invalidate();
    }

    void setTextUnselectColors(String... colors) {
        customColorizer = null;
        defaultColors.unselectedTextColors = colors;
        invalidate();
    }

    /**
     * positionOffset is the fraction of the way from position toward position + 1, as the blend in
     * onDraw uses it.
     */
    final void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        final int height = getHeight();

        final int childCount = getChildCount();

        final StreamingSlidingTabLayout.TabColorizer tabColorizer =
                customColorizer != null ? customColorizer : defaultColors;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // getChildAt is used without a bounds check, so selectedPosition must be a valid child
            // index.
            final View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            String color = ThemeManager.getInstance().getColor(tabColorizer.getIndicatorColor(selectedPosition));
            int selectedTitleColor = Color.parseColor(color);

            // The indicator is blended only mid-scroll and when a next tab exists; otherwise it
            // sits under the selected tab alone.
            if (positionOffset > 0.f && selectedPosition < (getChildCount() - 1)) {
                color = ThemeManager.getInstance().getColor(tabColorizer.getIndicatorColor(selectedPosition + 1));
                final int nextColor = Color.parseColor(color);
                // The indicator takes the next tab's color past the halfway point. At offset 0.6
                // it uses the next color; at 0.4 it keeps the current one.
                if (selectedTitleColor != nextColor && positionOffset > 0.5) {
                    selectedTitleColor = nextColor;
                }

                final View nextTitle = getChildAt(selectedPosition + 1);
                // Linear blend of the tab edges. With offset 0.25, a current left of 0 and a next
                // left of 200, left becomes 0.25*200 + 0.75*0 = 50.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset)
                        * right);

                String titleColor;
                String nextTitleColor;
                // The left title keeps the selected color only below 0.1, and the right title gets
                // it only above 0.9. Between those points both titles show the unselected color.
                if (positionOffset < 0.1) {
                    titleColor = tabColorizer.getTextColor(selectedPosition);
                }
                else {
                    titleColor = tabColorizer.getBackgroundColor(selectedPosition);
                }
                if (positionOffset > 0.9) {
                    nextTitleColor = tabColorizer.getTextColor(selectedPosition + 1);
                }
                else {
                    nextTitleColor = tabColorizer.getBackgroundColor(selectedPosition + 1);
                }

                // A title is recolored only when its key or its index differs from what was last
                // applied, so steady frames do not reset its text color.
                if (titleColor != currentText || lastLeftIndex != selectedPosition) {
                    ColorUtil.setTextColor((TextView) selectedTitle, titleColor);
                    lastLeftIndex = selectedPosition;
                    currentText = titleColor;
                }
                if (nextTitleColor != nextText || lastRightIndex != selectedPosition + 1) {
                    ColorUtil.setTextColor((TextView) nextTitle, nextTitleColor);
                    lastRightIndex = selectedPosition + 1;
                    nextText = nextTitleColor;
                }
            }
            else {
                // Not mid-scroll: clearing the cached indexes makes the next scroll reapply both
                // title colors.
                lastLeftIndex = -1;
                lastRightIndex = -1;
            }

            underlinePaint.setColor(selectedTitleColor);
            // The tab area is filled from the top down to the bar. The bar itself spans the full
            // width below it, and both use the indicator color.
            canvas.drawRect(left, 0, right, height - indicatorHeight, underlinePaint);

            indicatorPaint.setColor(selectedTitleColor);
            canvas.drawRect(0, height - indicatorHeight, getWidth(), height, indicatorPaint);
        }

        // When settled at offset exactly 0, outside the layout editor, the previously selected
        // title goes back to the unselected color and the current title gets the selected color.
        if (!isInEditMode() && positionOffset == 0.0f && childCount > 0) {
            if (lastSelectedIndex >= 0) {
                ColorUtil.setTextColor((TextView) getChildAt(lastSelectedIndex),
                                       tabColorizer.getBackgroundColor(lastSelectedIndex));
                ColorUtil.setTextColor((TextView) getChildAt(selectedPosition),
                                       tabColorizer.getTextColor(selectedPosition));
                lastSelectedIndex = selectedPosition;
            }
        }
    }

    /**
     * Default colorizer that cycles through each array by position modulo its length; with two
     * indicator colors, tab 3 uses index 1. An unset or empty array makes the lookup throw.
     */
    static final class TabColors implements StreamingSlidingTabLayout.TabColorizer {

        String[] indicatorColors;
        String[] selectedTextColors;
        String[] unselectedTextColors;

        @Override
        public final String getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final String getTextColor(int position) {
            return selectedTextColors[position % selectedTextColors.length];
        }

        @Override
        public final String getBackgroundColor(int position) {
            return unselectedTextColors[position % unselectedTextColors.length];
        }
    }
}
