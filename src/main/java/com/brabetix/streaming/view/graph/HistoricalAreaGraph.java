/*
 * Draws a price area chart over a list of PriceLevelEntry records: a line through the scaled
 * prices, a filled area under it, vertical tick marks, date labels below, price labels on the left
 * and a border. setDataPrice and onSizeChanged both run layoutChart, which derives the plot
 * rectangle from the view size and dimension resources and chooses a price step and rounded axis
 * limits. onDraw and its helpers only read those fields. Raw prices are scaled through DecimalUtil
 * with the public decimals field, so decimals needs its value before setDataPrice for the layout
 * and the drawing to agree. refresh swaps in an empty list, sets decimals to 2 and redraws.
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
import com.brabetix.streaming.util.DecimalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoricalAreaGraph extends View {

    private float minValue;
    private float maxValue;
    /**
     * These are the rounded axis limits. valueToY maps leftAxisMin to the baseline and leftAxisMax
     * to the top of the plot.
     */
    private float leftAxisMax;
    private float leftAxisMin;
    private float plotTop;
    private float plotBottom;
    private float plotLeft;
    private float plotRight;
    /**
     * Horizontal pixels per entry, equal to plotWidth divided by the entry count.
     */
    private float stepX;
    private float viewWidth;
    private float viewHeight;
    private float layoutHeight;
    /**
     * Price gap between adjacent left-axis labels, a whole multiple of niceStep's result.
     */
    private float priceStep;
    private float plotHeight;
    private float plotWidth;
    private List<PriceLevelEntry> data;
    private float marginPx;
    /**
     * Number of decimal digits used to scale raw prices and to format labels. Only reset sets it,
     * to 2.
     */
    public int decimals;
    public HistoricalAreaGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HistoricalAreaGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoricalAreaGraph(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();

        viewHeight = getHeight();
        if (data != null) {

            Paint p = new Paint();
            p.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ComponentColorKey.defaultText.toString())));
            p.setTextSize(dpToPx(12));
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

            int days = data.size();
            double daysPerGrid = 8;
            // Limits the chart to about eight date labels. The slot size is ceil(days / 8); for
            // example, 30 days give 4, so labels fall at indices 2, 6, 10 and so on up to 26,
            // starting half a slot in.
            int daysPerGridSlot = (int) Math.ceil(days / daysPerGrid);
            if (daysPerGridSlot == 0) {
                daysPerGridSlot = 1;
            }
            float hoffset = dpToPx(10);
            // The date row sits 10dp below the y of leftAxisMin, which is the chart baseline.
            float y = (float) valueToY(leftAxisMin) + hoffset;

            SimpleDateFormat df = new SimpleDateFormat("d MMM");
            for (int i = daysPerGridSlot / 2; i < days; i += daysPerGridSlot) {
                // kind supplies the day of the month and side the month from 1 to 12. The month is
                // shifted to Calendar's zero-based numbering, and the year is the current one.
                byte day = data.get(i).kind;
                byte month = data.get(i).side;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DATE, day);
                c.set(Calendar.MONTH, month - 1);
                String s = df.format(c.getTime());
                float w = textWidth(s);
                // Centres the label on the entry's x position.
                float x = plotLeft + (i * stepX) - w / 2;
                canvas.drawText(s, x, y, p);
            }
            drawPriceLabels(canvas);
            // The line and the fill start from entry 0, so they need at least one entry.
            if (getData().size() > 0) {
                drawPriceLine(canvas);
                drawAreaFill(canvas);
            }
            drawTickMarks(canvas);
        }

        // When data is null, data.size() throws here, and the border is skipped because the
        // exception is caught.
        try {
            // ------------- Border ------------
            Paint borderPaint = new Paint();
            float strokeWidth = dpToPx(0.6f);
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ThemeColorKey.imageTintColor.toString())));
            // The right border sits at the last entry's x. Because stepX is plotWidth / n, this
            // falls one step short of plotRight; for example, a plotWidth of 300 with 10 entries
            // puts it at plotLeft + 270.
            float right = plotLeft + stepX * (data.size() - 1);

            canvas.drawLine(plotLeft, dpToPx(8), plotLeft, plotHeight + plotTop, borderPaint);
            canvas.drawLine(right, dpToPx(8), right, plotHeight + plotTop, borderPaint);
            canvas.drawLine(plotLeft, plotHeight + plotTop, right, plotHeight + plotTop, borderPaint);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one path from entry 0 through each scaled price, placing entry i at plotLeft + stepX
     * * i.
     */
    private void drawPriceLine(Canvas canvas) {
        Paint newPaint = new Paint();
        float priceLineWidth = dpToPx(1.2f);
        newPaint.setStrokeWidth(priceLineWidth);
        newPaint.setStyle(Paint.Style.STROKE);
        newPaint.setColor(getContext().getResources().getColor(R.color.txt_gain));

        Path priceLine = new Path();
        priceLine.moveTo(plotLeft, valueToY(DecimalUtil.scaledValue(data.get(0).price, decimals)));
        for (int i = 1; i < data.size(); i++) {
            double value = DecimalUtil.scaledValue(data.get(i).price, decimals);
            priceLine.lineTo(plotLeft + stepX * i, valueToY(value));
        }
        canvas.drawPath(priceLine, newPaint);
    }

    /**
     * The shape starts on the baseline at plotLeft, rises to the first price, follows every price
     * and drops back to the baseline under the last entry. The fill closes it along the baseline.
     */
    private void drawAreaFill(Canvas canvas) {
        float valueAxisYPoint = (float) (plotHeight + plotTop);

        Paint paintArea = new Paint();
        paintArea.setStyle(Paint.Style.FILL);
        paintArea.setColor(getContext().getResources().getColor(R.color.chart_gain));

        Path areaPath = new Path();
        areaPath.moveTo(plotLeft, valueAxisYPoint);
        areaPath.lineTo(plotLeft, valueToY(DecimalUtil.scaledValue(data.get(0).price, decimals)));
        for (int i = 1; i < data.size(); i++) {
            double byValue = DecimalUtil.scaledValue(data.get(i).price, decimals);
            areaPath.lineTo(plotLeft + (i * stepX), valueToY(byValue));
        }
        areaPath.lineTo(plotLeft + (stepX * (data.size() - 1)), valueAxisYPoint);
        canvas.drawPath(areaPath, paintArea);
    }

    /**
     * Uses the same slot formula as the date labels, so each tick rises from the baseline to the
     * price line directly above a date label.
     */
    private void drawTickMarks(Canvas canvas) {
        Paint tickMarkPaint = new Paint();
        tickMarkPaint.setStrokeWidth(dpToPx(0.9f));
        tickMarkPaint.setStyle(Paint.Style.STROKE);
        tickMarkPaint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ThemeColorKey.imageTintColor.toString())));

        double maxTicks = 8;
        int days = data.size();
        int daysPerTick = (int) Math.ceil(days / maxTicks);
        if (daysPerTick == 0) {
            daysPerTick = 1;
        }
        Path path = new Path();
        for (int i = daysPerTick / 2; i < days; i += daysPerTick) {
            path.moveTo(plotLeft + (i * stepX), (float) (plotHeight + plotTop));
            double byValue = DecimalUtil.scaledValue(data.get(i).price, decimals);
            path.lineTo(plotLeft + (i * stepX), valueToY(byValue));
            canvas.drawPath(path, tickMarkPaint);
            path.reset();
        }
    }

    /**
     * Labels run from leftAxisMin in steps of priceStep. The count is (leftAxisMax - leftAxisMin)
     * / priceStep, truncated, plus one; for example, limits 147 to 151 with step 1 give 5 labels.
     * Each label's right edge is placed at plotLeft and it is centred on its y.
     */
    private void drawPriceLabels(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ComponentColorKey.defaultText.toString())));
        textPaint.setTextSize(dpToPx(12));
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        int startIndex = 0;
        int maxIndex = (int) ((leftAxisMax - leftAxisMin) / priceStep) + 1;
        for (int i = startIndex; i < maxIndex; i++) {
            double value = leftAxisMin + (i * priceStep);
            String text = DecimalUtil.formatDecimals(value, decimals);
            float y = valueToY(value);
            float w = textWidth(text);
            float h = textHeight(text);
            canvas.drawText(text, plotLeft - w, y + h / 2, textPaint);
        }
    }

    /**
     * Null is ignored. The layout uses the current view size and is redone when the size changes.
     */
    public void setDataPrice(List<PriceLevelEntry> data) {
        if (data != null) {
            this.data = data;
            double dataMax = getMax();
            double dataMin = getMin();
            // A grid line count of 3 caps how many priceStep intervals the data range may span.
            layoutChart((float) dataMax, (float) dataMin, 3);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An empty list gets a layout with zero limits and no grid lines.
        if (data != null) {
            if (data.isEmpty()) {
                layoutChart(0, 0, 0);
            } else {
                layoutChart((float) getMax(), (float) getMin(), 3);
            }
        }
    }

    /**
     * Worked example with max 150, min 148 and gridLineCount 3. niceStep gives 0.5, and a range of
     * 2 spans 4 steps, which is more than 3, so priceStep grows to 1.0 (2 steps). 150 is a
     * multiple of 1, so leftAxisMax becomes 151; 148 is a multiple too, so leftAxisMin becomes
     * 147.
     */
    private void layoutChart(float maxValue, float minValue, int gridLineCount) {
        plotTop = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        plotBottom = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        plotLeft = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_x_pos);
        marginPx = getResources().getDimensionPixelOffset(R.dimen.vol_graph_margin);

        viewWidth = getWidth();
        viewHeight = getHeight();
        layoutHeight = viewHeight;
        plotRight = viewWidth - marginPx;
        // The y-axis label column takes 12% of plotRight; for example, a plotRight of 500 gives
        // plotLeft 60 and plotWidth 440.
        float yAxixWidth = plotRight * 0.12f;
        plotLeft = yAxixWidth;
        plotWidth = plotRight - plotLeft;
        // The plot height leaves room for one text line, measured with "Hp", plus the top and
        // bottom offsets.
        plotHeight = layoutHeight - textHeight("Hp") - plotTop - plotBottom;

        float step = niceStep(maxValue);
        this.maxValue = maxValue;
        this.minValue = minValue;
        // widen a flat range so the axis has some height
        if (this.maxValue - this.minValue < 0.000001) {
            // If the flat value has room for one step below without going negative, the range
            // becomes value - step to value + 3 steps. Otherwise only the top is raised, by 4
            // steps. For example, a flat price of 1.00 uses step 0.01 and becomes 0.99 to 1.03.
            if (this.minValue - step >= 0) {
                this.maxValue += 3 * step;
                this.minValue -= step;
            } else {
                this.maxValue += 4 * step;
            }
        }

        priceStep = step;

        // Grows the step by the base step until the range divided by the step, truncated, is at
        // most gridLineCount.
        while ((int) ((this.maxValue - this.minValue) / priceStep) > gridLineCount) {
            priceStep += step;
        }

        // A maximum that is an exact multiple of the step gets one full step of headroom.
        // Otherwise it is rounded up to the next multiple and one more step is added; for example,
        // 150.5 with step 1 gives 152.
        if (this.maxValue % priceStep == 0) {
            leftAxisMax = (this.maxValue + priceStep);
        } else {
            leftAxisMax = (float) (((Math.ceil(this.maxValue / priceStep)) + 1) * priceStep);
        }

        // A minimum that is an exact multiple of the step is lowered by one step but not below 0.
        // Otherwise it is floored to a multiple of the step.
        if (this.minValue % priceStep == 0) {
            leftAxisMin = (this.minValue - priceStep);
            leftAxisMin = leftAxisMin > 0 ? leftAxisMin : 0;
        } else {
            leftAxisMin = (float) ((Math.floor(this.minValue / priceStep)) * priceStep);
        }

        stepX = plotWidth / data.size();
    }

    public List<PriceLevelEntry> getData() {
        return data;
    }

    /**
     * Maps leftAxisMin to the baseline at plotHeight + plotTop. layoutChart sets plotTop and
     * plotBottom from the same dimension, so axisSize equals plotHeight and leftAxisMax lands at
     * plotTop. For example, with plotTop 20, plotHeight 200 and axis 147 to 151, the value 149
     * maps to 220 - 0.5 * 200 = 120.
     */
    private float valueToY(double value) {
        float axisSize = plotHeight + plotTop - plotBottom;
        float result = (plotHeight + plotTop)
                - (float) ((value - (double) leftAxisMin) / (leftAxisMax - leftAxisMin) * axisSize);
        return result;
    }

    /**
     * Starts from Double.MIN_VALUE, the smallest positive double, so the result is never below it.
     * An empty list returns it unchanged.
     */
    private double getMax() {
        double max = Double.MIN_VALUE;
        for (int i = 0; i < data.size(); i++) {
            double price = DecimalUtil.scaledValue(data.get(i).price, decimals);
            if (price > max) {
                max = price;
            }
        }
        return max;
    }

    /**
     * An empty list returns Double.MAX_VALUE.
     */
    private double getMin() {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < data.size(); i++) {
            double price = DecimalUtil.scaledValue(data.get(i).price, decimals);
            if (price < min) {
                min = price;
            }
        }
        return min;
    }

    /**
     * Returns the pixel height of the text's bounding box at 12dp. It is used to centre labels
     * vertically and to reserve the date row.
     */
    private float textHeight(String text) {
        Paint p = new Paint();
        p.setTextSize(dpToPx(12));
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        float _textHeight = bounds.height();
        return _textHeight;
    }

    /**
     * Returns the bounding-box width plus 3dp, so labels placed at plotLeft - width keep a small
     * gap from the axis.
     */
    private float textWidth(String text) {
        Paint p = new Paint();
        p.setTextSize(dpToPx(12));
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        float _textWidth = bounds.width() + dpToPx(3);
        return _textWidth;
    }

    private float dpToPx(float dp) {
        float px = dp * getResources().getDisplayMetrics().density;
        return px;
    }

    /**
     * Clears the chart to an empty list with 2 decimals and a zero-range layout.
     */
    private void reset() {
        data = new ArrayList<>();
        decimals = 2;
        layoutChart(0, 0, 0);
    }

    public final void refresh() {
        reset();
        invalidate();
    }

    /**
     * "niceStep" choose a good step size for decimal numbers.
     */
    private static float niceStep(float maxValue) {
        // Thresholds are checked in rising order and the first match wins; for example, a maximum
        // of 12.3 gives 0.1 and 150 gives 0.5.
        if (maxValue < 2) {
            return 0.01f;
        } else if (maxValue < 5) {
            return 0.02f;
        } else if (maxValue < 10) {
            return 0.05f;
        } else if (maxValue < 25) {
            return 0.1f;
        } else if (maxValue < 100) {
            return 0.25f;
        } else if (maxValue < 200) {
            return 0.5f;
        } else if (maxValue < 400) {
            return 0.1f;
        } else {
            return 2f;
        }
    }

}
