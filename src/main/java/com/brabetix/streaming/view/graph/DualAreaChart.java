/*
 * Draws two price series from BookMessage levels on one canvas: an orange symbol series and a blue
 * underlying series. Each series is shown as sampled vertical bars, an outline and a filled area,
 * with dashed lines at each bid price (or zero in percent mode), value labels on the left and
 * fixed column labels below. setData derives the shared value range, rounded step, axis bounds and
 * pixel geometry into fields that onDraw and its helpers read, so drawing reflects nothing useful
 * until it has run. One of the setFitViewWidthHeight methods should run before setData, because
 * setData copies displayHeight into the plot height. The x axis is split into columns of xStep
 * points, and the axis, series and x-label drawing shift later content by stepOffset pixels at
 * about the third and sixth columns; priceToY is the one value-to-y mapping they all share.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabetix.r2d2.message.BookItem;
import com.brabetix.r2d2.message.BookMessage;
import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

public class DualAreaChart extends View {
    protected int chartType = 0;
    private BookMessage instrumentData;
    private int displayWidth;
    private int displayHeight;
    private double totalWidth;
    private double viewHeight;
    private double topOffset;
    /**
     * baseY and topOffset are both read from the same dimension in setData; priceToY maps axisMax
     * to baseY and axisMin to chartHeight + topOffset.
     */
    private double baseY;
    private double chartLeft;
    private double volumeMargin;
    private double bottomOffsetY;
    /**
     * Pixel width of one column; each column holds xStep points, so one point advances columnWidth
     * / xStep pixels.
     */
    private double columnWidth;
    private double chartWidth;
    private double chartHeight;
    /**
     * Value between y-axis ticks, after rounding by setPriceInEachStepY.
     */
    private double priceStep;
    /**
     * Gap in pixels inserted after the third and sixth columns; setData sets it to 15 dp.
     */
    private int stepOffset;
    private int decimalPlaces;
    /**
     * Fraction of a column per point; setData fixes it at 0.05, so floor(1 / sampleRatio) gives 20
     * points per column. It is 0 until setData runs.
     */
    public float sampleRatio;
    private boolean fullScreen;
    private boolean showVolume;
    private double maxPrice;
    private double minPrice;
    private double changeValue;
    private double underlyingChange;
    /**
     * minPrice and maxPrice snapped outward to multiples of priceStep; priceToY scales across this
     * range.
     */
    private double axisMax;
    private double axisMin;
    private double stepWidth;
    private double maxVolume;
    /**
     * Screen y of the two change labels, written by onDraw and read by drawYLabels to skip tick
     * labels that would overlap them; they keep their last values when onDraw skips the label
     * block.
     */
    private float changeLabelY;
    private float secondLabelY;
    /**
     * Read from the AreaGraph styleable. When true, bid prices are treated as zero, labels gain a
     * % suffix and change colours become the unchanged colour.
     */
    public boolean percentMode;
    /**
     * When true, the underlying (blue) bars, lines, area and label are left out.
     */
    public boolean onGraph;
    /**
     * Orange and blue series taken from the levels of the two BookMessages; setData replaces a
     * missing message with an empty list.
     */
    List<BookItem> symbolPoints, underlyingPoints;

    public DualAreaChart(Context context) {
        super(context);
    }

    public DualAreaChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DualAreaChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only the attribute at styleable index 0 is read, into percentMode, and the loop visits just
     * the attributes present in the XML. The view is then given full-screen pixel layout params,
     * which setChartLayoutParam later replaces. The TypedArray is recycled in finally, so it is
     * released even when reading throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getResources().obtainAttributes(attrs,
                StreamingResources.Styleables.AreaGraph);
        try {
            String viewHeight2 = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
            new StringBuilder("Test: ").append(viewHeight2);
            int indexCount = a.getIndexCount();

            for (int i = 0; i < indexCount; i++) {
                int j = a.getIndex(i);

                if (j == 0) {
                    percentMode = a.getBoolean(j, false);
                }
            }

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(
                    screenWidth,
                    screenHeight
            );
            this.setLayoutParams(parms);
            new StringBuilder("Height: ").append(viewHeight);


        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * Sizes the view to the full screen width and part of the screen height. A 1920 px screen
     * gives 426 px normally (the cast truncates 426.67); in full screen, 180 dp is subtracted
     * instead. setData later copies displayHeight into viewHeight.
     */
    public void setFitViewWidthHeight() {
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;

        if (!fullScreen) {
            displayHeight = (int) (displayHeight / 4.5);
        } else {
            displayHeight = (int) (displayHeight - dpToPx(180));
        }

        new StringBuilder("Display Width: ").append(displayWidth);
        new StringBuilder("Display Height: ").append(displayHeight);

        setChartLayoutParam(displayWidth, displayHeight);
    }

    /**
     * Height comes from the default display's size, taking 40 percent (2000 px gives 800), and
     * width comes from display metrics. The local displayHeight shadows the field, so the field is
     * assigned through this.
     */
    public void setFitViewWidthHeightForCompareChart() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayHeight = size.y;

        displayWidth = getResources().getDisplayMetrics().widthPixels;
        this.displayHeight = (int) (displayHeight * 0.4);

        new StringBuilder("Display Width: ").append(this.displayWidth);
        new StringBuilder("Display Height: ").append(this.displayHeight);

        setChartLayoutParam(this.displayWidth, this.displayHeight);
    }

    /**
     * Builds layout params of the parent's own type so the parent accepts them; with any other
     * parent, or none, the current params stay.
     */
    public void setChartLayoutParam(int displayWidth, int displayHeight) {
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                    displayWidth,
                    displayHeight
            );
            this.setLayoutParams(parms);
        } else if (getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    displayWidth,
                    displayHeight
            );
            this.setLayoutParams(parms);
        } else if (getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    displayWidth,
                    displayHeight
            );
            this.setLayoutParams(parms);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The axis is drawn first and again at the end, so the frame and gap lines sit on top of
        // the bars and filled areas.
        drawAxis(canvas);

        new StringBuilder(" On Graph : ").append(onGraph);

        // chartHeight stays 0 until setData runs, so column labels are skipped before data
        // arrives.
        if (Math.abs(chartHeight) > 0.001) {
            drawXLabels(canvas);
        }

        if (underlyingPoints != null && !onGraph) {
            drawBarSeries(canvas, underlyingPoints, getResources().getColor(R.color.txt_buy));
        }

        if (symbolPoints != null) {
            drawBarSeries(canvas, symbolPoints, getResources().getColor(R.color.txt_orange));
        }

        if (symbolPoints != null && underlyingPoints != null) {
            // Change labels appear when either bid value is non-zero, or in percent mode, where
            // setData sets both to zero.
            if (Math.abs(changeValue) > 0.001 || Math.abs(underlyingChange) > 0.001 || percentMode) {
                int txtOrange = getResources().getColor(R.color.txt_orange),
                        txtBlue = getResources().getColor(R.color.txt_buy);

                double changeOrange = changeValue, underlyingBlue = underlyingChange;

                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.txt_unchanged));

                paint.setTextSize(dpToPx(12));
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

                String textChangeValue = DecimalUtil.formatDecimals(changeOrange, decimalPlaces);
                if (percentMode) {
                    textChangeValue += "%";
                }
                
                float changeValueHeight = measureTextHeight(textChangeValue, 12);
                float changeValueWidth = measureTextWidth(textChangeValue, 12);
                // Each label is centred on its dashed line: priceToY gives the line's y, and half
                // the text height moves the baseline down.
                changeLabelY = (float) priceToY(changeOrange) + changeValueHeight / 2;
                secondLabelY = (float) priceToY(underlyingBlue) + changeValueHeight / 2;

                // When the two labels lie within one text height of each other, the one lower on
                // screen is moved to sit just below the other. Example: height 20, changeLabelY
                // 100 and secondLabelY 90 give changeLabelY 110. Equal positions are left
                // unchanged.
                if (secondLabelY < changeLabelY + changeValueHeight &&
                        secondLabelY > changeLabelY - changeValueHeight) {
                    if (secondLabelY < changeLabelY) {
                        changeLabelY = secondLabelY + changeValueHeight;
                    } else if (secondLabelY > changeLabelY) {
                        secondLabelY = changeLabelY + changeValueHeight;
                    }
                }

                if (percentMode) {
                    txtOrange = getResources().getColor(R.color.txt_unchanged);
                    txtBlue = getResources().getColor(R.color.txt_unchanged);
                }

                if (textChangeValue != null) {
                    paint.setColor(txtOrange);
                    // Text is right-aligned to 2 dp left of the plot edge; measureTextWidth
                    // already includes 3 dp of padding.
                    canvas.drawText(textChangeValue, (float) chartLeft - changeValueWidth - dpToPx(2), changeLabelY, paint);
                }

                // In percent mode the blue label needs underlying points; outside percent mode
                // only onGraph can suppress it.
                if (!percentMode || (underlyingPoints != null && underlyingPoints.size() != 0)) {

                    if (!onGraph) {
                        textChangeValue = DecimalUtil.formatDecimals(underlyingBlue, decimalPlaces);

                        if (percentMode) {
                            textChangeValue += "%";
                        }

                        changeValueWidth = measureTextWidth(textChangeValue, 12);
                        if (textChangeValue != null) {
                            paint.setColor(txtBlue);
                            canvas.drawText(textChangeValue, (float) chartLeft - changeValueWidth - dpToPx(2), secondLabelY, paint);
                        }
                    }
                }
            }

            // Tick labels are drawn after the change labels so that drawYLabels can read the
            // change-label positions just computed.
            if (Math.abs(changeValue) > 0.001 || Math.abs(underlyingChange) > 0.001 || symbolPoints.size() > 0 || underlyingPoints.size() > 0) {
                drawYLabels(canvas);
            }

            // The blue dashed line is drawn at underlyingChange whenever that value is non-zero,
            // even with onGraph set. In percent mode it is drawn at zero only when there are
            // underlying points and onGraph is off.
            if (Math.abs(underlyingChange) > 0.001 || (percentMode && underlyingPoints.size() > 0 && !onGraph)) {
                drawHorizontalLine(canvas, getResources().getColor(R.color.txt_buy), (float) underlyingChange);
            }

            if (Math.abs(changeValue) > 0.001 || (percentMode && symbolPoints.size() > 0)) {
                drawHorizontalLine(canvas, getResources().getColor(R.color.txt_orange), (float) changeValue);
            }

            // Each outline is drawn before its fill, and the blue series before the orange one, so
            // orange paints last.
            if (underlyingPoints != null && underlyingPoints.size() > 0 && !onGraph) {
                drawLineSeries(canvas, underlyingPoints, getResources().getColor(R.color.txt_buy));
            }
            if (underlyingPoints != null && underlyingPoints.size() > 0 && !onGraph) {
                drawAreaSeries(canvas, underlyingPoints, getResources().getColor(R.color.chart_ice));
            }
            if (symbolPoints != null && symbolPoints.size() > 0) {
                drawLineSeries(canvas, symbolPoints, getResources().getColor(R.color.txt_orange));
            }
            if (symbolPoints != null && symbolPoints.size() > 0) {
                drawAreaSeries(canvas, symbolPoints, getResources().getColor(R.color.chart_orange));
            }

        }

        drawAxis(canvas);
    }

    /**
     * Frames the plot on the left, bottom and right, with the top open, starting at the
     * index_sum_layout_y_pos offset. It then draws two vertical lines stepOffset apart at the end
     * of the third column to mark the first gap, plus a pair after the sixth column only in the
     * volume layout. 3 / sampleRatio * (columnWidth / xStep) is 60 points times the per-point
     * width, which is three columnWidths.
     */
    private void drawAxis(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.txt));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        float maxHeight = (float) chartHeight;
        // With sampleRatio 0.05 this is 20 points per column.
        int xStep = (int) Math.floor(1.0f / sampleRatio);
        float xStepWidth = (float) (columnWidth / xStep);

        float sampleWidth = xStepWidth;
        Path path = new Path();
        path.moveTo((float) chartLeft, getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos));
        path.lineTo((float) chartLeft, (float) chartHeight + getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos));
        path.lineTo((float) chartWidth + (float) chartLeft, (float) chartHeight + getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos));
        path.lineTo((float) chartWidth + (float) chartLeft, getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos));
        canvas.drawPath(path, paint);

        int offset = 0;

        canvas.drawLine((float) (chartLeft + 3.0f / sampleRatio * sampleWidth + offset), (float) getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos),
                (float) (chartLeft + 3.0f / sampleRatio * sampleWidth + offset), maxHeight + (float) topOffset, paint);

        offset += stepOffset;

        canvas.drawLine((float) (chartLeft + 3.0f / sampleRatio * sampleWidth + offset), (float) getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos),
                (float) (chartLeft + 3.0f / sampleRatio * sampleWidth + offset), maxHeight + (float) topOffset, paint);

        if (showVolume) {
            canvas.drawLine((float) (chartLeft + 6.0f / sampleRatio * sampleWidth + offset), (float) getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos),
                    (float) (chartLeft + 6.0f / sampleRatio * sampleWidth + offset), maxHeight + (float) topOffset, paint);

            offset += stepOffset;

            canvas.drawLine((float) (chartLeft + 6.0f / sampleRatio * sampleWidth + offset), (float) getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos),
                    (float) (chartLeft + (6.0f / sampleRatio) * sampleWidth + offset), maxHeight + (float) topOffset, paint);
        }
    }

    /**
     * Draws the series as a polyline with one vertex per point, starting at chartLeft. The list
     * needs at least one element, which onDraw checks. At the first point whose xPos reaches 3 (i
     * = 60 with sampleRatio 0.05), the line ends there and x shifts by stepOffset. The following
     * point then starts a new subpath, so no segment crosses the gap. A second break is taken only
     * when xPos equals 6 exactly; that branch resets the path after drawing it.
     */
    private void drawLineSeries(Canvas canvas, List<BookItem> points, int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(1));
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        int xStep = (int) Math.floor(1.0f / sampleRatio);
        float xStepWidth = (float) columnWidth / xStep;
        Path path = new Path();

        boolean staColOffset = false;
        int offset = 0;

        path.moveTo((float)chartLeft, (float)priceToY(DecimalUtil.scaledValue(points.get(0).price, decimalPlaces)));

        for(int i = 1; i < points.size(); i++) {
            float xPos = i * sampleRatio;
            double val = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);

            if (xPos >= 3 && !staColOffset) {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));

                offset += stepOffset;
                staColOffset = true;

                i++;

                if (i >= points.size()) {
                    break;
                }

                canvas.drawPath(path, paint);

                path.moveTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(DecimalUtil.scaledValue(points.get(i).price, decimalPlaces)));

            } else if (xPos == 6) {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));

                offset += stepOffset;

                canvas.drawPath(path, paint);
                i++;
                if (i >= points.size()) {
                    break;
                }
                path.reset();
                path.moveTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(DecimalUtil.scaledValue(points.get(i).price, decimalPlaces)));
            } else {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));
            }

        }

        if (points != null && points.size() > 0) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Fills the region between the series and the bottom edge h, which is the y of axisMin. Each
     * segment is a polygon that rises from the baseline, follows the points and drops back, and
     * the fill closes it. At the first point with xPos of at least 3, and at xPos equal to 6, the
     * current polygon is dropped to the baseline and painted, x shifts by stepOffset, and a new
     * polygon starts at the next point's baseline. val is reloaded for that point so the shared
     * lineTo after the branch rises to it.
     */
    private void drawAreaSeries(Canvas canvas, List<BookItem> points, int color) {
        double h = chartHeight + (float) topOffset;

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        double val;
        int xStep = (int) Math.floor(1.0f / sampleRatio);
        float xStepWidth = (float) columnWidth / xStep;

        Path path = new Path();
        path.moveTo((float) chartLeft, (float) h);

        boolean staColOffset = false;
        boolean sixColOffset = false;
        int offset = 0;

        if(points != null && points.size() > 0) {
            val = DecimalUtil.scaledValue(points.get(0).price, decimalPlaces);
            path.lineTo((float)chartLeft, (float)priceToY(val));
        }

        for(int i = 1; i < (points != null ? points.size() : 0); i++) {
            float xPos = i * sampleRatio;
            val = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);

            if (xPos >= 3 && !staColOffset) {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));


                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)h);

                offset += stepOffset;
                canvas.drawPath(path, paint);
                i++;

                if (i >= points.size()) {
                    break;
                }

                path.reset();
                val = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);
                path.moveTo((float) (chartLeft + i * xStepWidth + offset), (float) h);
                staColOffset = true;

            } else if (xPos == 6 && !sixColOffset) {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));


                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)h);

                offset += stepOffset;
                canvas.drawPath(path, paint);
                i++;

                if (i >= points.size()) {
                    break;
                }

                path.reset();
                val = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);
                path.moveTo((float) (chartLeft + i * xStepWidth + offset), (float) h);
                sixColOffset = true;
            }

            path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)priceToY(val));

            // The last point always drops to the baseline, so the final polygon closes flat along
            // the bottom.
            if (i == points.size() - 1) {
                path.lineTo((float)(chartLeft + i * xStepWidth + offset), (float)h);
            }
        }

        if(points != null && points.size() > 0) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws one vertical bar per column at the column centre, from the bottom baseline up to the
     * value of that column's middle sample: index xStep / 2 + k * xStep, so 10, 30, 50 and so on
     * with 20 points per column. Bars gain stepOffset once xPos reaches 3 (i = 70) and again once
     * it reaches 6.5 (i = 130). An empty list draws nothing.
     */
    private void drawBarSeries(Canvas canvas, List<BookItem> points, int color) {
        double val;
        Paint paint = new Paint();

        paint.setColor(color);
        paint.setStrokeWidth(dpToPx(0.8F));
        paint.setStyle(Paint.Style.STROKE);

        int xStep = (int) Math.floor(1.0f / sampleRatio);
        Path path = new Path();
        // baseY equals topOffset, so this baseline matches priceToY(axisMin).
        path.moveTo((float) (chartLeft + columnWidth / 2.0 + 0), (float) chartHeight + (float) baseY);

        if (xStep / 2 < points.size()) {
            val = DecimalUtil.scaledValue(points.get(xStep / 2).price, decimalPlaces);
            path.lineTo((float) (chartLeft + columnWidth / 2.0 + 0), priceToY(val));
            canvas.drawPath(path, paint);
        }
        path.reset();

        boolean staColOffset = false;
        boolean sixColOffset = false;
        int offset = 0;

        for (int i = xStep / 2; i < points.size(); i += xStep) {
            float xPos = (float) (i * sampleRatio);

            if (xPos >= 3.0f && !staColOffset) {
                offset += stepOffset;
                staColOffset = true;

                if (i >= points.size()) {
                    break;
                }
            } else if (xPos >= 6.5 && !sixColOffset) {
                offset += stepOffset;
                sixColOffset = true;

                if (i >= points.size()) {
                    break;
                }
            }

            val = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);

            // i / xStep is integer division and gives the column index; i = 70 with xStep 20 is
            // column 3.
            path.moveTo((float)(chartLeft + columnWidth / 2.0 + columnWidth * (i / xStep) + offset), (float) chartHeight + (float) baseY);
            path.lineTo((float)(chartLeft + columnWidth / 2.0 + columnWidth * (i / xStep) + offset), (float) priceToY(val));

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Writes one fixed label per column, centred on the column, at chartHeight + bottomOffsetY +
     * 14 dp. The volume layout uses nine labels and the other layout six; the trailing null entry
     * is skipped. Offsets added at indexes 3 and 6 keep the labels aligned with the column gaps.
     */
    private void drawXLabels(Canvas canvas) {
        String[] labels;
        int offset = 0;

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.txt_highlight));
        paint.setTextSize(dpToPx(12));
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        if (showVolume) {
            labels = new String[]{"20", "21", "22", "10", "11", "12", "15", "16", "17", null};
        } else {
            labels = new String[]{"10", "11", "12", "15", "16", "17", null};
        }

        int labelY = (int) chartHeight + (int) bottomOffsetY;

        for(int i = 0; i < labels.length; i++) {
            if (i == 3) {
                offset += stepOffset;
            }

            if (i == 6) {
                offset += stepOffset;
            }

            String label = labels[i];
            if(label != null) {
                // Half the measured width is subtracted from the column centre to centre the text.
                int labelWidth = (int) measureTextWidth(label, 10);
                canvas.drawText(label, (float) (this.chartLeft + this.columnWidth / 2.0 + this.columnWidth * i - labelWidth / 2 + offset), labelY + dpToPx(14), paint);
            }
        }
    }

    /**
     * Writes a label at each multiple of priceStep from axisMin upward. The count is (axisMax -
     * axisMin) / priceStep truncated, plus one; axis 0..10 with step 2.5 gives 0, 2.5, 5, 7.5 and
     * 10. Labels are right-aligned to the plot edge and vertically centred on their tick.
     */
    private void drawYLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.txt_highlight));
        paint.setTextSize(dpToPx(12));
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        int stepCount = (int) ((axisMax - axisMin) / priceStep) + 1;
        float yPos;
        float textWidth;
        float textHeight;
        String value;

        // Heights of the change texts at 14 dp set how far below each change label the skip band
        // reaches.
        String tmpString = DecimalUtil.formatDecimals(changeValue, decimalPlaces);
        float changeValueHeight = measureTextHeight(tmpString, 14);
        tmpString = DecimalUtil.formatDecimals(underlyingChange, decimalPlaces);
        float uChangeValueHeight = measureTextHeight(tmpString, 14);

        for(int i = 0; i < stepCount; i++) {
            value = DecimalUtil.formatDecimals(axisMin + priceStep * i, decimalPlaces);

            if (percentMode) {
                value += "%";
            }

            yPos = (float) priceToY(axisMin + priceStep * i);
            textWidth = measureTextWidth(value, 12);
            textHeight = measureTextHeight(value, 14);

            float textY = yPos + textHeight / 2;
            // A tick label is skipped when its baseline falls between one text height above and
            // one change-label height below either change label, so tick and change labels do not
            // overlap.
            if ((!(textY < (changeLabelY + changeValueHeight)) || !(textY > (changeLabelY - textHeight))) &&
                    (!(textY < (secondLabelY + uChangeValueHeight)) || !(textY > (secondLabelY - textHeight)))){
                canvas.drawText(value, (float) chartLeft - textWidth - dpToPx(2), yPos + textHeight / 2, paint);
            }
        }
    }

    /**
     * Dashed line across the full plot width at the value's y, 12 px on and 8 px off; percent mode
     * replaces the colour with the unchanged colour.
     */
    private void drawHorizontalLine(Canvas canvas, int color, float val) {
        int tmpColor;
        if (percentMode) {
            tmpColor = getResources().getColor(R.color.txt_unchanged);
        } else {
            tmpColor = color;
        }

        Paint paint = new Paint();
        paint.setColor(tmpColor);
        paint.setStrokeWidth(dpToPx(0.6F));
        float[] intervals = {12, 8};
        DashPathEffect dashPath = new DashPathEffect(intervals, 0);
        paint.setPathEffect(dashPath);
        float yPos = (float) priceToY(val);

        canvas.drawLine((float) chartLeft, yPos, (float) (chartLeft + chartWidth), yPos, paint);
    }

    /**
     * Loads both series and recomputes every scale and geometry field that drawing reads. It does
     * not call invalidate.
     */
    public void setData(BookMessage bidOrange, BookMessage bidBlue) {
        float bidOrangePrice = 0f, bidBluePrice = 0f;
        this.instrumentData = bidOrange;

        if(bidOrange != null) {
            // decimalPlaces is set to 2 before scaledValue reads it; findMax, findMin and all
            // drawing then use this scale.
            this.symbolPoints = bidOrange.levels;
            decimalPlaces = 2;
            bidOrangePrice = (float) DecimalUtil.scaledValue(bidOrange.bidPrice, decimalPlaces);
            // maxVolume ends as the larger totalQty when both messages exist, otherwise as the one
            // present.
            maxVolume = bidOrange.totalQty;
            new StringBuilder("Reloaded with not null data : ").append(bidOrange.symbol);
        } else {
            this.symbolPoints = new ArrayList<>();
        }

        if(bidBlue != null) {
            this.underlyingPoints = bidBlue.levels;
            decimalPlaces = 2;
            bidBluePrice = (float) DecimalUtil.scaledValue(bidBlue.bidPrice, decimalPlaces);
            maxVolume = bidBlue.totalQty;
            new StringBuilder("Reloaded with not null data : ").append(bidBlue.symbol);
        } else {
            this.underlyingPoints = new ArrayList<>();
        }

        if (bidOrange != null && bidBlue != null) {
            if (bidOrange.totalQty > bidBlue.totalQty) {
                maxVolume = bidOrange.totalQty;
            } else {
                maxVolume = bidBlue.totalQty;
            }
        }

        float max = 0f, min = 0f, max2 = 0f, min2 = 0f;
        // In percent mode bid prices become 0, so change lines and labels sit at zero and the
        // range comes only from the points.
        if (percentMode) {
            bidOrangePrice = 0f;
            bidBluePrice = 0f;
        }
        // A series whose list is null contributes only its bid price, as both its max and its min.
        // An empty list goes through findMin, which returns Double.MAX_VALUE, so the minimum then
        // comes from the other series.
        if (symbolPoints != null || underlyingPoints != null) {
            if (symbolPoints != null && underlyingPoints == null) {
                max = (float) findMax(symbolPoints);
                min = (float) findMin(symbolPoints);
                max2 = bidBluePrice;
                min2 = max2;
            } else if (symbolPoints == null && underlyingPoints != null) {
                max2 = (float) findMax(underlyingPoints);
                min2 = (float) findMin(underlyingPoints);
                max = bidOrangePrice;
                min = max;
            } else {
                max = (float) findMax(symbolPoints);
                min = (float) findMin(symbolPoints);
                max2 = (float) findMax(underlyingPoints);
                min2 = (float) findMin(underlyingPoints);
            }
        } else {
            // Reached only when both lists are null; the range then collapses to whichever bid
            // prices are non-zero.
            min = Float.MAX_VALUE;
            min2 = Float.MAX_VALUE;

            if (Math.abs(bidOrangePrice) > 0.0001 && Math.abs(bidBluePrice) < 0.0001) {
                max = max2 = min = min2 = bidOrangePrice;
            }

            if (Math.abs(bidBluePrice) > 0.0001 && Math.abs(bidOrangePrice) < 0.0001) {
                max = max2 = min = min2 = bidBluePrice;
            }

            if (Math.abs(bidBluePrice) > 0.0001 && Math.abs(bidOrangePrice) > 0.0001) {
                max2 = min2 = bidBluePrice;
                max = min = bidOrangePrice;
            }
        }

        // Merges the two ranges: orange 10..14 and blue 12..20 give 10..20.
        if (min > min2) {
            min = min2;
        }

        if (max < max2) {
            max = max2;
        }

        boolean showingVolume = false;
        if (bidOrange != null) {
            // The volume layout (10.5 column units, the second axis gap and nine labels) follows
            // the orange message's active flag.
            showingVolume = bidOrange.active;
        } else {
            showingVolume = false;
        }

        new StringBuilder("Max:").append(max).append(" Min: ").append(min);

        changeValue = bidOrangePrice;
        underlyingChange = bidBluePrice;

        maxPrice = max;
        minPrice = min;

        topOffset = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        baseY = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos);
        chartLeft = getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_x_pos);
        volumeMargin = getResources().getDimensionPixelOffset(R.dimen.vol_graph_margin);
        bottomOffsetY = getResources().getDimensionPixelOffset(R.dimen.bottom_offsetY);

        viewHeight = displayHeight;
        totalWidth = getResources().getDisplayMetrics().widthPixels;
        totalWidth -= getResources().getDimensionPixelOffset(R.dimen.fragment_border_padding);
        showVolume = showingVolume;
        // The x_pos dimension read above is overwritten: the plot starts at 20% of the usable
        // width, so 1000 px gives 200 px, plus 20 px in percent mode.
        chartLeft = 0.2 * totalWidth;

        if (percentMode) {
            double tmp = chartLeft;
            tmp += 20.0;
            chartLeft = tmp;
        }

        chartWidth = totalWidth - chartLeft;
        // viewHeight comes from displayHeight, so a setFitViewWidthHeight call must come first;
        // the top and bottom offsets are removed from it.
        chartHeight = viewHeight - baseY - topOffset;

        sampleRatio = 0.05f;
        int count = 3;
        if (percentMode) {
            count = 7;
        }
        // Three intervals normally and seven in percent mode. A range of 10..20 with count 3 gives
        // 3.33, which setPriceInEachStepY rounds up to 4.
        priceStep = (maxPrice - minPrice) / count;

        new StringBuilder("Price in Each Step Y: ").append(priceStep);

        stepOffset = (int) dpToPx(15);
        // setPriceInEachStepY rounds the priceStep field just set, so that assignment must come
        // before the call.
        setPriceInEachStepY((float) (maxPrice - minPrice) / (count));

        new StringBuilder("Price in Each Step Y2: ").append(priceStep);

        // Snaps outward to multiples of the step: min 10, max 20 and step 4 give axisMin 8 and
        // axisMax 20.
        axisMin = Math.floor(minPrice / priceStep) * priceStep;
        axisMax = Math.ceil(maxPrice / priceStep) * priceStep;

        // When the bounds collapse, for example min = max = 10 with the step of 5 that a zero
        // range gets, the axis widens by one step each way to 5..15. This keeps priceToY from
        // dividing by zero in that case.
        if (Math.abs(axisMin - axisMax) < 0.001) {
            axisMin = Math.floor(minPrice / priceStep) * priceStep - priceStep;
            axisMax = Math.ceil(maxPrice / priceStep) * priceStep + priceStep;
        }

        if (changeValue >= 0 && underlyingChange >= 0) {
            if (!percentMode && axisMin < 0) {
                axisMax = -axisMin;
                axisMin = 0;
            }
        }
        stepWidth = (axisMax - axisMin) / (int) ((axisMax - axisMin) / priceStep);

        if (showingVolume) {
            // Divides the plot into 10.5 units with volume or 6.5 without; an 800 px plot gives
            // about 76 or 123 px per column.
            columnWidth = (double) chartWidth / 10.5;
        } else {
            columnWidth = (double) chartWidth / 6.5;
        }
    }

    /**
     * Rounds the priceStep field in place using a fixed ladder. Zero becomes 5, small steps snap
     * to 0.05, 0.1, 0.2 or 0.25, and steps below 5 round up to a whole number. Steps up to 250 map
     * to the listed sizes, so 33 becomes 25. Larger steps are split into a mantissa and a power of
     * ten and raised to 2.5, 5 or 10 times that power: 300 has exponent 2 and mantissa 3, giving
     * 500.
     */
    public void setPriceInEachStepY(float maxPrice) {
        if (priceStep == 0) {
            priceStep = 5;
            return;
        }

        if (priceStep < 0.1) {
            priceStep = 0.05;
        } else if (priceStep < 0.2) {
            priceStep = 0.1;
        } else if (priceStep < 0.25) {
            priceStep = 0.2;
        } else if (priceStep < 0.5) {
            priceStep = 0.25;
        } else if (priceStep < 5) {
            priceStep = Math.ceil(priceStep);
        } else if (priceStep < 10) {
            priceStep = 5;
        } else if (priceStep < 20) {
            priceStep = 10;
        } else if (priceStep < 30) {
            priceStep = 15;
        } else if (priceStep < 40) {
            priceStep = 25;
        } else if (priceStep < 100) {
            priceStep = 50;
        } else if (priceStep < 150) {
            priceStep = 100;
        } else if (priceStep < 200) {
            priceStep = 150;
        } else if (priceStep < 250) {
            priceStep = 200;
        } else {
            //Filter other cases
            int exponent = (int) Math.floor(Math.log10(priceStep));
            double tmpPriceStep = priceStep / Math.pow(10, exponent);

            if (tmpPriceStep <= 2.5) {
                priceStep = Math.pow(10, exponent) * 2.5;
            } else if (tmpPriceStep <= 5) {
                priceStep = Math.pow(10, exponent) * 5;
            } else if (tmpPriceStep <= 10) {
                priceStep = Math.pow(10, exponent) * 10;
            }
        }
    }

    /**
     * Height of the tight glyph bounds at the given dp size, so it depends on the characters
     * rather than on font ascent and descent.
     */
    private float measureTextHeight(String text, float textSize) {
        Paint myPaint = new Paint();
        myPaint.setTextSize(dpToPx(textSize));
        Rect bounds = new Rect();
        myPaint.getTextBounds(text, 0, text.length(), bounds);
        return (float) bounds.height();
    }

    /**
     * Tight glyph width at the given dp size, plus 3 dp of padding.
     */
    private float measureTextWidth(String text, float textSize) {
        Paint myPaint = new Paint();
        myPaint.setTextSize(dpToPx(textSize));
        Rect bounds = new Rect();
        myPaint.getTextBounds(text, 0, text.length(), bounds);
        return (float)bounds.width() + dpToPx(3);
    }

    /**
     * Largest scaled price; an empty list returns Double.MIN_VALUE.
     */
    private double findMax(List<BookItem> points) {
        double max = Double.MIN_VALUE;
        for(int i = 0; i < points.size(); i++) {
            double p = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);
            if(p > max) {
                max = p;
            }
        }
        return max;
    }

    /**
     * Smallest scaled price; an empty list returns Double.MAX_VALUE.
     */
    private double findMin(List<BookItem> points) {
        double min = Double.MAX_VALUE;
        for(int i = 0; i < points.size(); i++) {
            double p = DecimalUtil.scaledValue(points.get(i).price, decimalPlaces);
            if(p < min) {
                min = p;
            }
        }
        return min;
    }

    /**
     * Linear map from value to screen y: axisMin lands on the bottom edge at chartHeight +
     * topOffset, and axisMax on baseY. Example: chartHeight 200, topOffset and baseY 20, axis
     * 0..10 and value 5 give 220 - 0.5 * 200 = 120.
     */
    private float priceToY(double price) {
        return ((float) chartHeight + (float) topOffset) - (float) ((price - axisMin)/(axisMax - axisMin)*(((float) chartHeight + (float) topOffset) - baseY));
    }

    /**
     * At density 2, 12 dp becomes 24 px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
    
    /**
     * Symbol of the orange message last passed to setData, or an empty string when that message
     * was null or setData has not run.
     */
    public String getInstrument() {
        if (instrumentData != null) {
            return  instrumentData.symbol;
        }
        return "";
    }

    /**
     * Returns the list the chart draws itself, as held in the field.
     */
    public List<BookItem> getSymbolData() {
        return symbolPoints;
    }

    public List<BookItem> getUnderlyingData() {
        return underlyingPoints;
    }
}
