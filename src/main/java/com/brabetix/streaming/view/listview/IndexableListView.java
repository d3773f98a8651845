/*
 * Draws a section-letter bar over the right edge of a ListView and turns touches on it into jumps.
 * The sections come from the adapter only when it implements SectionIndexer; otherwise the bar
 * neither draws nor takes touches. dispatchDraw paints one letter per equal-height cell after the
 * list's own children. onTouchEvent uses the same cell math to pick a section, and the indexing
 * flag links a touch that starts on the bar to the drags that follow.
 */
package com.brabetix.streaming.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list with an alphabet bar down its right edge, drawn from the adapter's sections. Touching or
 * dragging on the bar jumps to the first row of the section under the finger. The bar shows while
 * the list scrolls, or always when setAlwaysShowBar(true).
 */
public class IndexableListView extends ListView {

    /**
     * Converted to pixels with the screen density on each use; the same width sets both the
     * letters' column and the touch area.
     */
    private static final float BAR_WIDTH_DP = 20f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexAlphabetShow = true;
    /**
     * When false, the bar only draws during a drag on it or while fast scroll is enabled.
     */
    private boolean alwaysShowBar = false;
    /**
     * True from a touch-down inside the bar until that gesture ends; it keeps a drag that leaves
     * the bar still driving the jump.
     */
    private boolean indexing = false;

    public IndexableListView(Context context) {
        super(context);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled density makes the letters 11sp, so they follow the user's font-size setting.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public final void setIndexAlphabetShow(boolean show) {
        this.indexAlphabetShow = show;
        invalidate();
    }

    public final void setAlwaysShowBar(boolean always) {
        this.alwaysShowBar = always;
        invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            // A null sections array is treated like no sections, so the bar stays hidden instead
            // of failing.
            return sections != null ? sections : new Object[0];
        }
        return new Object[0];
    }

    private float barWidth() {
        return BAR_WIDTH_DP * getResources().getDisplayMetrics().density;
    }

    private boolean barVisible() {
        return indexAlphabetShow && sections().length > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the letters sit on top of the rows.
        if (!barVisible() || !(alwaysShowBar || indexing || isFastScrollEnabled())) {
            return;
        }
        Object[] sections = sections();
        // Each section gets an equal slice of the full height, and each letter's baseline sits
        // three quarters down its slice; for example, a 520 px list with 26 sections gives 20 px
        // cells, with the first baseline at 15 px.
        float cellHeight = (float) getHeight() / sections.length;
        // The letters are centred in the bar's column at the right edge.
        float x = getWidth() - barWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, cellHeight * i + cellHeight * 0.75f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (barVisible()) {
            // Only a touch-down inside the bar column starts indexing; touches elsewhere go to
            // normal list handling.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - barWidth()) {
                indexing = true;
            }
            if (indexing) {
                jumpToSectionAt(ev.getY());
                // The release or cancel position still causes a jump before indexing ends.
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    indexing = false;
                }
                invalidate();
                // Consuming the event keeps the list from scrolling or clicking under the finger
                // while indexing.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void jumpToSectionAt(float y) {
        Object[] sections = sections();
        // Uses the same cell height as drawing; with 20 px cells, y = 45 gives section 2. The
        // clamp keeps drags above or below the list on the first or last section.
        int section = (int) (y / ((float) getHeight() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        // Adapter positions exclude header views, so the header count is added to reach the right
        // list row.
        setSelection(position + getHeaderViewsCount());
    }
}
