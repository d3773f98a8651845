/*
 * Draws a bar chart of trade volume per price level, with a volume scale on the left and price
 * labels under the bars. setData takes the message, finds the largest total volume and sets the
 * price decimals, then layoutChart builds a five-step scale and the chart geometry and sets the
 * view's layout params. onDraw uses that shared geometry; drawScaleLabels must run first because,
 * through updateUnit and layoutColumns, it resets leftMargin, graphWidth, rowHeight and barWidth
 * and sets axisEndY, which the later drawing steps read. When priceLevels is null, a no-data view
 * is drawn instead.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabetix.r2d2.message.PriceVolumeLevel;
import com.brabetix.r2d2.message.TradeVolumeByPriceMessage;
import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.theme.ThemeManager.ThemeColorKey;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VolumeByPriceChart extends View {

	/**
	 * Size used for layout; 0 means not known yet, and layoutChart then falls back to the measured
	 * size.
	 */
	protected float viewWidth;

	protected float viewHeight;

	protected float indexSumY;

	/**
	 * Scale range in volume units, always 0 up to five value steps after layoutChart.
	 */
	protected float minValue;

	protected float maxValue;

	protected long valueStep;

	/**
	 * Reassigned by layoutChart and again by layoutColumns during drawing, so its value depends on
	 * which ran last.
	 */
	protected float leftMargin;

	protected float rightMargin;

	protected float topOffset;

	protected float bottomOffset;

	protected float graphWidth;

	protected float graphHeight;

	/**
	 * Horizontal slot per price level: graphWidth divided by the level count.
	 */
	protected float rowHeight;

	protected float barWidth;

	protected float rowSpacing;

	/**
	 * Null means no data, which makes onDraw show the no-data view.
	 */
	protected List<PriceVolumeLevel> priceLevels;

	protected boolean boolAttribute;

	/**
	 * Added to every x coordinate of bars, axes and labels, shifting the plot right of the scale
	 * labels.
	 */
	private float labelPadding = 30;

	protected static int labelTextSize = 12;

	protected static int labelHeightTextSize = 12;

	/**
	 * Set by updateUnit and read by formatValue to pick the B, M or K divisor.
	 */
	protected String amountSuffix = "";

	protected float gridStep;

	protected float labelSpacing;

	/**
	 * y of the topmost scale label, written by drawScaleLabels and used as the upper end of the
	 * vertical axis.
	 */
	protected float axisEndY;

	protected Paint paint;

	/**
	 * Set when layoutChart raises viewHeight to a fifth of the screen height.
	 */
	protected boolean heightExpanded;

	protected final static Typeface typeface = Typeface.create(("Helvetica"), Typeface.NORMAL);

	public VolumeByPriceChart(Context context) {
		super(context);

		// volumeFormat is already created here, because field initializers run before the
		// constructor body.
		this.volumeFormat.setGroupingSize(3);
		this.volumeFormat.setMinimumFractionDigits(0);
		this.volumeFormat.setMaximumFractionDigits(0);

		priceFormat = new DecimalFormat();
		priceFormat.setGroupingSize(3);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
		axisEndY = 0;
		paint = new Paint();
	}

	public VolumeByPriceChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.volumeFormat.setGroupingSize(3);
		this.volumeFormat.setMinimumFractionDigits(0);
		this.volumeFormat.setMaximumFractionDigits(0);

		priceFormat = new DecimalFormat();
		priceFormat.setGroupingSize(3);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
		axisEndY = 0;
		paint = new Paint();

		Resources res = context.getResources();

		TypedArray typedArray = res.obtainAttributes(attrs, StreamingResources.Styleables.AreaGraph);

		// Read the flag at index 1 of the AreaGraph attributes.
		final int N = typedArray.getIndexCount();
		for (int i = 0; i < N; ++i) {

			int attr = typedArray.getIndex(i);
			switch (attr) {
				case 1:
					boolAttribute = typedArray.getBoolean(attr, false);
					break;
			}
		}
		typedArray.recycle();

		// This constructor leaves 50 px of the screen width unused; the three-argument one takes
		// the full width.
		viewWidth = getResources().getDisplayMetrics().widthPixels - 50;
		viewHeight = literalHeight(attrs);

		// With maxEntry 0, computeStep returns 1, so the placeholder scale runs 0 to 5 until real
		// data arrives.
		layoutChart(0);
	}

	public VolumeByPriceChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.volumeFormat.setGroupingSize(3);
		this.volumeFormat.setMinimumFractionDigits(0);
		this.volumeFormat.setMaximumFractionDigits(0);

		priceFormat = new DecimalFormat();
		priceFormat.setGroupingSize(3);
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
		axisEndY = 0;
		paint = new Paint();

		Resources res = context.getResources();

		TypedArray typedArray = res.obtainAttributes(attrs, StreamingResources.Styleables.AreaGraph);

		// Read the flag at index 1 of the AreaGraph attributes.
		final int N = typedArray.getIndexCount();
		for (int i = 0; i < N; ++i) {

			int attr = typedArray.getIndex(i);
			switch (attr) {
				case 1:
					boolAttribute = typedArray.getBoolean(attr, false);
					break;
			}
		}
		typedArray.recycle();

		viewWidth = getResources().getDisplayMetrics().widthPixels;
		viewHeight = literalHeight(attrs);

		layoutChart(0);
	}

	/**
	 * layout_height in pixels when it is a literal number with a dp or dip suffix; otherwise
	 * (wrap_content, match_parent, a resource reference or no value) 0, so layoutChart takes the
	 * measured height.
	 */
	protected final float literalHeight(AttributeSet attrs) {
		String s = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
		try {
			// For example "120dp" becomes 120 times the display density; "wrap_content" fails to
			// parse and yields 0.
			return s == null ? 0 : dpToPx(Float.parseFloat(s.replace("dip", "").replace("dp", "")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Requests a redraw after each layout pass so drawing follows the new bounds.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (this.priceLevels != null) {
			// Must come first: it recomputes the column geometry from the label width and sets
			// axisEndY for drawVerticalAxis.
			drawScaleLabels(canvas);
			drawPriceLabels(canvas);
			drawVerticalAxis(canvas);
			drawHorizontalAxis(canvas);
			drawVolumeBars(canvas);
		} else {
			drawNoData(canvas);
		}
	}

	/**
	 * Draws the no-data message at the view's size; the message view is inflated once.
	 */
	protected final void drawNoData(Canvas canvas) {
		if (noDataView == null) {
			noDataView = inflate(this.getContext(), R.layout.rt_quote_no_data, null);
		}
		// Measured and laid out on each draw so the message follows the view's current size.
		noDataView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
		noDataView.layout(0, 0, getWidth(), getHeight());
		noDataView.draw(canvas);
	}

	protected void drawVolumeBars(Canvas canvas) {

		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// half of the free space in a row, left on each side of the bar
		final float margin = (rowSpacing - barWidth) / 2;

		// Walks the levels from last to first, so column i shows level size-1-i, matching
		// drawPriceLabels.
		for (int i = 0; i < priceLevels.size(); i++) {
			long sellVol = priceLevels.get(priceLevels.size() - i - 1).sellVol;
			long buyVol = priceLevels.get(priceLevels.size() - i - 1).buyVol;
			long noSideVol = priceLevels.get(priceLevels.size() - i - 1).noSideVol;
			long totalVol = priceLevels.get(priceLevels.size() - i - 1).totalVol;
			// Column i starts at i row widths from the plot's left edge, plus margin to center the
			// bar in its row.
			float left = leftMargin + (i * rowSpacing) + margin + labelPadding;
			float right = leftMargin + (i * rowSpacing) + margin + labelPadding + barWidth;
			float bottom = graphHeight;

			// All three rectangles rise from graphHeight and are drawn tallest first, so each
			// later one covers the lower part. Example: sell 30, buy 50, non-side 20 gives tops at
			// 100, 70 and 50, leaving buy at 0–50, non-side at 50–70 and sell at 70–100.
			float top = valueToY(sellVol + buyVol + noSideVol);
			mPaint.setColor(ThemeManager.getInstance().getComponentColor(ComponentColorKey.volumeSell));
			if (sellVol > 0) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}

			top = valueToY(noSideVol + buyVol);
			mPaint.setColor(ThemeManager.getInstance().getComponentColor(ComponentColorKey.volumeNonSide));
			if (noSideVol > 0) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}

			top = valueToY(buyVol);
			mPaint.setColor(ThemeManager.getInstance().getComponentColor(ComponentColorKey.volumeBuy));
			if (buyVol > 0) {
				canvas.drawRect(left, top, right, bottom, mPaint);
			}

		}

	}

	protected void drawPriceLabels(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(ThemeManager.getInstance().getComponentColor(ComponentColorKey.defaultText));
		p.setTextSize(dpToPx(12));
		p.setAntiAlias(true);
		p.setTypeface(typeface);

		List<String> labels = new ArrayList<String>();
		if (this.priceLevels != null) {

			for (int i = 0; i < this.priceLevels.size(); i++) {
				// Prices are integers scaled by priceDivisor; with subTypeDetail 2, 12345 is shown
				// as 123.45.
				int totalVol = priceLevels.get(priceLevels.size() - i - 1).price;
				labels.add(this.priceFormat.format(totalVol / this.priceDivisor));
			}
		}

		float x = 0;
		float y = graphHeight;

		float previous = 0;

		for (int i = 0; i < labels.size(); i++) {

			if (i == 3) {
				labelSpacing = labelSpacing + labelSpacing;
			}

			if (i == 6) {
				labelSpacing = labelSpacing + labelSpacing;
			}

			String mark = labels.get(i);
			if (mark == null) {
				continue; // step over nulls
			}

			// Width is measured at 12 dp and height at 16 dp, with the default typeface rather
			// than the one used to draw.
			int width = (int) textWidth(mark, 12); // get text width

			int height = (int) textHeight(mark, 16); // get text height

			// Centers the label under column i: the slot center minus half the text width.
			x = leftMargin + (rowHeight / 2) + (i * rowHeight) - (width / 2); // mid
			// x
			// for
			// text
			// spacing

			// draw only labels that don't overlap the previous one
			if (previous < ((x - (width / 2)))) {
				// Drawn below the baseline at graphHeight, shifted by labelPadding like the bars.
				canvas.drawText(mark, x + labelPadding, y + height, p);
				previous = x + (width / 2) + 10;
			}

		}

	}

	protected void drawScaleLabels(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(ThemeManager.getInstance().getComponentColor(ComponentColorKey.defaultText));
		p.setTextSize(dpToPx(12));
		p.setAntiAlias(true);
		p.setTypeface(typeface);

		float range = (maxValue - minValue);
		// With maxValue five steps above 0 this gives six labels, for 0 through 5 steps.
		int steps = (int) (range / valueStep) + 1;
		
		// The unit is chosen from one step beyond the top label. Example: step 20000 gives 120000,
		// which picks "K", so the labels read 20K, 40K and so on.
		updateUnit(steps*valueStep);
		
		for (int i = 0; i < steps; i++) {
			String sVal = formatValue(valueStep * i);

			float labelWidth = textWidth(sVal, labelTextSize);
			float labelHeight = textHeight(sVal, labelHeightTextSize);

			float x = leftMargin - labelWidth - 3 + labelPadding;
			// The assignment runs on every label, so axisEndY ends at the top label's y.
			float y = (axisEndY = valueToY(valueStep * i)) + labelHeight / 2;
			canvas.drawText(sVal, x, y, p);
		}
	}

	protected final void updateUnit(long value)
	{
		amountSuffix="";
		// Thresholds are 1e11 for B, 1e8 for M and 1e5 for K; smaller values get no suffix.
		if (value >= 100000000000L) {
			amountSuffix = "B";
		} else if (value >= 100000000L) {
			amountSuffix = "M";
		} else if (value >= 100000L) {
			amountSuffix = "K";
		}
		// The left margin is resized to fit the widest scale label as formatted with the chosen
		// suffix.
		layoutColumns(
				textWidth(
						formatValue(value)
						, labelTextSize));
	}

	protected void drawHorizontalAxis(Canvas canvas) {
		paint.setColor(ThemeManager.getInstance().getThemeColor(ThemeColorKey.imageTintColor));
		// valueToY(0) is graphHeight, so the axis lies along the bars' bottoms.
		float y = valueToY(0);
		canvas.drawLine(leftMargin + labelPadding, y, leftMargin + graphWidth + labelPadding, y, paint);
	}

	protected void drawVerticalAxis(Canvas canvas) {
		paint.setColor(ThemeManager.getInstance().getThemeColor(ThemeColorKey.imageTintColor));
		float y = graphHeight;
		canvas.drawLine(leftMargin + labelPadding, y, leftMargin + labelPadding, axisEndY, paint);
	}

	/**
	 * The current message; cleared together with priceLevels.
	 */
	TradeVolumeByPriceMessage priceData;

	private View noDataView;

	private void clearData() {
		priceData = null;
		priceLevels = null;
	}

	public void setData(TradeVolumeByPriceMessage data) {

		// Null or empty data clears the levels, so the next draw shows the no-data view.
		if (data == null) {
			clearData();
			return;
		}

		this.priceData = data;

		this.priceLevels = data.priceLevels;

		if (priceLevels == null || priceLevels.size() == 0) {
			clearData();
			return;
		}

		// scan for the largest total volume
		long maxEntry = Long.MIN_VALUE;
		for (int i = 0, len = this.priceLevels.size(); i < len; i++) {
			long totalVol = this.priceLevels.get(i).totalVol;
			if(totalVol > maxEntry) {
				maxEntry = totalVol;
			}
		}

		// sub types 0 and 3 always use two decimals
		if (priceData.subType == 0 || priceData.subType == 3) {
			// Written back into the message object, so the decimals also change for its other
			// users.
			priceData.subTypeDetail = 2;
		}

		// 10 to the power of the decimal count, e.g. 2 gives 100 for dividing the integer prices.
		priceDivisor = Math.pow(10, priceData.subTypeDetail);
		this.priceFormat.setMaximumFractionDigits(priceData.subTypeDetail);
		this.priceFormat.setMinimumFractionDigits(priceData.subTypeDetail);

		// Also resets the layout params, which leads to a new layout pass and, through onLayout, a
		// redraw.
		layoutChart(maxEntry);

	}

	public void layoutChart(long maxEntry) {

		paint.setColor(getResources().getColor(R.color.txt));
		paint.setStrokeWidth(2);

		// the scale spans five steps from zero
		this.valueStep = computeStep(maxEntry);
		this.maxValue = valueStep * 5;
		this.minValue = 0;

		topOffset = (getResources().getDimensionPixelOffset(R.dimen.volume_by_price_layout_y_pos));
		indexSumY = (getResources().getDimensionPixelOffset(R.dimen.index_sum_layout_y_pos));

		leftMargin = (getResources().getDimensionPixelOffset(R.dimen.volume_by_price_layout_x_pos));
		rightMargin = (getResources().getDimensionPixelOffset(R.dimen.volume_by_price_margin));

		bottomOffset = (getResources().getDimensionPixelOffset(R.dimen.bottom_offsetY));

		// fall back to the measured size when no size is known yet
		if (viewWidth == 0) {
			viewWidth = getWidth();
		}
		if (viewHeight == 0) {
			viewHeight = getHeight();
		}
		if (viewWidth == 0) {
			graphWidth = (getContext().getResources().getDisplayMetrics().widthPixels) - leftMargin - rightMargin;
			graphHeight = dpToPx(getResources().getDimension(R.dimen.area_graph_height)) - (2 * topOffset);
		} else {
			// Example: a 1000 px wide view gets a 100 px left margin before the right margin is
			// subtracted.
			leftMargin = (viewWidth * 0.1f);
			graphWidth = viewWidth - leftMargin - rightMargin;
			graphHeight = viewHeight - (2 * topOffset);
		}

		// the graph height divided into five equal grid steps
		gridStep = graphHeight / 5;

		int count = priceLevels != null ? priceLevels.size() : 1;
		count = count == 0 ? 1 : count;

		rowHeight = graphWidth / count;

		// Bar width is 50 px for more than five levels, else 70 px.
		if (count > 5) {
			barWidth = 50f;
		} else {
			barWidth = 70f;
		}

		// if the bar width set up goes over the row height area
		if (barWidth * count > graphWidth) {
			barWidth = rowHeight - 5;
		}

		// A row narrower than 5 px makes the width negative, so it is held at 1 px.
		if (barWidth < 0) {
			// must allow some bars to show
			barWidth = 1;
		}

		rowSpacing = rowHeight;

		// keep the view at least a fifth of the screen high
		float screenHeight = getResources().getDisplayMetrics().heightPixels / 5;
		if (screenHeight > viewHeight) {
			heightExpanded = true;
			viewHeight = screenHeight;
		}

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = (int) viewHeight;

		// Only these three parent types receive new params, with the full screen width; any other
		// parent, or none as during construction, keeps the existing params.
		if (getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, height);
			setLayoutParams(params2);

		} else if (getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height);
			setLayoutParams(params2);
		} else if (getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
			setLayoutParams(params2);
		}
	}

	protected void layoutColumns(float axisWidth) {
		// Account for axis labels
		leftMargin = axisWidth + 3;
		// Uses viewWidth as set earlier, with no fallback to the measured width.
		graphWidth = viewWidth - leftMargin - rightMargin;

		int count = (priceLevels != null ? priceLevels.size() : 1);
		count = count == 0 ? 1 : count;

		rowHeight = graphWidth / count;

		// Bar width is 50 px for more than ten levels, 70 for six to ten, and 110 otherwise.
		if (count > 10) {
			barWidth = 50f;
		} else if (count > 5) {
			barWidth = 70f;
		} else {
			barWidth = 110f;
		}

		// if the bar width set up goes over the row height area
		if (barWidth * count > graphWidth) {
			barWidth = rowHeight - 5;
		}

		if (barWidth < 0) {
			// must allow some bars to show
			barWidth = 1;
		}

		rowSpacing = rowHeight;
	}

	public static long computeStep(long maxEntry) {
		// the number of steps on the scale
		final int maxSteps = 5;

		// Integer division happens before the float conversion, so 9 gives 1, not 1.8.
		float rowValue = maxEntry / maxSteps;
		float rowMultiple = 1f;

		// round the step up at its order of magnitude
		if (Math.abs(rowValue) > 0.01) {
			int nMagnitude = (int) Math.floor(Math.log10(rowValue));
			// Rounds up at the leading digit: 1234 gives 246, magnitude 2, ceil(2.46) is 3, so the
			// step is 300 and 1500 covers 1234.
			rowMultiple = (float) (Math.ceil(rowValue / Math.pow(10, nMagnitude)) * Math.pow(10, nMagnitude));
		}

		// if five steps don't reach the maximum, derive the step from a quarter of it
		if ((rowMultiple * maxSteps) < maxEntry) {
			float quarterValue = (float) maxEntry / (maxSteps - 1);
			int nMagnitude = (int) Math.floor(Math.log10(quarterValue));
			rowMultiple = (float) (Math.ceil(quarterValue / Math.pow(10, nMagnitude)) * Math.pow(10, nMagnitude));
		}

		// For maxEntry 0 through 4, rowValue is 0 and the step stays 1.
		return (long) rowMultiple;
	}

	/**
	 * Maps 0 to graphHeight and maxValue to about topOffset. Example: graphHeight 400, topOffset
	 * 40, maxValue 500, value 250 gives ceil(245) and 400 - 0.49 * 360 = 223.6.
	 */
	protected float valueToY(long value) {
		//factor in amount of top area that is taken for printing
		double yPos = 0.98;
		//scale to factored range and shift out the negative of the minimum
		value = (long) Math.ceil(value * yPos);
		//flip to bottom left origin and scale to fit
		return graphHeight - ((value - minValue) / (maxValue - minValue)) * (graphHeight - topOffset);
	}

	DecimalFormat volumeFormat = new DecimalFormat();

	String amountText = "";

	double priceDivisor;

	protected final String formatValue(long value) {

		amountText = "";
		if (!amountSuffix.equals("")) {

			if (amountSuffix.equals("B")) {
				// Integer division drops the remainder, so 2500 with "K" shows 2K.
				amountText = this.amountFormat.format(value / 1000000000L);
			} else if (amountSuffix.equals("M")) {
				amountText = this.amountFormat.format(value / 1000000L);
			} else if (amountSuffix.equals("K")) {
				amountText = this.amountFormat.format(value / 1000L);
			}

			if (value > 0) {
				// A value of exactly 1 gets a space before the suffix.
				if (value == 1) {
					amountText = amountText + " ";
				}
				amountText = amountText + amountSuffix;
			}

		} else {
			if (value > 0) {
				amountText = amountFormat.format(value);
			}
		}

		// Covers negative values and unknown suffixes: the plain formatted value is used.
		if (amountText.equals("")) {
			amountText = amountFormat.format(value);
		}

		// Zero is always blank, so the bottom scale label is empty.
		if (value == 0) {
			amountText = "";
		}

		return amountText;
	}

	protected final float textHeight(String text, float size) {
		Paint p = new Paint();
		p.setTextSize(dpToPx(size));
		Rect bounds = new Rect();

		p.getTextBounds(text, 0, text.length(), bounds);

		return bounds.height();
	}

	protected final float textWidth(String text, float size) {
		Paint p = new Paint();
		p.setTextSize(dpToPx(size));
		Rect bounds = new Rect();

		p.getTextBounds(text, 0, text.length(), bounds);

		// Adds 3 dp of padding to the measured text width.
		return bounds.width() + dpToPx(3);
	}

	protected final float dpToPx(float dp) {
		float density = this.getResources().getDisplayMetrics().density;
		// Example: at density 2, 12 dp becomes 24 px.
		return dp * density;
	}

	/**
	 * Groups thousands with the locale's separator and shows no decimals, e.g. 1234567 gives
	 * 1,234,567.
	 */
	DecimalFormat amountFormat = new DecimalFormat("#,##0");

	DecimalFormat priceFormat;
}
