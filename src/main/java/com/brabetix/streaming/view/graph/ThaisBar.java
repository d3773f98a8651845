/*
 * Draws a horizontal bar that grows from a zero point, to the right in the gain color for positive
 * barValue or to the left in the loss color for negative. onSizeChanged stores the padded content
 * box, and onDraw puts the zero point at the share of that width that |minValue| takes of the
 * range. The setters only store values and request no redraw.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brabetix.streaming.theme.ThemeManager;

public class ThaisBar extends View {

    private final Paint gainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barBounds = new RectF();

    /**
     * With the defaults of 100, 100 and -100, the zero point sits in the middle and the bar fills
     * the right half.
     */
    public float barValue = 100;
    public float maxValue = 100;
    public float minValue = -100;

    public ThaisBar(Context context) {
        super(context);
        initPaints();
    }

    public ThaisBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ThaisBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Theme colors are read once, at construction.
     */
    private void initPaints() {
        gainPaint.setStyle(Paint.Style.FILL);
        gainPaint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.gainer));
        lossPaint.setStyle(Paint.Style.FILL);
        lossPaint.setColor(ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.loser));
    }

    public void setBarValue(float barValue) {
        this.barValue = barValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: minValue -100 and maxValue 100 give a weight of 0.5, so on a 200 px box the
        // zero point is 100 px from the left.
        float weight = Math.abs(minValue) / (Math.abs(minValue) + maxValue);
        float x = barBounds.left + barBounds.width() * weight;

        Paint barPaint = (barValue > 0) ? gainPaint : lossPaint;
        if (barValue > 0) {
            // Scaled against maxValue and capped at 1 so the bar never passes the right edge: 50
            // of 100 with weight 0.5 on 200 px gives 0.5 × 0.5 × 200 = 50 px.
            float width = (1 - weight) * Math.min(barValue / maxValue, 1) * barBounds.width();
            canvas.drawRect(x, barBounds.top, x + width, barBounds.bottom, barPaint);
        } else if (barValue < 0) {
            // Both values are negative, so the ratio is positive; -200 against -100 caps at 1 and
            // fills the whole left part. A barValue of exactly 0 draws nothing.
            float width = weight * Math.min(barValue / minValue, 1) * barBounds.width();
            canvas.drawRect(x - width, barBounds.top, x, barBounds.bottom, barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();

        barBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cw, getPaddingTop() + ch);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is 0, so in AT_MOST or UNSPECIFIED modes the view measures 0 and stays
        // invisible; only an exact size from the parent shows it.
        int mw = 0;
        int mh = 0;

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
