/*
 * Draws one vertical bar per entry in priceLevels, with the bar height taken from buyVol and the
 * color set by isPositivePLRate, over a value axis that starts at 0 and has five steps, plus scale
 * labels, per-bar labels and a title. The constructors that take attributes read them and call
 * layoutChart, which sets the vertical scale and the plot box; layoutColumns recomputes only the
 * column geometry from a left padding. onDraw draws bars, axes, scale labels and bar labels in
 * that order, or calls drawNoData while priceLevels is null. Every vertical position is shifted
 * down by two title heights, leaving a band above the plot for the title.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brabetix.r2d2.message.TradeVolumeByPriceMessage;
import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.mymenu.dca.model.ChartPercentWinModel;
import com.brabetix.streaming.tns.R;

public class PercentWinChart extends VolumeByPriceChart {

    private static final String TAG = "PercentWinChart";
    /**
     * Screen width minus 25 dp, assigned only in readAttributes; layoutChart falls back to it
     * while the view width is still 0. The one-argument constructor never calls readAttributes, so
     * there it stays 0.
     */
    private float baseWidth;
    final String unit = "";
    final String title = "Probability Rate";

    public PercentWinChart(Context context) {
        super(context);
    }

    public PercentWinChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PercentWinChart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only index 1 of the AreaGraph styleable is handled, stored in boolAttribute, and any other
     * index is ignored. It then seeds viewWidth from the screen width and runs a first layout with
     * a maximum of 0, so a scale exists before any data is set.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray arr = context.getResources().obtainAttributes(attrs,
                StreamingResources.Styleables.AreaGraph);
        final int n = arr.getIndexCount();

        for (int i = 0; i < n; ++i) {
            final int attr = arr.getIndex(i);
            switch (attr) {
                case 1:
                    boolAttribute = arr.getBoolean(attr, false);
                    break;
            }
        }
        // The TypedArray is pooled, so it is recycled only after the last read.
        arr.recycle();
        viewWidth = baseWidth = getContext().getResources().getDisplayMetrics().widthPixels
                - dpToPx(25.0F);
        viewHeight = literalHeight(attrs);
        layoutChart(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repaints after every layout pass so that drawing uses the new bounds.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a null list counts as no data; an empty list takes this branch and draws axes and
        // labels with no bars.
        if(priceLevels != null) {
            drawVolumeBars(canvas);
            drawVerticalAxis(canvas);
            drawHorizontalAxis(canvas);
            drawScaleLabels(canvas);
            drawPriceLabels(canvas);
        } else {
            drawNoData(canvas);
        }
    }

    /**
     * Right-hand gap left beside the plot: a text width measured at size 8 plus 8 dp. Both layout
     * paths subtract it from graphWidth.
     */
    private int clearData() {
        return (int) (textWidth("", 8.0F) + dpToPx(8));
    }

    /**
     * Title text height at size 10 plus 8 dp; twice this value is the band above the plot that
     * valueToY, the bars, the axis and the labels all add.
     */
    private int getTitleHeight() {
        return (int) (textHeight(title , 10f) + dpToPx(8));
    }

    @Override
    protected final void drawPriceLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText));
        paint.setTextSize(dpToPx(8));
        paint.setAntiAlias(true);
        paint.setTypeface(this.typeface);

        // The baseline sits at graphHeight plus two title heights, and each label is placed below
        // it by its own height measured at size 16.
        float y2 = this.graphHeight;
        int count = this.priceLevels.size();

        for (int i = 0; i < count; i++) {
            if(i==3){
                labelSpacing += labelSpacing;
            }
            if(i==6){
                labelSpacing += labelSpacing;
            }
            String label = ((ChartPercentWinModel) this.priceLevels.get(i)).label;
            if (label != null) {
                int textWidth = (int) this.textWidth(label, 8.0F);
                int textHeight = (int) this.textHeight(label, 16.0F);
                // Centers the label in slot i, which matches the bar center because rowSpacing
                // equals rowHeight after layout. With leftMargin 40, rowHeight 50 and a 20 px
                // label, slot 2 gives 40 + 25 + 100 - 10 = 155.
                canvas.drawText(label, leftMargin + this.rowHeight / 2 + this.rowHeight * i - textWidth / 2, y2 + textHeight + getTitleHeight()*2, paint);
            }
        }
    }

    @Override
    protected final void drawVolumeBars(Canvas canvas) {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Half of the slot width that the bar leaves free, which centers each bar in its slot; for
        // example, rowSpacing 50 and barWidth 45 leave 2.5 px on each side.
        float spaceBetweenBars = (this.rowSpacing - this.barWidth) / 2;
        int size = this.priceLevels.size();

        int top = getTitleHeight()*2;
        for (int i = 0; i < size; i++) {
            float x1 = this.leftMargin + i * this.rowSpacing + spaceBetweenBars;
            float x2 = this.leftMargin + i * this.rowSpacing + spaceBetweenBars + this.barWidth;
            // Bar bottom, the same y that valueToY returns for 0.
            float y2bg = this.graphHeight + top;

            ChartPercentWinModel priceLevel = (ChartPercentWinModel) this.priceLevels.get(i);

            setBarColor(paint, priceLevel);

            // Bar height comes from buyVol through valueToY; entries with zero or negative volume
            // draw nothing but still keep their slot.
            long volume = priceLevel.buyVol;
            float y1 = this.valueToY(volume);
            if (volume > 0) {
                float y2 = y2bg;
                canvas.drawRect(x1, y1, x2, y2, paint);
            }
        }

    }

    /**
     * Looks up the gainer or loser color from the current theme on every call, so each bar follows
     * the active theme.
     */
    private static void setBarColor(Paint paint, ChartPercentWinModel priceLevel) {
        if (priceLevel.isPositivePLRate) {
            paint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.gainer));
        } else {
            paint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.loser));
        }
    }

    @Override
    protected final void layoutColumns(float paddingLeft) {

        this.leftMargin = paddingLeft + 3;

        this.graphWidth = (float) this.viewWidth - this.leftMargin - this.rightMargin - clearData();

        int size = 1;
        if (this.priceLevels != null) {
            size = this.priceLevels.size();
        }
        // A null or empty list counts as one slot, so the division below never divides by zero.
        if (size == 0) {
            size = 1;
        }
        this.rowHeight = this.graphWidth / size;

        // Example: graphWidth 400 with 8 entries gives rowHeight 50 and barWidth 70; since 8 × 70
        // = 560 exceeds 400, barWidth becomes 50 - 5 = 45.
        if (size > 10) {
            this.barWidth = 50.0F;
        } else if (size > 5) {
            this.barWidth = 70.0F;
        } else {
            this.barWidth = 90.0F;
        }
        if (barWidth * size > graphWidth) {
            barWidth = rowHeight - 5;
        }
        // A rowHeight below 5 px makes rowHeight - 5 negative; the bar is then drawn 1 px wide.
        if (this.barWidth < 0f) {
            this.barWidth = 1f;
        }

        this.rowSpacing = this.rowHeight;
    }


    @Override
    public final void layoutChart(long max) {

        Resources res = this.getResources();

        // The shared paint is used for the axis lines; both axis methods replace its color with
        // the theme tint before drawing.
        paint.setColor(this.getResources().getColor(R.color.txt));
        paint.setStrokeWidth(2);
        this.valueStep = this.computeStep(max);
        this.maxValue = 5L * this.valueStep;
        this.minValue = 0;
        this.topOffset = res.getDimensionPixelOffset(R.dimen.volume_by_price_layout_y_pos);
        this.indexSumY = res.getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        this.leftMargin = res.getDimensionPixelOffset(R.dimen.volume_by_price_layout_x_pos);
        this.rightMargin = 0;
        this.bottomOffset = res.getDimensionPixelOffset(R.dimen.bottom_offsetY);

        if (viewWidth == 0) viewWidth = getWidth();
        if (viewHeight == 0) viewHeight = getHeight();

        if (viewWidth == 0) { // not measured yet: fall back to the screen-based width
            this.graphWidth = baseWidth - this.leftMargin - this.rightMargin - clearData();
            // Without a measured width, the height comes from the area_graph_height dimension
            // instead of the view height.
            this.graphHeight = res.getDimensionPixelOffset(R.dimen.area_graph_height) - (float) this.topOffset * 2 - getTitleHeight()*2;
        } else {
            // Once the view is measured, the left margin becomes 10% of its width and replaces the
            // dimension read above; a 1000 px view gets 100 px.
            this.leftMargin = this.viewWidth * 0.1f;
            this.graphWidth = (float) this.viewWidth - this.leftMargin - this.rightMargin - clearData();
            this.graphHeight = (float) this.viewHeight - (float) this.topOffset * 2 - getTitleHeight()*2;
        }

        this.gridStep = this.graphHeight / 5.0F;
        int size = 1;
        if (this.priceLevels != null) {
            size = this.priceLevels.size();
        }
        if (size == 0) {
            size = 1;
        }
        this.rowHeight = this.graphWidth / size;
        // Only two tiers here, against three in layoutColumns.
        if (size > 5) {
            this.barWidth = 50.0F;
        } else {
            this.barWidth = 70.0F;
        }
        if (barWidth * size > graphWidth) {
            barWidth = rowHeight - 5;
        }
        if (this.barWidth < 0f) {
            this.barWidth = 1f;
        }

        this.rowSpacing = this.rowHeight;
    }

    @Override
    protected final void drawHorizontalAxis(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText));
        textPaint.setTextSize(dpToPx(10));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(this.typeface);
        paint.setColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.imageTintColor));

        // The horizontal axis lies on the value-0 line, which is the bar baseline, and spans the
        // full plot width.
        float y = this.valueToY(0);
        float x1 =  this.leftMargin;
        float x2 =  this.graphWidth + this.leftMargin;
        canvas.drawLine(x1, y, x2, y, paint);
        canvas.drawText("", this.graphWidth + this.leftMargin, y, textPaint);

    }

    @Override
    protected final void drawVerticalAxis(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText));

        textPaint.setTextSize(dpToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(this.typeface);
        paint.setColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.imageTintColor));
        float xAxis = leftMargin;
        float startYAxis = graphHeight  + getTitleHeight()*2;
        // Runs from the baseline up to axisEndY, the y of the top scale label as last stored by
        // drawScaleLabels. onDraw calls this method first, so it uses the value stored during the
        // previous draw.
        canvas.drawLine(xAxis, startYAxis, xAxis, this.axisEndY, paint);

        // The title is drawn at x 0, one title height above the top of the axis.
        canvas.drawText(title, 0, axisEndY - getTitleHeight() , textPaint);
    }

    @Override
    protected final float valueToY(long value) {
        // Values are scaled to 98% and rounded up before mapping. Example: with maxValue 500,
        // minValue 0, graphHeight 300 and topOffset 20, the value 500 becomes 490 and maps to 300
        // - 490/500 × 280 = 25.6 plus two title heights; the value 0 maps to 300 plus two title
        // heights, the baseline.
        long valueStepping = (long) Math.ceil(value * 0.98d);
        return graphHeight - (valueStepping - this.minValue) / (float) (this.maxValue - this.minValue) * (this.graphHeight - (float) this.topOffset) + getTitleHeight()*2;
    }

    @Override
    protected final void drawScaleLabels(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText));
        textPaint.setTextSize(dpToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(this.typeface);


        // With minValue 0 and maxValue set to five steps by layoutChart, this gives 6 labels, from
        // 0 up to maxValue.
        int count = (int) ((this.maxValue - this.minValue)/ this.valueStep) + 1;
        updateUnit(count*this.valueStep);
        for (int i = 0; i < count; i = i + 1) {
            String text = formatValue(this.valueStep * i);
            float labelWidth = this.textWidth(text, this.labelTextSize);
            float labelHeight = this.textHeight(text, this.labelHeightTextSize);
            // Each label overwrites axisEndY, so after the loop it holds the y of the top label,
            // which drawVerticalAxis reads.
            axisEndY = this.valueToY(this.valueStep * i);
            float y = axisEndY + labelHeight / 2;

            // Right-aligns each label 3 px left of the axis; adding half its height centers it on
            // its grid line.
            canvas.drawText(text, this.leftMargin - labelWidth - 3, y, textPaint);
        }
    }

    @Override
    public void setData(TradeVolumeByPriceMessage data) {
        super.setData(data);
    }
}
