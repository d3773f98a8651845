/*
 * Draws a volume bar chart with one bar per PriceLevelEntry, sized by its amount, on an axis that
 * starts at zero. The chart has left labels and horizontal grid lines. setData finds the largest
 * amount, splits the range from zero to it into two steps, and derives the plot rectangle and bar
 * slot width from the current view size. onSizeChanged reruns setData with the new size. onDraw
 * draws the grid, the labels and the bars, and then the grid again, while bars alternate between
 * two colors.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.brabetix.r2d2.message.PriceLevelEntry;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoricalVolumeGraph extends View {
    private float minValue;
    private float maxValue;
    /**
     * Set to half the maximum, so labels and grid lines sit at 0, half and the full maximum.
     */
    private float valueStep;
    private float topOffset;

    private float layoutHeight;
    private int viewWidth;
    private int viewHeight;

    private float plotTop;
    private float plotBottom;
    private float plotLeft;
    private float rightEdge;
    private float plotWidth;

    private float barWidth;
    /**
     * Horizontal pixels given to each entry, equal to plotWidth divided by the entry count.
     */
    private float barSlot;
    private float yStep;

    private float marginPx;

    private List<PriceLevelEntry> data;

    public HistoricalVolumeGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HistoricalVolumeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoricalVolumeGraph(Context context) {
        super(context);
    }

    /**
     * The size is stored before setData runs because setData reads viewWidth and viewHeight. A
     * null or empty list is not laid out.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (data != null && data.size() > 0) {
            setData(data);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        drawGrid(canvas);

        if (data != null) {
            if (data.size() > 0) {
                Paint yAxisTextPaint = new Paint();
                yAxisTextPaint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ComponentColorKey.defaultText.toString())));
                yAxisTextPaint.setTextSize(dpToPx(12));
                yAxisTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                int startIndex = 0;
                // (max - 0) / (max / 2) + 1 gives three labels.
                int maxIndex = (int) ((maxValue - minValue) / valueStep) + 1;
                for (int i = startIndex; i < maxIndex; i++) {
                    float value = i * valueStep;
                    String text;
                    String unit;
                    DecimalFormat df = new DecimalFormat("#,##0");
                    // Values above 10,000,000 are shown in millions with "M", and values above
                    // 10000 in thousands with "K". For example, 15000000 becomes "15M", 50000
                    // becomes "50K", 8000 becomes "8,000", and zero becomes "0".
                    if (value > 10000000) {
                        text = df.format(value / 1000000f);
                        unit = "M";
                        text += unit;
                    } else if (value > 10000) {
                        text = df.format(value / 1000f);
                        unit = "K";
                        text += unit;
                    } else if (value > 0) {
                        text = df.format(value);
                    } else {
                        text = "0";
                    }

                    float y = valueToY(i * (long) valueStep);
                    float w;
                    Paint p = new Paint();
                    p.setTextSize(dpToPx(12));
                    Rect bounds = new Rect();
                    p.getTextBounds(text, 0, text.length(), bounds);
                    float _textWidth = bounds.width() + dpToPx(3);
                    w = _textWidth;
                    float h;
                    p = new Paint();
                    p.setTextSize(dpToPx(12));
                    bounds = new Rect();
                    p.getTextBounds(text, 0, text.length(), bounds);
                    float _textHeight = bounds.height();
                    h = _textHeight;
                    // The text is left-aligned at plotLeft - w, and w includes 3dp of padding, so
                    // the label ends 3dp left of the plot. It is centred vertically on its grid
                    // line.
                    canvas.drawText(text, plotLeft - w, y + h / 2, yAxisTextPaint);
                }
            }

            drawBars(canvas);
            // The grid is drawn a second time after the bars, so its lines show on top of them.
            drawGrid(canvas);
        }

    }

    /**
     * Draws one horizontal line per value step across the plot, from plotLeft to plotLeft +
     * plotWidth.
     */
    private void drawGrid(Canvas canvas) {
        // ------------- Draw Grids ------------
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ThemeColorKey.imageTintColor.toString())));
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);

        int startIndex = 0;
        int maxIndex = (int) ((maxValue - minValue) / valueStep) + 1;
        Path gridPath = new Path();
        for (int i = startIndex; i < maxIndex; i++) {
            float lx;
            float rx;
            float y;
            lx = plotLeft;
            y = valueToY(i * (long) valueStep);
            rx = plotWidth + plotLeft;
            gridPath.moveTo(lx, y);
            gridPath.lineTo(rx, y);
            canvas.drawPath(gridPath, gridPaint);
            gridPath.reset();
        }
    }

    private void drawBars(Canvas canvas) {
        Paint barPaint = new Paint();
        barPaint.setColor(getResources().getColor(R.color.chart_ice));
        barPaint.setStyle(Paint.Style.FILL);
        // Bar colors alternate, starting with txt_buy for bar 0, then streaming_blue, and so on.
        boolean red = true;
        for (int i = 0; i < data.size(); i++) {
            if (red) {
                barPaint.setColor(getResources().getColor(R.color.txt_buy));
            } else {
                barPaint.setColor(getResources().getColor(R.color.streaming_blue));
            }

            red = !red;

            long totalBid = data.get(i).amount;
            float lx;
            float ty;
            float rx;
            float by;

            // Bar i fills its slot minus one pixel on the right, leaving a 1px gap between bars.
            // For example, with plotLeft 60 and barSlot 20, bar 0 spans 60 to 79. Every bar rises
            // from plotBottom, the zero line.
            lx = plotLeft + (i * barSlot);
            by = plotBottom;
            ty = valueToY(totalBid);

            rx = plotLeft + ((i + 1) * barSlot) - 1;

            canvas.drawRect(lx, ty, rx, by, barPaint);
        }
    }

    /**
     * data must be non-null and non-empty with a positive maximum. Otherwise the bar width and
     * value step become infinite or NaN. The layout uses the current view size and is redone when
     * the size changes.
     */
    public void setData(List<PriceLevelEntry> data) {
        this.data = data;

        // find max volume
        long maxVolume = Long.MIN_VALUE;

        // An empty list leaves maxVolume at Long.MIN_VALUE, which is why the method requires a
        // non-empty list.
        for (int i = 0; i < data.size(); i++) {
            long volume = data.get(i).amount;
            if (volume > maxVolume) {
                maxVolume = volume;
            }
        }

        maxValue = maxVolume;
        minValue = 0;
        // topOffset and plotTop come from the same dimension, so the plot height below subtracts
        // it twice.
        topOffset = getResources().getDimensionPixelOffset(R.dimen.index_sum_vol_graph_Y_pos);
        plotTop = getResources().getDimensionPixelOffset(R.dimen.index_sum_vol_graph_Y_pos);
        plotLeft = getResources().getDimensionPixelOffset(R.dimen.index_sum_vol_graph_x_pos);
        marginPx = getResources().getDimensionPixelOffset(R.dimen.vol_graph_margin);

        layoutHeight = viewHeight;
        rightEdge = viewWidth - marginPx;
        // The label column takes 12% of the right edge, and the plot fills the rest up to
        // rightEdge.
        float yAxisWidth = rightEdge * 0.12f;
        plotLeft = yAxisWidth;
        plotWidth = rightEdge - plotLeft;
        float plotHeight = layoutHeight - plotTop - topOffset;
        // plotBottom is the view height minus twice the y-position dimension; for example, a
        // height of 300 with a 20px dimension gives plotTop 20 and plotBottom 260.
        plotBottom = plotHeight;

        // The axis gets two steps; for example, a maximum of 80000 gives a step of 40000 and
        // levels 0, 40K and 80K.
        valueStep = (maxValue - minValue) / 2;
        yStep = (plotBottom - plotTop - topOffset) / (int) ((maxValue - minValue) / valueStep);
        barWidth = plotWidth / this.data.size();
        barSlot = plotWidth / this.data.size();
    }

    // for testing
    public void setTestData(int numEntries) {
        List<PriceLevelEntry> volumes = new ArrayList<PriceLevelEntry>();
        for (int i = 0; i < numEntries; i++) {
            PriceLevelEntry en = new PriceLevelEntry();
            en.amount = (long) (Math.random() * 100000);
            volumes.add(en);
        }
        setData(volumes);
    }

    /**
     * Maps 0 to plotBottom and maxValue to plotTop. For example, with plotTop 20, plotBottom 260
     * and a maximum of 80000, a volume of 40000 maps to 260 - 0.5 * 240 = 140.
     */
    private float valueToY(long volume) {
        float axisSize = plotBottom - plotTop;
        float result = plotBottom
                - (float) (((long) volume - minValue) / (maxValue - minValue) * axisSize);
        return result;
    }

    private float dpToPx(float dp) {
        float px = dp * getResources().getDisplayMetrics().density;
        return px;
    }

    /**
     * Empties the data but keeps the previous scale and layout, so the next draw shows only grid
     * lines at the old levels.
     */
    private void reset() {
        data = new ArrayList<>();
    }

    public final void refresh() {
        reset();
        invalidate();
    }


}
