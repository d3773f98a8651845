/*
 * Lays out and scrolls a grid of adapter views whose first row and first column keep their place.
 * setAdapter or an observer callback rebuilds everything in reloadCells. onMeasure then sizes each
 * cell exactly to its column width and row height, and onLayout and layoutCells position the cells
 * from the shared scroll offsets. Touch drags change those offsets, which clampScroll keeps
 * between zero and the amount the content overflows the view. A drag triggers a direct relayout
 * without a new measure pass.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Table view over a {@link TableAdapter} whose header row (row -1) and first column (column -1)
 * stay in place while the other cells scroll under them: the header row scrolls only sideways,
 * the first column only up and down, and the corner cell (-1, -1) not at all. Column widths and
 * row heights come from the adapter. When the adapter reports a change, every cell is asked for
 * again, with the old views of the same cell type handed back as convert views.
 */
public class StockScreenerTableFixHeader extends ViewGroup {

    private TableAdapter adapter;
    /**
     * Both callbacks rebuild the whole grid, since there is no partial update, so any change costs
     * one getView call per cell.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadCells();
        }

        @Override
        public void onInvalidated() {
            reloadCells();
        }
    };

    /** Widths of columns -1..n-1 and heights of rows -1..m-1, each at index + 1. */
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /** Cells by row + 1, then column + 1. */
    private View[][] cells = new View[0][0];
    /** Cell type of each cell in cells. */
    private int[][] types = new int[0][0];

    /**
     * Pixels the scrolling part is shifted left and up. The header row uses only X and the first
     * column only Y. clampScroll keeps both within zero and the overflow.
     */
    private int scrollOffsetX;
    private int scrollOffsetY;
    /**
     * Last touch position, shared by onInterceptTouchEvent and onTouchEvent so that a drag
     * continues from the point where interception took over.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once a move passes touchSlop; while it is true, onInterceptTouchEvent takes the gesture
     * away from the child cells.
     */
    private boolean dragging;
    private final int touchSlop;

    public StockScreenerTableFixHeader(Context context) {
        this(context, null);
    }

    public StockScreenerTableFixHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregisters from the old adapter before registering with the new one, so only the current
     * adapter can trigger reloads. Scrolling restarts at the top-left corner, and a null adapter
     * leaves the table empty.
     */
    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        reloadCells();
    }

    private void reloadCells() {
        // Old views are grouped by the type they were created with. Each new cell then takes the
        // last remaining view of its own type as convertView, so a view is only reused for a cell
        // of the same type. Views left over are dropped.
        SparseArray<List<View>> recycled = new SparseArray<>();
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                View view = cells[r][c];
                if (view == null) {
                    continue;
                }
                List<View> list = recycled.get(types[r][c]);
                if (list == null) {
                    list = new ArrayList<>();
                    recycled.put(types[r][c], list);
                }
                list.add(view);
            }
        }
        // Children are detached before getView runs, because addViewInLayout refuses a recycled
        // view that still has a parent.
        removeAllViewsInLayout();

        if (adapter == null) {
            widths = new int[0];
            heights = new int[0];
            cells = new View[0][0];
            types = new int[0][0];
            requestLayout();
            invalidate();
            return;
        }

        int rowCount = adapter.getRowCount();
        int columnCount = adapter.getColumnCount();
        // Index 0 holds column -1, the fixed first column; for example, 3 data columns give a
        // widths array of length 4.
        widths = new int[columnCount + 1];
        heights = new int[rowCount + 1];
        for (int c = -1; c < columnCount; c++) {
            widths[c + 1] = adapter.getColumnWidth(c);
        }
        for (int r = -1; r < rowCount; r++) {
            heights[r + 1] = adapter.getRowHeight(r);
        }

        cells = new View[rowCount + 1][columnCount + 1];
        types = new int[rowCount + 1][columnCount + 1];
        for (int r = -1; r < rowCount; r++) {
            for (int c = -1; c < columnCount; c++) {
                int type = adapter.getCellType(r, c);
                List<View> list = recycled.get(type);
                // Taking from the end of the list keeps each removal cheap.
                View convertView = list != null && !list.isEmpty() ? list.remove(list.size() - 1) : null;
                // getView may return the convertView or a new view. Whatever it returns is stored
                // together with the type that was asked for, so types stays in step with cells.
                View view = adapter.getView(r, c, convertView, this);
                cells[r + 1][c + 1] = view;
                types[r + 1][c + 1] = type;
            }
        }
        // Children drawn later lie on top: scrolling cells first, then the first column, the
        // header row and the corner.
        for (int r = 1; r < cells.length; r++) {
            for (int c = 1; c < cells[r].length; c++) {
                addViewInLayout(cells[r][c], -1, generateDefaultLayoutParams(), true);
            }
        }
        for (int r = 1; r < cells.length; r++) {
            addViewInLayout(cells[r][0], -1, generateDefaultLayoutParams(), true);
        }
        // The bound columnCount + 1 equals cells[0].length, so every header cell except the corner
        // is added.
        for (int c = 1; c < columnCount + 1; c++) {
            addViewInLayout(cells[0][c], -1, generateDefaultLayoutParams(), true);
        }
        addViewInLayout(cells[0][0], -1, generateDefaultLayoutParams(), true);

        // The new totals may be smaller than before, so the kept offsets are clamped. getWidth
        // still holds the old size until the next layout, when onLayout clamps again.
        clampScroll();
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Total pixel size of all columns or rows, the fixed ones included.
     */
    private static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the whole table, and resolveSize lets the parent cap it. Every cell
        // is measured at EXACTLY its column width and row height, so the adapter's views cannot
        // size themselves.
        int width = resolveSize(sum(widths), widthMeasureSpec);
        int height = resolveSize(sum(heights), heightMeasureSpec);
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clamped again here because the view's own size may have changed since the last drag.
        clampScroll();
        layoutCells();
    }

    private void layoutCells() {
        int top = 0;
        for (int r = 0; r < cells.length; r++) {
            // The header row stays at y 0 and the other rows move up by scrollOffsetY. For
            // example, with heights {40, 50, 50} and scrollOffsetY 30, row 1 is laid out at y 10
            // and row 2 at y 60, while the header stays at 0 and is drawn over them.
            int y = r == 0 ? 0 : top - scrollOffsetY;
            int left = 0;
            for (int c = 0; c < cells[r].length; c++) {
                // Same rule sideways: the first column stays at x 0 and the other columns shift
                // left by scrollOffsetX.
                int x = c == 0 ? 0 : left - scrollOffsetX;
                cells[r][c].layout(x, y, x + widths[c], y + heights[r]);
                left += widths[c];
            }
            top += heights[r];
        }
    }

    private void clampScroll() {
        // maxX is how much wider the table is than the view. For example, columns totalling 900 in
        // a 600-wide view let scrollOffsetX range from 0 to 300, and a table narrower than the
        // view cannot scroll at all.
        int maxX = Math.max(0, sum(widths) - getWidth());
        int maxY = Math.max(0, sum(heights) - getHeight());
        scrollOffsetX = Math.max(0, Math.min(scrollOffsetX, maxX));
        scrollOffsetY = Math.max(0, Math.min(scrollOffsetY, maxY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move beyond touchSlop from the down point becomes a drag. Smaller moves
                // leave the touch with the cell under the finger.
                if (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework cancel the child's touch and deliver the rest of the
        // gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true claims the gesture when no child took the down event, so that the
                // following moves reach this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset and scrolls the content left; for
                // example, lastX 200 and a new x of 180 add 20.
                scrollOffsetX += (int) (lastX - event.getX());
                scrollOffsetY += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                clampScroll();
                // Only positions change, with no measure pass, because cell sizes stay the same
                // while scrolling.
                layoutCells();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag here; onInterceptTouchEvent also clears it on the next down event.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
