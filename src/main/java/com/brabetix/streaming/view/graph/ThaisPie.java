/*
 * Draws a pie with one slice per entry in values, each slice's angle set by its share of the sum
 * and colors cycling through five color resources, inside an outline ring. onSizeChanged fits the
 * largest centered square in the padded area and insets it to leave room for the ring, and
 * onMeasure asks for a 120 dp square. An empty list draws a single full disc in the empty color.
 * The list is public and read again on every draw.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.List;

public class ThaisPie extends View {

    private final int[] pieColors = new int[]{
            R.color.pie_1,
            R.color.pie_2,
            R.color.pie_3,
            R.color.pie_4,
            R.color.pie_5
    };

    private final float pieSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
    private final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pieBounds = new RectF();

    /**
     * Callers fill this list directly; it may hold any number of values, and colors repeat after
     * the fifth slice.
     */
    public final List<Double> values = new ArrayList<>(5);

    public ThaisPie(Context context) {
        super(context);
        initPaints();
    }

    public ThaisPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ThaisPie(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(getResources().getColor(R.color.empty_pie));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.empty_pie));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring's center line lies 1.5 stroke widths past the pie edge, so a stroke of width s
        // covers r+s to r+2s. Its outer edge therefore meets the square from before the 2s inset,
        // leaving a gap of s around the slices.
        canvas.drawCircle(pieBounds.centerX(), pieBounds.centerY(), pieBounds.width()/2 + (strokeWidth * 3) / 2, strokePaint);

        if (values.isEmpty()) {
            // Resets the fill color because drawing slices leaves it set to a slice color.
            fillPaint.setColor(getResources().getColor(R.color.empty_pie));
            canvas.drawArc(pieBounds, 0, 360, true, fillPaint);
        } else {
            double sum = 0;
            for (Double d : values)
                sum += d;

            // center the first slice at the top of the circle
            float offset = 270 - (float) (values.get(0) / sum) * 360 / 2;
            // Example with values 1, 1, 2: the sum is 4 and the first slice is 90°, so offset =
            // 270 - 45 = 225. The slices then span 225–315, 315–405 and 405–585, with 270 at the
            // top because canvas angles run clockwise from 3 o'clock.
            float size = 0;
            for (int i = 0; i < values.size(); i++) {
                fillPaint.setColor(getResources().getColor(pieColors[i % pieColors.length]));
                // The offset advances by the previous slice's size before the new size is
                // computed, so each slice starts where the last one ended.
                offset += size;
                size = (float) (values.get(i) / sum) * 360;
                canvas.drawArc(pieBounds, offset, size, true, fillPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();
        // The pie uses the smaller content dimension, and the leftover space is split evenly to
        // center it.
        int size = Math.min(cw, ch);

        pieBounds.set(
                getPaddingLeft() + (cw - size) / 2,
                getPaddingTop() + (ch - size) / 2,
                getPaddingLeft() + (cw - size) / 2 + size,
                getPaddingTop() + (ch - size) / 2 + size);
        // Shrinks the pie by two stroke widths on each side to make room for the outline ring
        // drawn in onDraw.
        pieBounds.inset(strokeWidth * 2, strokeWidth * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 120 dp size is used as-is when UNSPECIFIED and capped by the parent's limit in
        // AT_MOST.
        int mw = (int) pieSize;
        int mh = (int) pieSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(mw, widthSize);
        } else {
            //Be whatever you want
            width = mw;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(mh, heightSize);
        } else {
            //Be whatever you want
            height = mh;
        }
        setMeasuredDimension(width, height);
    }
}
