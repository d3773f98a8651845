/*
 * Holds the layout, colour and scale state for an intraday price chart, and derives the y-axis
 * range and plot rectangle from a list of IntradayChart series. init or initCompact must run
 * first. Each reads density and dimension offsets from resources, fixes text and stroke sizes,
 * picks a chart type, loads theme colours and seeds entries with the fixed timeline through
 * updateEntries. updateEntries stores a series at a position in entries and then calls
 * computeRange, which recomputes the min and max values, price step, grid step, axis bounds and
 * plot rectangle. computeRange reads chartWidth and chartHeight, which this class never assigns,
 * so a caller must set them for the plot rectangle to be meaningful. reset rebuilds entries from
 * the timeline alone.
 */
package com.brabetix.streaming.view.graph.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.IntradayChartData;
import com.brabetix.streaming.enumerator.OrderFlags;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.theme.ThemeManager.ThemeColorKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

public final class PriceChart {
    public int chartType;
    /**
     * Series shown by the chart. Index 0 seeds the range, totalCount and priceStep in
     * computeRange, and updateEntries can grow the list to reach the position it writes.
     */
    public List<IntradayChart> entries;
    private float density;
    /**
     * Spacing between grid lines. It is a whole multiple of priceStep, grown in computeRange until
     * the value range spans at most gridDivisions steps.
     */
    public float gridStep;
    public double maxValue;
    public double minValue;
    public boolean loading;
    /**
     * Number of decimals used to format the max value. updateEntries sets it to 2 once more than
     * one existing slot is counted, and otherwise to the new series' priceDigit.
     */
    public int precision;
    /**
     * Starts as the first entry's spread scaled by its priceDigit. computeRange sets it to -1 when
     * a hidden entry has a smaller step, and any value below 1e-8 is replaced by a step picked
     * from maxValue.
     */
    public double priceStep;
    public float layoutYPos;
    public float topOffset;
    /**
     * Top of the y axis: maxValue rounded up to the next gridStep multiple, or one step above
     * maxValue when it already sits on a multiple.
     */
    public double yAxisMax;
    /**
     * Bottom of the y axis: minValue rounded down to a gridStep multiple, with special handling
     * when it already sits on one (see computeRange).
     */
    public double yAxisMin;
    /**
     * Plot rectangle fields, written together at the end of computeRange and only when totalCount
     * > 0.
     */
    public float plotHeight;
    public float plotLeft;
    public float plotTop;
    public float plotWidth;
    public int[] gradientColors;
    public int[] gradientFillColors;
    /**
     * Placeholder shader with a zero-length gradient of two transparent colours, so the field is
     * non-null before any real gradient is built.
     */
    public Shader gradientShader;
    public int labelColor;
    public int tintColor;
    /**
     * valueCount of the first entry. computeRange only derives the step, grid and axis bounds when
     * this is above 0.
     */
    public int totalCount;
    public int unchangedColor;
    public int gainerColor;
    public int loserColor;
    public float chartHeight;
    public float chartWidth;
    public float titleTextSize;
    public float strokeWidth;
    public float xAxisHeight;
    public float yAxisWidth;
    public float axisStrokeWidth;
    public int labelTextColor;
    public float offsetLeft;
    public float offsetRight;
    public float valueTextSize;
    public int textColor;
    /**
     * Upper bound on the number of gridStep intervals between minValue and maxValue.
     */
    public int gridDivisions;
    public int gridColor;
    public int borderColor;
    public float gridStrokeWidth;
    public int secondaryTintColor;

    /**
     * Full-size setup. The order matters: chartType is set before loadColors because loadColors
     * picks labelColor by chart type, and updateEntries comes last because computeRange needs
     * density, offsets and gridDivisions.
     */
    public final void init(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.offsetLeft = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_left);
        this.offsetRight = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_right);
        this.layoutYPos = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        this.topOffset = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_top_y_pos);
        // Provisional width only. computeRange overwrites yAxisWidth and xAxisHeight from measured
        // text, and the updateEntries call below reaches computeRange because the timeline is
        // non-empty.
        this.yAxisWidth = 80.0f;
        this.xAxisHeight = 30.0f;
        this.titleTextSize = 12.0f;
        this.valueTextSize = 12.0f;
        this.gridDivisions = 3;
        this.chartType = OrderFlags.FLAG_NONE;
        loadColors();
        this.gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, 0.0f, new int[]{0, 0}, null, Shader.TileMode.CLAMP);
        this.strokeWidth = 1.5f;
        this.gridStrokeWidth = 1.5f;
        this.axisStrokeWidth = 1.0f;
        // On the first call entries is still null, so updateEntries creates the list and leaves
        // the 161-slot timeline as the only entry.
        updateEntries(buildTimeline(), 0);
    }

    /**
     * Compact variant of init. It differs in the provisional yAxisWidth of 40 and in chartType
     * FLAG_THREE, which makes loadColors use the defaultText colour for labels and computeRange
     * measure the shorter "000.00" label width.
     */
    public final void initCompact(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.offsetLeft = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_left);
        this.offsetRight = context.getResources().getDimensionPixelOffset(R.dimen.chart_offset_right);
        this.layoutYPos = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        this.topOffset = context.getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_top_y_pos);
        this.yAxisWidth = 40.0f;
        this.xAxisHeight = 30.0f;
        this.titleTextSize = 12.0f;
        this.valueTextSize = 12.0f;
        this.gridDivisions = 3;
        this.chartType = OrderFlags.FLAG_THREE;
        loadColors();
        this.gradientShader = new LinearGradient(0.0f, 0.0f, 0.0f, 0.0f, new int[]{0, 0}, null, Shader.TileMode.CLAMP);
        this.strokeWidth = 1.5f;
        this.gridStrokeWidth = 1.5f;
        this.axisStrokeWidth = 1.0f;
        updateEntries(buildTimeline(), 0);
    }

    /**
     * Returns the index of the entry with the highest high. It returns 0 for an empty or
     * single-entry list, and the strict comparison keeps the first index on ties: highs [5, 9, 9]
     * give 1. It expects entries to be non-null, as it is after init.
     */
    public final int findMaxIndex() {
        if (this.entries.size() < 2) {
            return 0;
        }
        int maxIndex = 0;
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).high > this.entries.get(maxIndex).high) {
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * Reads every colour from ThemeManager. The string colours go through Color.parseColor, which
     * throws IllegalArgumentException for text it cannot parse, while gainer and loser come back
     * as ints already. It must run after chartType is set, because labelColor depends on it.
     */
    public final void loadColors() {
        this.textColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        this.labelTextColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        this.unchangedColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.unchange.toString()));
        this.gridColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        this.tintColor = Color.parseColor(ThemeManager.getInstance().getColor(ThemeColorKey.imageTintColor.toString()));
        this.secondaryTintColor = Color.parseColor(ThemeManager.getInstance().getColor(ThemeColorKey.imageTintColor.toString()));
        // The compact type labels with the default text colour, and every other type uses the
        // unchanged colour.
        if (this.chartType == OrderFlags.FLAG_THREE) {
            this.labelColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        } else {
            this.labelColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.unchange.toString()));
        }
        this.borderColor = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.defaultText.toString()));
        // Both gradient arrays use the same pair of theme keys, series first and underlying
        // second.
        this.gradientColors = new int[2];
        this.gradientColors[0] = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.series.toString()));
        this.gradientColors[1] = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.underlying.toString()));
        this.gradientFillColors = new int[2];
        this.gradientFillColors[0] = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.series.toString()));
        this.gradientFillColors[1] = Color.parseColor(ThemeManager.getInstance().getColor(ComponentColorKey.underlying.toString()));
        this.gainerColor = ThemeManager.getInstance().getComponentColor(ComponentColorKey.gainer);
        this.loserColor = ThemeManager.getInstance().getComponentColor(ComponentColorKey.loser);
    }

    /**
     * Builds a fixed 161-slot timeline labelled from 09:30 to 17:30, with text labels "10" to "17"
     * on the hour slots. init and reset both start from this series. It also clears loading.
     */
    private IntradayChart buildTimeline() {
        IntradayChart response = new IntradayChart();
        List<IntradayChartData> datas = new ArrayList();
        // Only the first slot passes 1 as its first argument, and the rest pass 3. The hour slots,
        // plus 12:30 and 17:30, pass true and carry the hour as label text.
        datas.add(new IntradayChartData(1, true, "", "09:30"));
        datas.add(new IntradayChartData(3, false, "", "09:33"));
        datas.add(new IntradayChartData(3, false, "", "09:36"));
        datas.add(new IntradayChartData(3, false, "", "09:39"));
        datas.add(new IntradayChartData(3, false, "", "09:42"));
        datas.add(new IntradayChartData(3, false, "", "09:45"));
        datas.add(new IntradayChartData(3, false, "", "09:48"));
        datas.add(new IntradayChartData(3, false, "", "09:51"));
        datas.add(new IntradayChartData(3, false, "", "09:54"));
        datas.add(new IntradayChartData(3, false, "", "09:57"));
        datas.add(new IntradayChartData(3, true, "10", "10:00"));
        datas.add(new IntradayChartData(3, false, "", "10:03"));
        datas.add(new IntradayChartData(3, false, "", "10:06"));
        datas.add(new IntradayChartData(3, false, "", "10:09"));
        datas.add(new IntradayChartData(3, false, "", "10:12"));
        datas.add(new IntradayChartData(3, false, "", "10:15"));
        datas.add(new IntradayChartData(3, false, "", "10:18"));
        datas.add(new IntradayChartData(3, false, "", "10:21"));
        datas.add(new IntradayChartData(3, false, "", "10:24"));
        datas.add(new IntradayChartData(3, false, "", "10:27"));
        datas.add(new IntradayChartData(3, false, "", "10:30"));
        datas.add(new IntradayChartData(3, false, "", "10:33"));
        datas.add(new IntradayChartData(3, false, "", "10:36"));
        datas.add(new IntradayChartData(3, false, "", "10:39"));
        datas.add(new IntradayChartData(3, false, "", "10:42"));
        datas.add(new IntradayChartData(3, false, "", "10:45"));
        datas.add(new IntradayChartData(3, false, "", "10:48"));
        datas.add(new IntradayChartData(3, false, "", "10:51"));
        datas.add(new IntradayChartData(3, false, "", "10:54"));
        datas.add(new IntradayChartData(3, false, "", "10:57"));
        datas.add(new IntradayChartData(3, true, "11", "11:00"));
        datas.add(new IntradayChartData(3, false, "", "11:03"));
        datas.add(new IntradayChartData(3, false, "", "11:06"));
        datas.add(new IntradayChartData(3, false, "", "11:09"));
        datas.add(new IntradayChartData(3, false, "", "11:12"));
        datas.add(new IntradayChartData(3, false, "", "11:15"));
        datas.add(new IntradayChartData(3, false, "", "11:18"));
        datas.add(new IntradayChartData(3, false, "", "11:21"));
        datas.add(new IntradayChartData(3, false, "", "11:24"));
        datas.add(new IntradayChartData(3, false, "", "11:27"));
        datas.add(new IntradayChartData(3, false, "", "11:30"));
        datas.add(new IntradayChartData(3, false, "", "11:33"));
        datas.add(new IntradayChartData(3, false, "", "11:36"));
        datas.add(new IntradayChartData(3, false, "", "11:39"));
        datas.add(new IntradayChartData(3, false, "", "11:42"));
        datas.add(new IntradayChartData(3, false, "", "11:45"));
        datas.add(new IntradayChartData(3, false, "", "11:48"));
        datas.add(new IntradayChartData(3, false, "", "11:51"));
        datas.add(new IntradayChartData(3, false, "", "11:54"));
        datas.add(new IntradayChartData(3, false, "", "11:57"));
        datas.add(new IntradayChartData(3, true, "12", "12:00"));
        datas.add(new IntradayChartData(3, false, "", "12:03"));
        datas.add(new IntradayChartData(3, false, "", "12:06"));
        datas.add(new IntradayChartData(3, false, "", "12:09"));
        datas.add(new IntradayChartData(3, false, "", "12:12"));
        datas.add(new IntradayChartData(3, false, "", "12:15"));
        datas.add(new IntradayChartData(3, false, "", "12:18"));
        datas.add(new IntradayChartData(3, false, "", "12:21"));
        datas.add(new IntradayChartData(3, false, "", "12:24"));
        datas.add(new IntradayChartData(3, false, "", "12:27"));
        datas.add(new IntradayChartData(3, true, "", "12:30"));
        datas.add(new IntradayChartData(3, false, "", "12:33"));
        datas.add(new IntradayChartData(3, false, "", "12:36"));
        datas.add(new IntradayChartData(3, false, "", "12:39"));
        datas.add(new IntradayChartData(3, false, "", "12:42"));
        datas.add(new IntradayChartData(3, false, "", "12:45"));
        datas.add(new IntradayChartData(3, false, "", "12:48"));
        datas.add(new IntradayChartData(3, false, "", "12:51"));
        datas.add(new IntradayChartData(3, false, "", "12:54"));
        datas.add(new IntradayChartData(3, false, "", "12:57"));
        datas.add(new IntradayChartData(3, true, "13", "13:00"));
        datas.add(new IntradayChartData(3, false, "", "13:03"));
        datas.add(new IntradayChartData(3, false, "", "13:06"));
        datas.add(new IntradayChartData(3, false, "", "13:09"));
        datas.add(new IntradayChartData(3, false, "", "13:12"));
        datas.add(new IntradayChartData(3, false, "", "13:15"));
        datas.add(new IntradayChartData(3, false, "", "13:18"));
        datas.add(new IntradayChartData(3, false, "", "13:21"));
        datas.add(new IntradayChartData(3, false, "", "13:24"));
        datas.add(new IntradayChartData(3, false, "", "13:27"));
        datas.add(new IntradayChartData(3, false, "", "13:30"));
        datas.add(new IntradayChartData(3, false, "", "13:33"));
        datas.add(new IntradayChartData(3, false, "", "13:36"));
        datas.add(new IntradayChartData(3, false, "", "13:39"));
        datas.add(new IntradayChartData(3, false, "", "13:42"));
        datas.add(new IntradayChartData(3, false, "", "13:45"));
        datas.add(new IntradayChartData(3, false, "", "13:48"));
        datas.add(new IntradayChartData(3, false, "", "13:51"));
        datas.add(new IntradayChartData(3, false, "", "13:54"));
        datas.add(new IntradayChartData(3, false, "", "13:57"));
        datas.add(new IntradayChartData(3, true, "14", "14:00"));
        datas.add(new IntradayChartData(3, false, "", "14:03"));
        datas.add(new IntradayChartData(3, false, "", "14:06"));
        datas.add(new IntradayChartData(3, false, "", "14:09"));
        datas.add(new IntradayChartData(3, false, "", "14:12"));
        datas.add(new IntradayChartData(3, false, "", "14:15"));
        datas.add(new IntradayChartData(3, false, "", "14:18"));
        datas.add(new IntradayChartData(3, false, "", "14:21"));
        datas.add(new IntradayChartData(3, false, "", "14:24"));
        datas.add(new IntradayChartData(3, false, "", "14:27"));
        datas.add(new IntradayChartData(3, false, "", "14:30"));
        datas.add(new IntradayChartData(3, false, "", "14:33"));
        datas.add(new IntradayChartData(3, false, "", "14:36"));
        datas.add(new IntradayChartData(3, false, "", "14:39"));
        datas.add(new IntradayChartData(3, false, "", "14:42"));
        datas.add(new IntradayChartData(3, false, "", "14:45"));
        datas.add(new IntradayChartData(3, false, "", "14:48"));
        datas.add(new IntradayChartData(3, false, "", "14:51"));
        datas.add(new IntradayChartData(3, false, "", "14:54"));
        datas.add(new IntradayChartData(3, false, "", "14:57"));
        datas.add(new IntradayChartData(3, true, "15", "15:00"));
        datas.add(new IntradayChartData(3, false, "", "15:03"));
        datas.add(new IntradayChartData(3, false, "", "15:06"));
        datas.add(new IntradayChartData(3, false, "", "15:09"));
        datas.add(new IntradayChartData(3, false, "", "15:12"));
        datas.add(new IntradayChartData(3, false, "", "15:15"));
        datas.add(new IntradayChartData(3, false, "", "15:18"));
        datas.add(new IntradayChartData(3, false, "", "15:21"));
        datas.add(new IntradayChartData(3, false, "", "15:24"));
        datas.add(new IntradayChartData(3, false, "", "15:27"));
        datas.add(new IntradayChartData(3, false, "", "15:30"));
        datas.add(new IntradayChartData(3, false, "", "15:33"));
        datas.add(new IntradayChartData(3, false, "", "15:36"));
        datas.add(new IntradayChartData(3, false, "", "15:39"));
        datas.add(new IntradayChartData(3, false, "", "15:42"));
        datas.add(new IntradayChartData(3, false, "", "15:45"));
        datas.add(new IntradayChartData(3, false, "", "15:48"));
        datas.add(new IntradayChartData(3, false, "", "15:51"));
        datas.add(new IntradayChartData(3, false, "", "15:54"));
        datas.add(new IntradayChartData(3, false, "", "15:57"));
        datas.add(new IntradayChartData(3, true, "16", "16:00"));
        datas.add(new IntradayChartData(3, false, "", "16:03"));
        datas.add(new IntradayChartData(3, false, "", "16:06"));
        datas.add(new IntradayChartData(3, false, "", "16:09"));
        datas.add(new IntradayChartData(3, false, "", "16:12"));
        datas.add(new IntradayChartData(3, false, "", "16:15"));
        datas.add(new IntradayChartData(3, false, "", "16:18"));
        datas.add(new IntradayChartData(3, false, "", "16:21"));
        datas.add(new IntradayChartData(3, false, "", "16:24"));
        datas.add(new IntradayChartData(3, false, "", "16:27"));
        datas.add(new IntradayChartData(3, false, "", "16:30"));
        datas.add(new IntradayChartData(3, false, "", "16:33"));
        datas.add(new IntradayChartData(3, false, "", "16:36"));
        datas.add(new IntradayChartData(3, false, "", "16:39"));
        datas.add(new IntradayChartData(3, false, "", "16:42"));
        datas.add(new IntradayChartData(3, false, "", "16:45"));
        datas.add(new IntradayChartData(3, false, "", "16:48"));
        datas.add(new IntradayChartData(3, false, "", "16:51"));
        datas.add(new IntradayChartData(3, false, "", "16:54"));
        datas.add(new IntradayChartData(3, false, "", "16:57"));
        datas.add(new IntradayChartData(3, true, "17", "17:00"));
        datas.add(new IntradayChartData(3, false, "", "17:03"));
        datas.add(new IntradayChartData(3, false, "", "17:06"));
        datas.add(new IntradayChartData(3, false, "", "17:09"));
        datas.add(new IntradayChartData(3, false, "", "17:12"));
        datas.add(new IntradayChartData(3, false, "", "17:15"));
        datas.add(new IntradayChartData(3, false, "", "17:18"));
        datas.add(new IntradayChartData(3, false, "", "17:21"));
        datas.add(new IntradayChartData(3, false, "", "17:24"));
        datas.add(new IntradayChartData(3, false, "", "17:27"));
        datas.add(new IntradayChartData(3, true, "", "17:30"));
        // valueCount matches the list size, 161, so updateEntries accepts the series and
        // computeRange sees totalCount > 0 and lays out the axis.
        response.valueList.addAll(datas);
        response.valueCount = datas.size();
        // spread and priceDigit feed the priceStep that computeRange derives from the first entry.
        response.spread = 1;
        response.priceDigit = 2;
        // Marked visible, so computeRange uses only this entry's seed values and never widens min
        // and max from it again.
        response.visible = true;
        this.loading = false;
        return response;
    }

    /**
     * Writes data into slot pos, first padding entries so the slot exists. It ignores null data or
     * data with valueCount 0. For every index up to pos: an existing slot that is hidden or has
     * the same valueCount is counted, an existing slot with a different valueCount causes a
     * visible clone of data to be appended at the end, and a missing slot is filled by appending a
     * visible clone. Slot pos is then replaced by data itself, not by a clone. Example: empty
     * list, pos 0, one clone appended, then it is replaced by data, giving [data] with count 0.
     */
    public final void updateEntries(IntradayChart data, int pos) {
        if (data != null && data.valueCount != 0) {
            if (this.entries == null) {
                this.entries = new ArrayList();
            }
            int cacheSize = this.entries.size();
            int count = 0;
            for (int i = 0; i <= pos; i++) {
                if (i < cacheSize) {
                    IntradayChart oldData = this.entries.get(i);
                    // count decides precision below, so only slots that are hidden or already
                    // match the incoming size add to it.
                    if (!oldData.visible || oldData.valueCount == data.valueCount) {
                        count++;
                    } else {
                        // If clone throws, the trace is printed and nothing is appended. The list
                        // can then be shorter than pos + 1, and the remove below throws
                        // IndexOutOfBoundsException.
                        try {
                            IntradayChart clone = (IntradayChart) data.clone();
                            clone.visible = true;
                            this.entries.add(clone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        IntradayChart clone2 = (IntradayChart) data.clone();
                        clone2.visible = true;
                        this.entries.add(clone2);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Remove then insert at the same index replaces slot pos and keeps the list length
            // unchanged.
            this.entries.remove(pos);
            this.entries.add(pos, data);
            // Example: with two matching earlier slots count is 2, so precision is 2. With none
            // counted, it takes data.priceDigit.
            this.precision = count > 1 ? 2 : (int) data.priceDigit;
            computeRange();
        }
    }

    /**
     * Recomputes the value range, price step, grid step, axis bounds and plot rectangle from
     * entries. It does nothing when entries is null or empty. Min and max start from the first
     * entry and are widened only by entries whose visible flag is false. When totalCount is 0,
     * only the seeds, xAxisHeight and yAxisWidth are updated, and the previous axis fields remain.
     */
    public final void computeRange() {
        if (this.entries != null && this.entries.size() != 0) {
            double value;
            IntradayChart first = this.entries.get(0);
            this.maxValue = DecimalUtil.scaledValue(first.high, 2);
            this.minValue = DecimalUtil.scaledValue(first.low, 2);
            this.totalCount = first.valueCount;
            this.priceStep = DecimalUtil.scaledValue(first.spread, first.priceDigit);
            for (int i = 0; i < this.entries.size(); i++) {
                IntradayChart item = this.entries.get(i);
                if (!item.visible) {
                    value = DecimalUtil.scaledValue(item.low, 2);
                    // Keeps the smaller of the running minimum and this entry's low. The block
                    // below keeps the larger high.
                    if (this.minValue < value) {
                        value = this.minValue;
                    }
                    this.minValue = value;
                    value = DecimalUtil.scaledValue(item.high, 2);
                    if (this.maxValue > value) {
                        value = this.maxValue;
                    }
                    this.maxValue = value;
                    // Entries with differing steps: fall back to a step chosen from the price level below
                    if (this.priceStep - DecimalUtil.scaledValue(item.spread, item.priceDigit) > 1.0E-6d) {
                        this.priceStep = -1.0d;
                    }
                }
            }
            // Height of a two-digit label at 12 density-scaled pixels, with 20% extra.
            this.xAxisHeight = measureTextHeight("10");
            String maxValueText = DecimalUtil.formatDecimals(this.maxValue, this.precision);
            if (this.chartType == 1) {
                maxValueText = new StringBuilder(String.valueOf(maxValueText)).append("%").toString();
            }
            // Width of the widest expected price label: six characters for the compact type and
            // eight otherwise, plus 3 dp of padding.
            if (this.chartType == OrderFlags.FLAG_THREE) {
                this.yAxisWidth = measureTextWidth("000.00");
            } else {
                this.yAxisWidth = measureTextWidth("00000.00");
            }
            setChartType(this.chartType);
            if (this.totalCount > 0) {
                // Fallback step table keyed by maxValue: 1.5 gives 0.01, 7 gives 0.05, 150 gives
                // 0.5 and 500 gives 2.0. A value from 200 up to just under 400 matches no branch
                // and keeps the initial 0.1.
                if (this.priceStep < 1.0E-8d) {
                    double step = 0.1d;
                    if (this.maxValue < 2.0d) {
                        step = 0.01d;
                    } else if (this.maxValue < 5.0d) {
                        step = 0.02d;
                    } else if (this.maxValue < 10.0d) {
                        step = 0.05d;
                    } else if (this.maxValue < 25.0d) {
                        step = 0.1d;
                    } else if (this.maxValue < 100.0d) {
                        step = 0.25d;
                    } else if (this.maxValue < 200.0d) {
                        step = 0.5d;
                    } else if (!(this.maxValue < 400.0d)) {
                        step = 2.0d;
                    }
                    this.priceStep = step;
                }
                // Flat range: widen it so the chart has some height
                if (this.maxValue - this.minValue < 1.0E-6d) {
                    if (this.minValue - this.priceStep >= 0.0d) {
                        this.maxValue += 3.0d * this.priceStep;
                        this.minValue -= this.priceStep;
                    } else {
                        this.maxValue += 4.0d * this.priceStep;
                    }
                }
                // Grows the grid step one priceStep at a time until the truncated count of steps
                // fits gridDivisions. Example: range 9.75 to 10.75 with step 0.25 gives 4 steps,
                // which is over 3, so the grid step becomes 0.5 with 2 steps. priceStep is
                // positive here because smaller values were replaced above, so the loop ends.
                this.gridStep = (float) this.priceStep;
                while (((int) ((this.maxValue - this.minValue) / this.gridStep)) > this.gridDivisions) {
                    this.gridStep = (float) (this.priceStep + this.gridStep);
                }
                // Example: max 10.75 with grid 0.5 is not a multiple, so ceil(21.5) * 0.5 = 11.0.
                // Max 10 is a multiple, so it gets one step of headroom: 10.5.
                if (this.maxValue % this.gridStep == 0.0d) {
                    this.yAxisMax = this.maxValue + this.gridStep;
                } else {
                    this.yAxisMax = (float) (Math.ceil(this.maxValue / this.gridStep) * this.gridStep);
                }
                // An exact multiple drops one step, except when min equals the step itself, which
                // gives 0. Min 0.5 with grid 0.5 gives 0, and min 0 gives -0.5. Otherwise min
                // rounds down: 9.75 gives floor(19.5) * 0.5 = 9.5.
                if (this.minValue % this.gridStep == 0.0d) {
                    if (Math.abs(this.minValue - this.gridStep) > 0.0d) {
                        this.yAxisMin = this.minValue - this.gridStep;
                    } else {
                        this.yAxisMin = 0.0d;
                    }
                } else {
                    this.yAxisMin = (float) (Math.floor(this.minValue / this.gridStep) * this.gridStep);
                }
                // The plot starts right of the left offset plus the label column. Its width is
                // chartWidth less the right offset, and its height is chartHeight less layoutYPos
                // and the x-axis label height.
                this.plotLeft = this.offsetLeft + this.yAxisWidth;
                this.plotWidth = this.chartWidth - this.offsetRight;
                this.plotTop = this.topOffset;
                this.plotHeight = this.chartHeight - (this.layoutYPos + this.xAxisHeight);
            }
        }
    }

    public final void setChartType(int type) {
        this.chartType = type;
        if (type != OrderFlags.FLAG_NONE && type != OrderFlags.FLAG_TWO) {
            int flag = OrderFlags.FLAG_ONE;
        }
    }

    /**
     * Measures at a fixed 12 density-scaled pixels. Example: density 2 gives a 24 px paint, and
     * the bound height is scaled by 1.2.
     */
    private float measureTextHeight(String text) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.density * 12.0f);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return ((float) bounds.height()) * 1.2f;
    }

    /**
     * Replaces entries with a fresh list holding only the timeline. No earlier slot is counted, so
     * updateEntries sets precision to the timeline's priceDigit, and computeRange then runs on
     * that single entry.
     */
    public final void reset() {
        this.loading = false;
        IntradayChart timeline = buildTimeline();
        this.precision = 2;
        this.entries = new ArrayList();
        updateEntries(timeline, 0);
    }

    /**
     * Bound width plus 3 dp of padding. At density 2 the text is measured at 24 px and 6 px is
     * added.
     */
    private float measureTextWidth(String text) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.density * 12.0f);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return ((float) bounds.width()) + (this.density * 3.0f);
    }
}
