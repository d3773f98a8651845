/*
 * Holds the layout and scale state for a volume bar chart. init reads density and dimension
 * offsets, sets sizes and colours, then calls reset, which clears volumeEntries, sets defaults of
 * 10 bars and a volume scale of 10000, measures the label column and calls computeLayout.
 * computeLayout rounds volumeScale up to a nice maximum, centres the label value between it and
 * zero, and divides the width from plotLeft to plotRight into barCount slots less spacing.
 * plotRight is read but not assigned in this class, so it must be set before computeLayout for the
 * bar width to be useful.
 */
package com.brabetix.streaming.view.graph.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.theme.ThemeManager.ThemeColorKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public final class VolumeChart {
    public int barCount;
    public float barWidth;
    public float barWidthStep;
    public int buyColor;
    public int defaultTextColor;
    private float density;
    public int imageTintColor;
    public boolean initialized;
    public float labelCenter;
    public float maxVolume;
    public float barSpacing;
    public float plotBottom;
    public float plotLeft;
    public float plotRight;
    public float plotTop;
    public float textSize;
    public float strokeWidth;
    public float offsetRight;
    public float spacing;
    public long volumeOffset;
    public List<DataPoint> volumeEntries;
    public float volumeMin;
    public long volumeScale;
    public float offsetLeft;
    public float yAxisWidth;
    public int accentColor;
    public float graphTopY;
    public float graphY;
    public long refreshInterval;

    public final void init(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.offsetLeft = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_left);
        this.offsetRight = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_right);
        this.graphY = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_vol_graph_Y_pos);
        this.graphTopY = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_vol_graph_Y_pos);
        this.yAxisWidth = 80.0f;
        this.spacing = 1.0f;
        this.textSize = 12.0f;
        loadColors();
        this.strokeWidth = 1.5f;
        this.refreshInterval = 2;
        reset();
    }

    public final void loadColors() {
        this.defaultTextColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        // Buy and accent colours come from app resources through the shared context, not from
        // ThemeManager.
        this.buyColor = AppContextHolder.getInstance().context.getResources().getColor(R.color.txt_buy);
        this.accentColor = AppContextHolder.getInstance().context.getResources().getColor(R.color.streaming_blue);
        this.imageTintColor = Color.parseColor(ThemeManager.getInstance().getColor(ThemeColorKey.imageTintColor.toString()));
    }

    public final void reset() {
        this.initialized = true;
        this.volumeEntries = new ArrayList();
        this.barCount = 10;
        this.volumeScale = 10000;
        this.volumeOffset = 0;
        // Replaces the 80 set in init with the measured width of an eight-character label plus
        // padding.
        this.yAxisWidth = measureTextWidth("00000.00");
        computeLayout();
    }

    public final void computeLayout() {
        // With the default scale 10000, maxVolume becomes 25000 and labelCenter becomes 12500.
        this.maxVolume = roundToNiceStep(this.volumeScale);
        this.volumeMin = 0.0f;
        this.labelCenter = (this.maxVolume + this.volumeMin) / 2.0f;
        this.plotLeft = this.offsetLeft + this.yAxisWidth;
        // The pixel width is truncated to int and divided by the int barCount, so the division
        // truncates too. Width 305 gives 30, and then 29 after spacing. A barCount of 0 would
        // throw ArithmeticException.
        this.barWidthStep = ((int) (this.plotRight - this.plotLeft)) / this.barCount;
        this.barWidthStep -= this.spacing;
    }

    // Rounds up to 2.5, 5 or 10 times a power of ten; -1 when the value does not fit.
    private static float roundToNiceStep(float maxSeen) {
        // Values with magnitude up to 0.01 use exponent 0. Otherwise the exponent is the floor of
        // the absolute log10: 10000 gives 4, so the fraction is 1.0 and the result is 2.5 * 10^4.
        double niceMinimum = Math.abs(maxSeen) > 0.01d ? (float) Math.floor(Math.abs(Math.log10(maxSeen))) : 0.0f;
        float fraction = maxSeen / ((float) Math.pow(10.0d, niceMinimum));
        System.out.println(new StringBuilder("Vol Chart Sth: ").append(fraction).toString());
        if (fraction <= 2.5f) {
            return ((float) Math.pow(10.0d, niceMinimum)) * 2.5f;
        }
        if (fraction <= 5.0f) {
            return ((float) Math.pow(10.0d, niceMinimum)) * 5.0f;
        }
        if (fraction <= 10.0f) {
            return ((float) Math.pow(10.0d, niceMinimum)) * 10.0f;
        }
        Log.e("Sum Error", "Sth Error");
        return -1.0f;
    }

    public final float measureTextWidth(String text) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.density * 12.0f);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return ((float) bounds.width()) + (this.density * 3.0f);
    }
}
