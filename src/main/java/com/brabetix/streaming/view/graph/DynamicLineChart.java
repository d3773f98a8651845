/*
 * Renders intraday price charts held in a PriceChart model as a custom Android view. Each onDraw
 * pushes the view size into the model, lets it compute its range and colors, then draws axis
 * labels, filled areas or gradients, series lines, previous-close reference lines, a grid and a
 * base line straight onto the canvas. Data arrives through the set...ChartData methods, which load
 * one or two IntradayChart series into model slots 0 and 1 and may set the model's chartType,
 * while XML attributes set the view's own chartStyle and chartType. The model's chartType picks
 * which layers onDraw draws, and the view's chartType picks colors and a few layer details. All
 * geometry goes through valueToY and indexToX, which map prices and point indices into the plot
 * rectangle bounded by plotLeft, plotTop, plotWidth (right edge) and plotHeight (bottom edge).
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.IntradayChartData;
import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.enumerator.OrderFlags;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.view.graph.chart.PriceChart;

import java.util.List;

/**
 * Every draw builds fresh Paint and Path objects and keeps no bitmap cache, so each redraw
 * recomputes all geometry from the model.
 */
public class DynamicLineChart extends View {

    /**
     * Model shared with all drawing helpers: it holds the series entries, axis range, plot bounds,
     * colors and its own chartType, and onDraw refreshes it before drawing.
     */
    public PriceChart chartModel;
    /**
     * Settings source read in drawBaseLine, whose priceMode is copied into chartStyle on each
     * draw.
     */
    SettingManager theme;
    /**
     * Stroke color for series lines when the view's chartType is FLAG_THREE; it stays 0, a fully
     * transparent ARGB value, until setBackTestColor is called.
     */
    private int backTestColor;
    /**
     * Area style used under the FLAG_NONE model type: 1 fills a solid area under series 0, 2 fills
     * a gradient against previous close, and other values draw no area.
     */
    protected int chartStyle = 0;
    /**
     * View-level type from the XML attribute, distinct from chartModel.chartType; it picks line,
     * label and dash colors, suppresses the FLAG_NONE area fill when it is FLAG_THREE, and selects
     * the compact model init.
     */
    protected int chartType = 0;
    public float dataScale;

    /**
     * Code-only construction skips attribute parsing, so chartStyle and chartType keep their field
     * defaults and the model gets the regular init.
     */
    public DynamicLineChart(Context context) {
        super(context);
        initChart(context);
    }

    public DynamicLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
        // Attributes are applied after initChart so the model already exists when applyAttributes
        // re-initialises and configures it.
        applyAttributes(context, attrs);
    }

    public DynamicLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart(context);
        applyAttributes(context, attrs);
    }


    /**
     * Binds the session settings and builds a new model; chartType still holds its field default
     * here because attributes are read later.
     */
    private void initChart(Context context) {
        theme = UserSession.getInstance().settingManager;
        this.chartModel = new PriceChart();
        if(chartType == OrderFlags.FLAG_THREE){
            this.chartModel.initCompact(context);
        }else {
            this.chartModel.init(context);
        }
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // Load attributes
        Resources resources = context.getResources();
        // Indices from getIndex are positions within the DynamicLineChart styleable array, hence
        // the literal cases 0 and 1.
        TypedArray array = resources.obtainAttributes(attributeSet, StreamingResources.Styleables.DynamicLineChart);
        final int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0: // chart style attribute
                    chartStyle = array.getInt(attr, 0);
                    break;
                case 1: // chart type attribute
                    chartType = array.getInt(attr, 0);
                    break;
                default:
                    // Nothing.
            }
        }
        // Recycled once both values are read; the TypedArray must not be used after this.
        array.recycle();
        // Repeats the compact init now that the attribute value is known, since initChart ran
        // before chartType was read.
        if (chartType == OrderFlags.FLAG_THREE) {
            this.chartModel.initCompact(context);
        }
        this.chartModel.setChartType(chartType);
    }

    /**
     * Loads one series into slot 0 without changing the model's chartType; loading is set so
     * onDraw also draws the axis labels. Drawing happens on the next onDraw.
     */
    public void setSingleSymbolChartData(IntradayChart indexEntry) {
        chartModel.loading = true;
        chartModel.updateEntries(indexEntry, 0);
    }

    /**
     * Loads two series into slots 0 and 1 under the current model chartType; with FLAG_ONE both
     * get their own area, line, dashed previous-close line and label.
     */
    public void setSingleSymbolChartData(IntradayChart indexEntry, IntradayChart stockEntry) {
        chartModel.loading = true;
        chartModel.updateEntries(indexEntry, 0);
        chartModel.updateEntries(stockEntry, 1);
    }

    /**
     * Switches the model to FLAG_TWO, where y labels get a percent sign and each series gets a
     * dashed line at value 0 instead of at previous close.
     */
    public void setPercentChartData(IntradayChart indexEntry, IntradayChart stockEntry) {
        chartModel.chartType = OrderFlags.FLAG_TWO;
        chartModel.loading = true;
        chartModel.updateEntries(indexEntry, 0);
        chartModel.updateEntries(stockEntry, 1);
    }

    /**
     * Switches the model to FLAG_ONE with a single series; the second-series branch in onDraw only
     * runs when the model holds more than one entry.
     */
    public void setPriceChartData(IntradayChart chart1) {
        chartModel.chartType = OrderFlags.FLAG_ONE;
        chartModel.loading = true;
        chartModel.updateEntries(chart1, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Compute data
        chartModel.chartWidth = getWidth();
        chartModel.chartHeight = getHeight();
        // Size is stored before computeRange and loadColors run, and all three run on every frame
        // before any helper reads the model.
        chartModel.computeRange();
        chartModel.loadColors();


        // Nothing, not even the base line, is drawn while the entries list is null or empty.
        if (chartModel.entries != null && chartModel.entries.size() > 0) {
            // Draw labels
            if (chartModel.loading) {
                // Create paint object
                Paint labelPaint = new Paint();
                labelPaint.setColor(chartModel.borderColor);
                labelPaint.setTextSize(dpToPx(12));
                labelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

                // Draw x labels
                List<IntradayChartData> values = chartModel.entries.get(0).valueList;
                // X labels come only from series 0; each non-empty labelStr is centred on its
                // point's x and placed 16dp below the plot bottom.
                for (int i = 0; i < values.size(); i++) {

                    String labelStr = values.get(i).labelStr;

                    if (labelStr != null && labelStr.length() != 0) {
                        float labelWidth = measureTextWidth(labelStr);
                        canvas.drawText(labelStr,
                                indexToX(i) - labelWidth / 2,
                                chartModel.plotHeight + dpToPx(16),
                                labelPaint);
                    }
                }


                // Draw y labels
                drawYLabels(canvas);
            }

            // Layer choice follows the model's chartType, set by the data setters, while the
            // nested test uses the view's attribute chartType.
            if (chartModel.chartType == OrderFlags.FLAG_NONE) {
                // With the view in FLAG_THREE no area is filled under FLAG_NONE, whatever
                // chartStyle holds.
                if(chartType != OrderFlags.FLAG_THREE){
                    if (chartStyle == 1) {
                        drawSeriesArea(canvas, 0);
                    } else if (chartStyle == 2) {
                        drawGradientArea(canvas);
                    }
                }

                // The line is drawn after the area so it sits on top of the fill.
                drawSeriesLine(canvas, 0);

                drawDashedLine(canvas, 0);
                drawSeriesLabel(canvas, 0);
            } else if (chartModel.chartType == OrderFlags.FLAG_ONE) {
                // Series 0 layers are drawn before series 1, so series 1's translucent area and
                // line paint over series 0 where they overlap.
                drawSeriesArea(canvas, 0);
                drawSeriesLine(canvas, 0);

                drawDashedLine(canvas, 0);
                drawSeriesLabel(canvas, 0);

                if (chartModel.entries.size() > 1) {
                    drawSeriesArea(canvas, 1);
                    drawSeriesLine(canvas, 1);

                    drawDashedLine(canvas, 1);
                    drawSeriesLabel(canvas, 1);
                }
            } else if (chartModel.chartType == OrderFlags.FLAG_TWO) {
                drawSeriesArea(canvas, 0);
                drawSeriesLine(canvas, 0);
                // A zero line replaces the previous-close line because this type labels the y axis
                // in percent.
                drawZeroLine(canvas, 0);

                if (chartModel.entries.size() > 1) {
                    drawSeriesArea(canvas, 1);
                    drawSeriesLine(canvas, 1);
                    drawZeroLine(canvas, 1);
                }
            } else if (chartModel.chartType == OrderFlags.FLAG_THREE) {
                // The grid goes down first so the label and series line are painted over it; this
                // type uses no area fill.
                drawGrid(canvas);
                drawSeriesLabel(canvas, 0);
                drawSeriesLine(canvas, 0);
            }

            // Base line and run markers are drawn last, over every other layer.
            drawBaseLine(canvas);
        }
    }

    private void drawBaseLine(Canvas canvas) {
        // Fetching the longest line
        int indexSymbol = chartModel.findMaxIndex();
        IntradayChart seriesObj = chartModel.entries.get(indexSymbol);
        List<IntradayChartData> values = seriesObj.valueList;
        // Side effect: chartStyle is replaced by the settings' priceMode, so the area style chosen
        // in the next onDraw comes from settings rather than the XML attribute.
        chartStyle = theme.localSettingValue.priceMode;

        // Create paint objects
        Paint paint = new Paint();
        paint.setColor(chartModel.tintColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();

        // Create path
        int count = values.size();
        float yData = 0;

        // The horizontal base sits at the plot bottom, except for model type FLAG_THREE, where it
        // marks value 0 with a 2px stroke.
        if (chartModel.chartType == OrderFlags.FLAG_NONE) {
            yData = chartModel.plotHeight;
        } else if (OrderFlags.FLAG_THREE == chartModel.chartType) {
            yData = valueToY(0);
            paint.setStrokeWidth(2);
        } else {
            yData = chartModel.plotHeight;
        }

        float startX = chartModel.plotLeft;
        // plotWidth serves as the right-edge x coordinate, matching indexToX.
        float endX = chartModel.plotWidth;

        path.moveTo(startX, yData);
        path.lineTo(endX, yData);

        canvas.drawPath(path, paint);
        path.reset();

        //Draw value line
        paint.setStrokeWidth(1);
        // The path is reused and every vertical marker is accumulated into it, then drawn with one
        // drawPath after the loop.
        count = values.size();
        if (count > 0) {
            boolean isTrade = false;
            for (int i = 0; i < count; i++) {
                IntradayChartData dataModel = values.get(i);

                boolean isNextTrade = false;
                int nextIndex = i + 1;
                if (nextIndex < count) {
                    IntradayChartData nextData = values.get(nextIndex);
                    // Types 1 and 3 both count as run points here, unlike the series paths, which
                    // use only type 1.
                    isNextTrade = (nextData.chartDataType == 1 || nextData.chartDataType == 3);
                }

                // A full-height marker is drawn where a run of type 1 or 3 points begins and
                // another at the run's last point. Example: types [0,1,1,0] give markers at index
                // 1 and index 2.
                if (!isTrade && (dataModel.chartDataType == 1 || dataModel.chartDataType == 3)) {
                    // Start Trade
                    float startXData = indexToX(i);
                    float startYData = chartModel.plotTop;
                    float endYData = chartModel.plotHeight;
                    path.moveTo(startXData, startYData);
                    path.lineTo(startXData, endYData);

                    isTrade = true;
                } else if (isTrade && (!isNextTrade)) {
                    // End Trade
                    if(chartType != OrderFlags.FLAG_THREE){
                        float endXData = indexToX(i);
                        float startYData = chartModel.plotTop;
                        float endYData = chartModel.plotHeight;
                        path.moveTo(endXData, startYData);
                        path.lineTo(endXData, endYData);
                        isTrade = false;
                    }

                } else {
                    // Type-1 points flagged isVLine inside a run get a line from their price down
                    // to the plot bottom; the price is truncated to int before scaling.
                    if (dataModel.isVLine && dataModel.chartDataType == 1) {
                        String tagMessage = "Draw Vertical Line, Check yData : {" + dataModel.price + "}";

                        double rawYData = dataModel.price;

                        // Check Y data value.
                        double yDataValue = DecimalUtil.scaledValue((int) rawYData, 2);

                        // Convert to screen value.
                        float startXData = indexToX(i);
                        float startYData = valueToY(yDataValue);
                        float endYData = chartModel.plotHeight;

                        path.moveTo(startXData, startYData);
                        path.lineTo(startXData, endYData);
                    }
                }
            }
            canvas.drawPath(path, paint);
            path.reset();
        }
    }

    /**
     * Draws 5 horizontal lines dividing the plot height into 4 equal bands and 9 vertical lines
     * dividing its width into 8. Example: plotTop 0 and plotHeight 200 give rows at 0, 50, 100,
     * 150 and 200.
     */
    private void drawGrid(Canvas canvas) {
        // Fetching the longest line
        int indexSymbol = chartModel.findMaxIndex();
        chartModel.entries.get(indexSymbol);

        // Create paint objects
        Paint paint = new Paint();
        paint.setColor(chartModel.secondaryTintColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();

        // Create path
        float startYData = chartModel.plotTop;
        float startXData = chartModel.plotLeft;
        float endYData = chartModel.plotHeight;
        float endXData = chartModel.plotWidth;

        //Draw horizontal line
        float gap = (endYData - startYData) / 4;
        for (int i = 0; i < 5; i++) {
            path.moveTo(startXData, startYData);
            path.lineTo(endXData, startYData);
            // Each line is drawn and the path is reset at once, so the shared Path never holds
            // more than one segment.
            canvas.drawPath(path, paint);
            path.reset();
            startYData = startYData + gap;
        }

        //Draw vertical line
        float startYData2 = chartModel.plotTop;
        float startXData2 = chartModel.plotLeft;
        float endYData2 = chartModel.plotHeight;
        float endXData2 = chartModel.plotWidth;
        float gap2 = (endXData2 - startXData2) / 8;
        for (int i = 0; i < 9; i++) {
            path.moveTo(startXData2, startYData2);
            path.lineTo(startXData2, endYData2);
            canvas.drawPath(path, paint);
            path.reset();
            startXData2 = startXData2 + gap2;
        }
    }

    /**
     * Draws one label per grid step from yAxisMin up to yAxisMax in the left axis column, skipping
     * any that would overlap a series' previous-close label.
     */
    private void drawYLabels(Canvas canvas) {
        // Create paint object
        Paint paint = new Paint();
        paint.setColor(chartModel.borderColor);
        paint.setTextSize(dpToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // Compute step and plot labels
        int count = (int) ((chartModel.yAxisMax - chartModel.yAxisMin) / chartModel.gridStep) + 1;
        // count is the number of whole steps plus one: yAxisMin 100, yAxisMax 200 and gridStep 25
        // give 5 labels at 100, 125, 150, 175 and 200.
        for (int i = 0; i < count; i++) {
            // Get label and label dimension
            double yValue = chartModel.yAxisMin + i * chartModel.gridStep;
            String label = DecimalUtil.formatDecimals(yValue, chartModel.precision);

            // Change label in %
            if (chartModel.chartType == OrderFlags.FLAG_TWO) {
                label += "%";
                // In percent mode the 0% label uses unchangedColor; other values reset the color
                // because one Paint serves the whole loop.
                if (yValue == 0) {
                    paint.setColor(chartModel.unchangedColor);
                } else {
                    paint.setColor(chartModel.borderColor);
                }
            }

            float labelWidth = measureTextWidth(label);
            float labelHeight = measureTextHeight(label, 12);

            // Plot label
            float labelX = chartModel.offsetLeft + chartModel.yAxisWidth - labelWidth / 2 - dpToPx(2);
            // With CENTER alignment, subtracting half the padded width puts the text's right side
            // about 3.5dp (half the 3dp padding plus 2dp) left of offsetLeft + yAxisWidth.
            float labelY = valueToY(yValue);

            // find collision
            boolean drawLabel = true;
            // Collision test against every series' previous close: the condition reduces to
            // |labelY - V| < collideH, the height of that close price measured at 13dp. Example:
            // collideH 30px, grid label at y 200 and close at y 215 differ by 15, so the grid
            // label is skipped.
            for (int k = 0; k < chartModel.entries.size(); k++) {
                double sum = 0;
                float collideH = 0;

                double baseLine = DecimalUtil.scaledValue(chartModel.entries.get(k).prevClose, 2);
                String sum_label = DecimalUtil.formatDecimals(baseLine, 2);
                collideH = measureTextHeight(sum_label, 13);
                sum = baseLine;
                float V = valueToY(sum);

                float sumAbs = (labelY + (labelHeight / 2));
                float VAbs = V + (labelHeight / 2);
                if (sumAbs < (VAbs + collideH) && sumAbs > (VAbs - collideH)) {
                    drawLabel = false;
                    break;
                }
            }

            // Do not draw label
            if (!drawLabel) {
                continue;
            }

            // The baseline goes half the text height below the value's y so the glyphs sit centred
            // on the grid value.
            canvas.drawText(label, labelX, labelY + (labelHeight / 2), paint);
        }
    }


    /**
     * Draws a dashed horizontal line across the plot at the series' previous close, colored per
     * series when the view type is FLAG_ONE.
     */
    private void drawDashedLine(Canvas canvas, int seriesIndex) {
        // Create paint object
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(0.6f));

        // Dash and gap lengths are raw pixels, not dp, unlike the stroke width.
        float[] intervals = new float[2];
        intervals[0] = 12;  //Length of dash
        intervals[1] = 8;   //Space between dash

        PathEffect effects = new DashPathEffect(intervals, 0);
        paint.setPathEffect(effects);

        if (chartType == OrderFlags.FLAG_ONE) {
            paint.setColor(chartModel.gradientColors[seriesIndex]);
        } else {
            paint.setColor(chartModel.labelColor);
        }

        IntradayChart seriesObj = chartModel.entries.get(seriesIndex);
        double rawPreClose = Double.MIN_VALUE;

        if (seriesObj != null) {
            rawPreClose = DecimalUtil.scaledValue(seriesObj.prevClose, 2);
        }

        // A negative scaled previous close means no line is drawn for that series.
        if (rawPreClose < 0) {
            return;
        }

        float preCloseY = valueToY(rawPreClose);

        // Draw Line
        canvas.drawLine(chartModel.plotLeft, preCloseY,
                chartModel.plotWidth, preCloseY, paint);
    }

    /**
     * Uses the same dash pattern and color rule as drawDashedLine but is fixed at value 0, for the
     * percent layout of FLAG_TWO.
     */
    private void drawZeroLine(Canvas canvas, int index) {
        // Create paint object
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(0.6f));

        float[] intervals = new float[2];
        intervals[0] = 12;  //Length of dash
        intervals[1] = 8;   //Space between dash

        // Draw line
        PathEffect effects = new DashPathEffect(intervals, 0);
        paint.setPathEffect(effects);

        if (chartType == OrderFlags.FLAG_ONE) {
            paint.setColor(chartModel.gradientColors[index]);
        } else {
            paint.setColor(chartModel.labelColor);
        }

        float zeroY = valueToY(0);

        // Build text
        String zeroStr = "0";
        float labelHeight = measureTextHeight(zeroStr, 12);

        // Draw Line
        canvas.drawLine(chartModel.plotLeft, zeroY, chartModel.plotWidth, zeroY, paint);
    }

    // Draw y axis label
    private void drawSeriesLabel(Canvas canvas, int seriesIndex) {
        // Create paint object
        Paint paint = new Paint();
        paint.setTextSize(dpToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        if (chartType == OrderFlags.FLAG_ONE) {
            paint.setColor(chartModel.gradientColors[seriesIndex]);
        } else {
            paint.setColor(chartModel.labelColor);
        }

        // The entry is indexed directly, so seriesIndex must be below entries.size(); onDraw
        // checks the size before passing 1.
        IntradayChart seriesObj = chartModel.entries.get(seriesIndex);
        double rawPreClose = Double.MIN_VALUE;
        if (seriesObj != null) {
            rawPreClose = DecimalUtil.scaledValue(seriesObj.prevClose, 2);
        }
        // A negative previous close gets no label, matching the dashed line's rule.
        if (rawPreClose < 0) {
            return;
        }


        float preCloseY = valueToY(rawPreClose);

        // Build text
        String labelStr = DecimalUtil.formatDecimals(rawPreClose, chartModel.precision);


        float labelHeight = measureTextHeight(labelStr, 12);
        float labelWidth = measureTextWidth(labelStr);

        // Skip the label if it collides with the first series' label
        if (seriesIndex == 1 && !chartModel.entries.get(0).visible) {
            // Series 1's label is dropped when series 0 is drawn (its visible flag is false) and
            // the two closes lie less than one label height apart on screen; the test reduces to
            // |preCloseY - V2| < labelHeight.
            double preClose2 = DecimalUtil.scaledValue(chartModel.entries.get(0).prevClose, chartModel.precision);
            float V2 = valueToY(preClose2);

            float sumAbs = (preCloseY + (labelHeight / 2));
            float sumAbs2 = V2 + (labelHeight / 2);

            if (sumAbs < (sumAbs2 + labelHeight) && sumAbs > (sumAbs2 - labelHeight)) {
                return;
            }
        }

        // Same x placement as drawYLabels, so the close label sits in the y-axis column where that
        // method's collision test applies.
        float labelX = chartModel.offsetLeft + chartModel.yAxisWidth - labelWidth / 2 - dpToPx(2);
        float labelY = valueToY(rawPreClose);
        canvas.drawText(labelStr, labelX, labelY + (labelHeight / 2), paint);
    }

    /**
     * Read only by drawSeriesLine when the view type is FLAG_THREE; it takes effect on the next
     * draw.
     */
    public void setBackTestColor(int color){
        this.backTestColor = color;
    }

    /**
     * Strokes series points of chartDataType 1 as polylines, breaking the line wherever another
     * type interrupts them; a series whose visible flag is true is not drawn.
     */
    private void drawSeriesLine(Canvas canvas, int seriesIndex) {
        // Create paint object
        Paint paint = new Paint();
        if(chartType == OrderFlags.FLAG_THREE){
            paint.setColor(backTestColor);
        }else{
            paint.setColor(chartModel.borderColor);
        }
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        IntradayChart seriesObj = chartModel.entries.get(seriesIndex);
        List<IntradayChartData> values = seriesObj.valueList;
        String tagMessage = "Chart chart:" + seriesObj.visible;

        // Create path
        int count = values.size();
        if (count > 0 && !seriesObj.visible) {
            boolean isTrade = false;
            Path path = new Path();
            for (int i = 0; i < count; i++) {

                IntradayChartData dataModel = values.get(i);

                tagMessage = "Y Data :" + dataModel.price;

                boolean nextToSame = false;
                int nextIndex = i + 1;
                if (nextIndex < count) {
                    IntradayChartData nextData = values.get(nextIndex);
                    nextToSame = (1 == nextData.chartDataType);
                }

                // A type-1 point opens a path, later type-1 points extend it, and the point before
                // a non-type-1 point (or the last point) ends and strokes it. Example: types
                // [1,1,0,1,1] stroke segments 0–1 and 3–4; a lone type-1 point only gets a moveTo
                // and is never drawn.
                if (!isTrade && (1 == dataModel.chartDataType)) {
                    // Start trade
                    float startXData = indexToX(i);
                    float startYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));
                    path.moveTo(startXData, startYData);
                    // isTrade becomes true only if the next point continues the run, so an
                    // isolated point does not start a run.
                    isTrade = nextToSame;
                } else if (isTrade && (!nextToSame)) {
                    // End trade
                    float endXData = indexToX(i);
                    float endYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));

                    path.lineTo(endXData, endYData);

                    canvas.drawPath(path, paint);
                    path.reset();
                    isTrade = false;
                } else {
                    if (1 == dataModel.chartDataType) {
                        float endXData = indexToX(i);
                        float endYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));
                        path.lineTo(endXData, endYData);
                    }
                }
            }
        }
    }

    /**
     * Fills translucent polygons between each run of type-1 points and the plot bottom, using the
     * same run detection as drawSeriesLine.
     */
    private void drawSeriesArea(Canvas canvas, int seriesIndex) {
        // Determine area color

        int areaColor;
        // Even indices use gradientColors[0] and odd ones gradientColors[1]; model types FLAG_NONE
        // and FLAG_THREE override this with the chart_index color resource.
        if (seriesIndex % 2 == 0) {
            areaColor = chartModel.gradientColors[0];
        } else {
            areaColor = chartModel.gradientColors[1];
        }

        if (chartModel.chartType == OrderFlags.FLAG_NONE || chartModel.chartType == OrderFlags.FLAG_THREE) {
            areaColor = getResources().getColor(R.color.chart_index);
        }

        // Create paint object
        Paint paint = new Paint();
        paint.setColor(areaColor);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 150 of 255 makes the fill about 59% opaque and replaces whatever alpha areaColor
        // carried.
        paint.setAlpha(150);

        // Get series data
        IntradayChart seriesObj = chartModel.entries.get(seriesIndex);
        List<IntradayChartData> values = seriesObj.valueList;

        // Create path
        int count = values.size();
        if (count > 0 && !seriesObj.visible) {
            boolean isTrade = false;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                IntradayChartData dataModel = values.get(i);

                boolean nextToSame = false;
                int nextIndex = i + 1;
                if (nextIndex < count) {
                    IntradayChartData nextData = values.get(nextIndex);
                    nextToSame = (1 == nextData.chartDataType);
                }

                if (!isTrade && (1 == dataModel.chartDataType)) {
                    // Start trade
                    float startXData = indexToX(i);
                    // The polygon starts at the plot bottom and rises to the first price; a filled
                    // path closes its contour back to this start, so the shape covers the area
                    // under the run.
                    float startYData = chartModel.plotHeight;
                    float endYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));
                    path.moveTo(startXData, startYData);
                    path.lineTo(startXData, endYData);

                    // An isolated point draws a zero-width shape and resets; only continuing runs
                    // stay open.
                    if (nextToSame) {
                        isTrade = true;
                        continue;
                    }

                    canvas.drawPath(path, paint);
                    path.reset();
                } else if (isTrade && (!nextToSame)) {
                    // End trade
                    float endXData = indexToX(i);
                    float endYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));

                    // Continue bottom-left corner
                    path.lineTo(endXData, endYData);
                    // Dropping to the bottom at the last x lets the implicit close run along the
                    // plot bottom.
                    path.lineTo(endXData, chartModel.plotHeight);

                    canvas.drawPath(path, paint);
                    path.reset();

                    isTrade = false;
                } else {
                    if (1 == dataModel.chartDataType) {
                        float endXData = indexToX(i);
                        float endYData = valueToY(DecimalUtil.scaledValue(dataModel.price, 2));
                        path.lineTo(endXData, endYData);
                    }
                }
            }
        }
    }

    /**
     * Fills the area between series 0's price runs and its previous-close line, coloring each
     * stretch by whether it lies above or below that close.
     */
    private void drawGradientArea(Canvas canvas) {
        // Get first series data
        IntradayChart seriesObj = chartModel.entries.get(0);
        List<IntradayChartData> values = seriesObj.valueList;

        // Create path
        int count = values.size();
        if (count > 0 && !seriesObj.visible) {
            // Get pre-close price
            Double rawPreClose = DecimalUtil.scaledValue(seriesObj.prevClose, 2);

            // Initialize
            Shader gradient = chartModel.gradientShader;
            Paint paint = new Paint();
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);

            // Create path
            Path path = new Path();
            PointF pointTop = new PointF();
            PointF pointBottom = new PointF();

            // Initialize point top/bottom
            pointTop.x = chartModel.plotLeft;
            pointTop.y = valueToY(rawPreClose);
            pointBottom.x = chartModel.plotLeft;
            pointBottom.y = valueToY(rawPreClose);

            // Iterate to draw gradient area
            boolean isTrade = false;
            for (int i = 0; i < count; i++) {
                IntradayChartData dataModel = values.get(i);

                boolean nextToSame = false;
                int nextIndex = i + 1;
                if (nextIndex < count) {
                    IntradayChartData nextData = values.get(nextIndex);
                    nextToSame = (1 == nextData.chartDataType);
                }

                if (!isTrade && (1 == dataModel.chartDataType)) {
                    // Start trade
                    float startXData = indexToX(i);
                    double rawValue = DecimalUtil.scaledValue(dataModel.price, 2);
                    float startYData = valueToY(rawValue);
                    float preCloseY = valueToY(rawPreClose);

                    // Start the first polygon only if the trade continues
                    if (nextToSame) {
                        // The polygon starts on the previous-close line below the point, so its
                        // fill spans price to close, and its gradient follows the first point's
                        // side.
                        gradient = createGradient(rawValue, rawPreClose);
                        path.moveTo(startXData, preCloseY);
                        path.lineTo(startXData, startYData);

                        isTrade = true;
                        continue;
                    }
                } else if (isTrade && (!nextToSame)) {
                    // End trade
                    float endXData = indexToX(i);
                    double rawValue = DecimalUtil.scaledValue(dataModel.price, 2);
                    float endYData = valueToY(rawValue);
                    float preCloseY = valueToY(rawPreClose);

                    // Switch to new gradient
                    gradient = createGradient(rawValue, rawPreClose);

                    // Ending on the close line at the last x lets the implicit contour close run
                    // back along the previous-close line.
                    path.lineTo(endXData, endYData);

                    if (endYData < preCloseY) { // Price up
                        pointTop.y = valueToY(chartModel.maxValue);
                        pointBottom.y = valueToY(rawPreClose);
                    } else if (endYData > preCloseY) { // Price down
                        pointTop.y = valueToY(rawPreClose);
                        pointBottom.y = valueToY(chartModel.minValue);
                    }

                    // Draw final polygon
                    path.lineTo(endXData, preCloseY);

                    // The shader is set right before drawing because one paint is shared by
                    // polygons that may use different gradients.
                    paint.setShader(gradient);
                    canvas.drawPath(path, paint);
                    path.reset();

                    isTrade = false;
                } else {
                    // Check if current value cross pre-close line
                    if (1 == dataModel.chartDataType) {
                        float endX = indexToX(i);
                        double rawValue = DecimalUtil.scaledValue(dataModel.price, 2);
                        float endY = valueToY(rawValue);
                        float preCloseY = valueToY(rawPreClose);

                        // Same gradient, continue path
                        if (gradient.equals(chartModel.gradientShader)) {
                            // Reached while gradient is still the model's base shader: the point
                            // extends the path and a side-specific gradient replaces it.
                            gradient = createGradient(rawValue, rawPreClose);
                            path.lineTo(endX, endY);
                            continue;
                        }

                        // Compute cross line
                        Shader nextGradient = createGradient(rawValue, rawPreClose);
                        IntradayChartData prevData = values.get(i - 1);

                        // Sides are compared on raw prices; each flag is true when the price is
                        // below the previous close, so the XOR is true only when the segment
                        // crosses it.
                        boolean isPrevUp = prevData.price < seriesObj.prevClose;
                        boolean isCurrentUp = dataModel.price < seriesObj.prevClose;

                        if (isPrevUp ^ isCurrentUp) { // Prev-Value and Current-Value in different side
                            // Compute cross point
                            if ((rawValue > rawPreClose)) { // Price is up
                                pointTop.y = valueToY(chartModel.maxValue);
                                pointBottom.y = valueToY(rawPreClose);
                            } else if ((rawValue < rawPreClose)) { // Price is down
                                pointTop.y = valueToY(rawPreClose);
                                pointBottom.y = valueToY(chartModel.minValue);
                            }

                            float prevEndX = indexToX(i - 1);
                            float prevEndY = valueToY(DecimalUtil.scaledValue(prevData.price, chartModel.precision));
                            // The crossing x solves the segment's line y = m*x + b, with b =
                            // prevEndY - m*prevEndX, for y = preCloseY. Example: prev (100, 80),
                            // current (200, 120) and preCloseY 100 give m 0.4, b 40 and x 150.
                            float m = (endY - prevEndY) / (endX - prevEndX);
                            float startPointX = ((preCloseY) - (prevEndY - (m * prevEndX))) / m;

                            // Complete current shape
                            path.lineTo(startPointX, preCloseY);

                            // Draw shape
                            paint.setShader(gradient);
                            // The finished shape is filled with the old side's gradient, then a
                            // new shape starts at the crossing under the new gradient.
                            canvas.drawPath(path, paint);
                            path.reset();

                            // Start new shape at the cross point
                            path.moveTo(startPointX, preCloseY);

                            gradient = nextGradient;
                        }
                        path.lineTo(endX, endY);
                    }
                }
            }
        }
    }

    /**
     * Builds a vertical gradient that ends transparent at the previous-close y: from loserColor at
     * minValue's y when value is below the close, from gainerColor at maxValue's y when above, and
     * fully transparent when equal. CLAMP holds the end colors beyond that span, and each call
     * makes a new shader.
     */
    private Shader createGradient(double value, double preClose) {
        Shader gradient;
        if (value < preClose) {
            gradient = new LinearGradient(0, (int) (valueToY(chartModel.minValue)),
                    0, (int) (valueToY(preClose)),
                    new int[]{chartModel.loserColor, getResources().getColor(R.color.transparent)}, null, Shader.TileMode.CLAMP);
        } else if (value > preClose) {
            gradient = new LinearGradient(0, (int) (valueToY(chartModel.maxValue)),
                    0, (int) (valueToY(preClose)),
                    new int[]{chartModel.gainerColor, getResources().getColor(R.color.transparent)}, null, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0, 0,
                    0, (int) (valueToY(preClose)),
                    new int[]{getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent)},
                    null, Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    /**
     * Returns true as soon as one entry has visible set to false, the flag the series drawers
     * require; an empty list gives false.
     */
    public final boolean hasData() {

        if (chartModel.entries.size() > 0) {

            for (int i = 0; i < chartModel.entries.size(); i++) {
                IntradayChart seriesDataModel = chartModel.entries.get(i);
                if (!seriesDataModel.visible) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    // ======================================================
    // Utility Method

    private float valueToY(double value) {
        double yMax = chartModel.yAxisMax;
        double yMin = chartModel.yAxisMin;
        double yWidth = chartModel.plotHeight - chartModel.plotTop;

        // Linear map with plotHeight as the bottom: y = plotHeight - (value - yMin)/(yMax - yMin)
        // * (plotHeight - plotTop). Example: yMin 100, yMax 200, plotTop 10 and plotHeight 210 put
        // 150 at y 110 and 200 at y 10. yAxisMax must differ from yAxisMin.
        return (float) (chartModel.plotHeight - ((value - yMin) / (yMax - yMin)) * (yWidth));
    }

    private float indexToX(int index) {
        int totalIndex = chartModel.totalCount;
        float xWidth = chartModel.plotWidth - chartModel.plotLeft;

        // Spreads totalCount points evenly from plotLeft to plotWidth, so index 0 lands on
        // plotLeft and index totalCount - 1 on the right edge. Example: plotLeft 40, plotWidth 440
        // and totalCount 5 give a 100px step and put index 2 at 240. totalCount must exceed 1 for
        // finite positions.
        return (float) (chartModel.plotLeft + (xWidth / (totalIndex - 1)) * index);
    }

    /**
     * Height of the tight glyph bounds at textSize dp, so it depends on the characters present
     * rather than on the font's full line height.
     */
    private float measureTextHeight(String text, float textSize) {
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(dpToPx(textSize));
        Rect bounds = new Rect();
        tempPaint.getTextBounds(
                text,
                0,
                text.length(),
                bounds
        );

        return bounds.height();
    }

    private float measureTextWidth(String text) {
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(dpToPx(12));
        Rect bounds = new Rect();
        tempPaint.getTextBounds(
                text,
                0,
                text.length(),
                bounds
        );

        // Adds 3dp of padding to the glyph width at 12dp; every caller measures text drawn at that
        // size.
        return bounds.width() + dpToPx(3);
    }

    private float dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: density 2.0 turns 12dp into 24px.
        return dp * dm.density;
    }
}
