/*
 * A text view that hands its sizing settings to a TextAutoSizer created for it, so that changes to
 * text size and line limits reach both the view and the helper. The size-to-fit, minimum, maximum
 * and precision accessors go straight to that helper, and the getters read its maxSize, minSize
 * and precision fields directly.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brabetix.streaming.view.StreamingTextView;

public class AutofitTextView extends StreamingTextView {

    /**
     * Assigned only after the superclass constructor returns, so it is still null during any
     * overridden call that the superclass constructor makes.
     */
    private TextAutoSizer autofitHelper;

    public AutofitTextView(Context context) {
        super(context);
        initAutofit();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutofit();
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAutofit();
    }

    private void initAutofit() {
        autofitHelper = TextAutoSizer.create(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The guard skips the helper for calls that arrive before initAutofit has run, such as
        // calls from the superclass constructor; the view itself still takes the size.
        if (autofitHelper != null) {
            autofitHelper.setOriginalTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxLines);
        }
    }

    public TextAutoSizer getAutofitHelper() {
        return autofitHelper;
    }

    public void setSizeToFit() {
        setSizeToFit(true);
    }

    public void setSizeToFit(boolean sizeToFit) {
        autofitHelper.setEnabled(sizeToFit);
    }

    public float getMaxTextSize() {
        return autofitHelper.maxSize;
    }

    /**
     * Without a unit the size is taken in scaled pixels, so setMaxTextSize(20f) means 20sp.
     */
    public void setMaxTextSize(float size) {
        autofitHelper.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMaxTextSize(int unit, float size) {
        autofitHelper.setMaxTextSize(unit, size);
    }

    public float getMinTextSize() {
        return autofitHelper.minSize;
    }

    public void setMinTextSize(int minTextSize) {
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    public void setMinTextSize(int unit, float minTextSize) {
        autofitHelper.setMinTextSize(unit, minTextSize);
    }

    public float getPrecision() {
        return autofitHelper.precision;
    }

    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

}
