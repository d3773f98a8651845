/*
 * Draws a volume bar chart from an IntradayChart message. All scale and layout values are kept in
 * a VolumeChart object that the constructors create. setData groups consecutive entries into bars,
 * sums each group into one value, fixes the vertical scale and has the chart state compute its
 * layout. onDraw copies the view size into that state, derives the plot rectangle, and then draws
 * the left-axis labels, the horizontal grid lines and the bars. getBarX and getYForValue read the
 * plot rectangle that onDraw sets first, so they give correct pixels only during a draw.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.IntradayChartData;
import com.brabetix.streaming.view.graph.chart.DataPoint;
import com.brabetix.streaming.view.graph.chart.VolumeChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicVolumeChart extends View {

	/**
	 * Shared chart state. setData writes it, and onDraw and every drawing helper read it.
	 */
	public VolumeChart chartState;

	public DynamicVolumeChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChart(context);
	}

	public DynamicVolumeChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart(context);
	}

	public DynamicVolumeChart(Context context) {
		super(context);
		initChart(context);
	}

	/**
	 * Every constructor calls this, so chartState is set as soon as the view exists.
	 */
	private void initChart(Context context) {
		chartState = new VolumeChart();
		chartState.init(context);
	}

	/**
	 * A null argument returns early and leaves the previous state untouched. The method does not
	 * call invalidate, so the new bars appear on the next draw.
	 */
	public void setData(IntradayChart data) {
		if (data == null) {
			return;
		}

		// An interval of zero would stop the grouping loop from advancing. It is replaced with 2,
		// so by default every two entries make one bar.
		if(chartState.refreshInterval == 0){
			chartState.refreshInterval = 2;
		}
		List<IntradayChartData> dataList = data.valueList;

		// find maximum volume entry
		long maxVolume = Long.MIN_VALUE;
		// Only entries whose chartDataType is 1 count toward the starting scale. If the list has
		// none, maxVolume stays Long.MIN_VALUE. It then holds that value unless a bar sum below
		// exceeds it, and the check after the loop resets it to 10000.
		for (int i = 0; i < dataList.size(); i++) {
			long volume = dataList.get(i).volume;
			if (volume > maxVolume && dataList.get(i).chartDataType == 1) {
				maxVolume = volume;
			}
		}
		chartState.volumeScale = maxVolume;

		// sum the volumes of each group of refreshInterval entries into one bar
		List<DataPoint> entries = new ArrayList<DataPoint>();
		// The loop is bounded by valueCount, but the inner loop checks dataList.size(), so
		// valueCount must not exceed the list size. For example, with interval 2 and 5 entries,
		// bars start at indices 0, 2 and 4. The last bar holds only entry 4, because i + j = 5
		// fails the size check.
		for(int i = 0;i < data.valueCount;i += chartState.refreshInterval) {
			IntradayChartData d = dataList.get(i);
			DataPoint point = new DataPoint(d);
			// Each group's timestamp fields are summed, and the sum is stored back in the first
			// point's timestamp. drawVolumeBars later reads that field as the bar's value.
			long currentVolume = point.timestamp;
			for (int j = 1; j < chartState.refreshInterval; j++) {
				if(i + j < dataList.size()) {
					IntradayChartData d2 = dataList.get(i + j);
					DataPoint point2 = new DataPoint(d2);
					currentVolume += point2.timestamp;
				}
			}
			// The scale is raised to the largest group sum, so it is never below any bar's value.
			if(currentVolume > chartState.volumeScale) {
				chartState.volumeScale = currentVolume;
			}
			point.timestamp = currentVolume;
			entries.add(point);
		}
		chartState.volumeEntries = entries;
		chartState.barCount = chartState.volumeEntries.size();
		chartState.volumeOffset = 0l;

		if (chartState.volumeScale<=0.000001){
			chartState.volumeScale=10000;
		}

		if(chartState.volumeScale - chartState.volumeOffset < 0.000001) {
			chartState.volumeScale = (long)(chartState.volumeScale * 1.5);
		}

		// The left-axis width is reserved by measuring the sample string "00000.00" through the
		// chart state.
		chartState.yAxisWidth = chartState.measureTextWidth("00000.00");

		// Layout is computed only when there is at least one bar. The initialized flag ends up
		// false after a layout and true when there are no bars.
		if (chartState.barCount > 0) {
			chartState.computeLayout();
			chartState.initialized = false; // clear state
		} else {
			chartState.initialized = true;
		}

	}

	/**
	 * The view width and height are copied into barWidth and barSpacing, and the plot box is
	 * derived from them. For example, with width 400, offsetLeft 10, yAxisWidth 50 and offsetRight
	 * 10, the plot spans x 60 to 390. plotBottom is the height minus graphY and graphTopY.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final VolumeChart c = chartState;

		c.barWidth = getWidth();
		c.barSpacing = getHeight();

		c.plotLeft = c.offsetLeft + c.yAxisWidth;
		c.plotRight = c.barWidth - c.offsetRight;

		c.plotTop = c.graphY;
		c.plotBottom = c.barSpacing - c.graphY - c.graphTopY;

		// Colors are reloaded on every draw, so text, grid and bars use whatever colors the chart
		// state currently supplies.
		chartState.loadColors();

		final int textColor = chartState.defaultTextColor;

		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(dpToPx(12));
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		textPaint.setTextAlign(Paint.Align.CENTER);

		int startIndex = 0;
		// The label count is (maxVolume - volumeMin) / labelCenter, truncated, plus one. For
		// example, a range of 0 to 1000 with labelCenter 250 gives 5 labels: 0, 250, 500, 750 and
		// 1000.
		int maxIndex = (int)((chartState.maxVolume - chartState.volumeMin) / chartState.labelCenter) + 1;
		for (int i = startIndex; i < maxIndex; i++) {
			float value  =  chartState.volumeMin + (i * chartState.labelCenter);
			String text;
			String unit = "";
			DecimalFormat df = new DecimalFormat("#,##0");

			// Values above one million are shown in millions with "M", and values above 10000 in
			// thousands with "K". For example, 3200000 becomes "3M", 25000 becomes "25K", 5000
			// becomes "5,000", and zero or below becomes "0".
			if(value > 1000000) {
				text = df.format(value / 1000000f);
				unit = "M";
				text += unit;
			}else if(value > 10000){
				text = df.format(value / 1000f);
				unit = "K";
				text += unit;
			}else if(value > 0) {
				text = df.format(value);
			}else {
				text = "0";
			}

			// The label is measured at the same 12dp size as textPaint. Its height centres it on
			// its grid line, and its width plus 3dp sets its horizontal place.
			Paint p = new Paint();
			p.setTextSize(dpToPx(12));
			Rect bounds = new Rect();
			p.getTextBounds(text, 0, text.length(), bounds);
			float _textHeight =  bounds.height();

			p = new Paint();
			p.setTextSize(dpToPx(12));
			bounds = new Rect();
			p.getTextBounds(text, 0, text.length(), bounds);
			float _textWidth = bounds.width() + dpToPx(3);

			// textPaint is centre-aligned, and offsetLeft + yAxisWidth equals plotLeft. So the
			// label's right edge ends 3.5dp left of the plot: half the 3dp padding plus the 2dp
			// gap.
			canvas.drawText(text, c.offsetLeft + c.yAxisWidth - _textWidth/2f - dpToPx(2),	getYForValue((long)value) + _textHeight / 2f, textPaint);

		}

		/*
		 *  Draw Volume grid
		 */
		drawGridLines(canvas);

		// Bars are drawn after the grid lines, so they cover the lines.
		if (chartState.volumeEntries != null && chartState.volumeEntries.size() > 0){
			drawVolumeBars(canvas);
		}
	}

	/**
	 * Only entries whose level is 1 are drawn. Others are skipped but keep their slot, leaving a
	 * gap. Each drawn bar flips the color from the one before, starting from accentColor, so the
	 * first drawn bar uses buyColor. Each bar spans barWidthStep to the right of getBarX(i) and
	 * runs down to plotBottom, so the last bar's left edge sits at plotRight.
	 */
	private void drawVolumeBars(Canvas c) {
		int color1 = chartState.buyColor;
		int color2 = chartState.accentColor;

		int barColor = chartState.accentColor;

		Paint p = new Paint();
		p.setColor(barColor);
		p.setStyle(Paint.Style.FILL);

		List<DataPoint> volumes = chartState.volumeEntries;

		for (int i = 0; i < volumes.size(); i++) {
			DataPoint level = volumes.get(i);
			if (level.level == 1) {
				if (barColor == color1) {
					barColor = color2;
				} else {
					barColor = color1;
				}
				p.setColor(barColor);
			}else{
				continue;
			}

			long volume = level.timestamp;
			float barWidth = chartState.barWidthStep;

			float x = getBarX(i);
			float top = getYForValue(volume);
			float bottom = chartState.plotBottom;

			c.drawRect(x, top, x + barWidth, bottom, p);
		}
	}

	/**
	 * Draws one horizontal line per label value, using the same count formula as the labels in
	 * onDraw, so each label gets a line.
	 */
	private void drawGridLines(Canvas c) {
		int gridColor = chartState.imageTintColor;

		Paint p = new Paint();
		p.setColor(gridColor);
		p.setStrokeWidth(1f);

		int numBars = chartState.barCount;

		int startIndex = 0;
		int maxIndex = (int)((chartState.maxVolume - chartState.volumeMin) / chartState.labelCenter) + 1;
		for (int i = startIndex; i < maxIndex; i++) {
			float lx = chartState.plotLeft;
			float ly;
			// Grid lines end at the last bar's x rather than at plotRight; with a single bar they
			// reach plotRight.
			float rx = numBars == 1 ? chartState.plotRight : getBarX(numBars - 1);
			float ry = ly = getYForValue(((long)chartState.volumeMin + (long)(i * chartState.labelCenter)));
			c.drawLine(lx, ly, rx, ry, p);
		}
	}

	private float getBarX(int i) {
		int barCount = chartState.barCount;
		float xRange = chartState.plotRight - chartState.plotLeft;
		// The first bar sits at plotLeft and the last at plotRight, and a single bar sits at
		// plotLeft. For example, with plotLeft 40, plotRight 340 and 4 bars, the bars are at 40, 140, 240
		// and 340.
		float x = barCount > 1 ? chartState.plotLeft + (xRange / (barCount - 1)) * i : chartState.plotLeft;
		return x;
	}

	/**
	 * Maps volumeMin linearly to plotBottom and maxVolume to plotTop. For example, with plotTop
	 * 20, plotBottom 220 and a range of 0 to 1000, a value of 250 maps to 220 - 0.25 * 200 = 170.
	 * Values above maxVolume land above plotTop.
	 */
	private float getYForValue(long volume) {
		float maxVolume = (float)chartState.maxVolume;
		float volumeMin = (float)chartState.volumeMin;
		float yRange = chartState.plotBottom - chartState.plotTop;
		float y = chartState.plotBottom - ((float)(volume - volumeMin) / (maxVolume - volumeMin)) * yRange;
		return y;
	}

	/**
	 * Multiplies by the display density; for example, 12dp at density 2 gives 24px.
	 */
	private float dpToPx(float dp) {
		float px = dp * getResources().getDisplayMetrics().density;
		return px;
	}

}
