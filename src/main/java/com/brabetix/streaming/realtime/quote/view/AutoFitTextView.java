package com.brabetix.streaming.realtime.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brabetix.streaming.view.text.TextAutoSizer;

/**
 * A TextView that automatically fits its text to the bounds of the view.
 *
 * A {@link TextAutoSizer} is attached when the view is constructed; the
 * maximum text size, minimum text size and precision can be customized
 * through the corresponding setter methods.
 *
 * @see TextAutoSizer
 */
public class AutoFitTextView extends TextView {

    private TextAutoSizer helper;

    public AutoFitTextView(Context context) {
        super(context);
        initHelper();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    /**
     * All three constructors call this right after super, so helper is non-null once construction
     * has finished.
     */
    private void initHelper() {
        helper = TextAutoSizer.create(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The view's own size changes first; the helper then stores the same value as its original
        // size.
        super.setTextSize(unit, size);
        // helper is null until initHelper() has run
        if (helper != null) {
            helper.setOriginalTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // helper is null until initHelper() has run
        if (helper != null) {
            helper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // helper is null until initHelper() has run
        if (helper != null) {
            helper.setMaxLines(maxlines);
        }
    }

    /**
     * Gives access to helper settings that this class does not wrap.
     */
    public TextAutoSizer getAutofitHelper() {
        return helper;
    }

    public void setSizeToFit() {
        setSizeToFit(true);
    }

    /**
     * Unlike the overrides above, this and the methods below dereference helper without a null
     * check, so they need a fully constructed view.
     */
    public void setSizeToFit(boolean sizeToFit) {
        helper.setEnabled(sizeToFit);
    }

    /**
     * Returns the helper's stored value directly, in whatever unit the helper keeps it, not
     * necessarily SP.
     */
    public float getMaxTextSize() {
        return helper.maxSize;
    }

    /**
     * @param size the max allowed text size in SP.
     * @see #setMaxTextSize(int, float)
     */
    public void setMaxTextSize(float size) {
        helper.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * @see TextAutoSizer#setMaxTextSize(int, float)
     */
    public void setMaxTextSize(int unit, float size) {
        helper.setMaxTextSize(unit, size);
    }

    public float getMinTextSize() {
        return helper.minSize;
    }

    /**
     * @param size the min allowed text size in SP.
     * @see #setMinTextSize(int, float)
     */
    public void setMinTextSize(int size) {
        // With one argument the value is taken as SP; setMinTextSize(12) resolves to this
        // overload, not the two-argument form.
        helper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * @see TextAutoSizer#setMinTextSize(int, float)
     */
    public void setMinTextSize(int unit, float size) {
        helper.setMinTextSize(unit, size);
    }

    public float getPrecision() {
        return helper.precision;
    }

    /**
     * @see TextAutoSizer#setPrecision(float)
     */
    public void setPrecision(float precision) {
        helper.setPrecision(precision);
    }
}
