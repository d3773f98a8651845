/*
 * Image view that tints its drawable with the tab bar text color for its selected or unselected
 * state. onDraw compares the drawable's current selection to the last one seen. It reapplies the
 * color filter when the selection changes, or when onComplete has cleared tintApplied, so a theme
 * change retints on the next frame. skipTint turns all tinting off.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingStateImageView extends ImageView implements ThemeAppliedCallback {
    public boolean skipTint;
    ThemeManager.IconStyle iconType;
    /**
     * False means the next onDraw must reapply the tint even if the selection has not changed.
     */
    boolean tintApplied;
    boolean lastSelectedState;

    public StreamingStateImageView(Context context) {
        super(context);
    }

    public StreamingStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public StreamingStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            // Attribute index 5 selects the icon style and defaults to index 1. If reading it
            // throws, iconType stays null.
            iconType = ThemeManager.IconStyle.fromIndex(a.getInt(5, 1));
        } catch (Exception e) {
            // Do nothing
        } finally {
            a.recycle();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public final void onComplete() {
        // set flag to let onDraw tints color
        tintApplied = false;
        postInvalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean selectedState = getSelectedState();
        if (!skipTint) {
            // A selection change retints right away. Otherwise the tint is reapplied once after
            // each onComplete.
            if (selectedState != lastSelectedState) {
                lastSelectedState = selectedState;
                // This assumes a drawable is set, since getDrawable() is used without a null
                // check.
                getDrawable().setColorFilter(ThemeManager.getInstance().getTabbarTextColor(
                        lastSelectedState), PorterDuff.Mode.SRC_ATOP);
            }
            else if (!tintApplied) {
                getDrawable().setColorFilter(ThemeManager.getInstance().getTabbarTextColor(
                        lastSelectedState), PorterDuff.Mode.SRC_ATOP);
                tintApplied = true;
            }
        }

        super.onDraw(canvas);
    }

    public ThemeManager.IconStyle getIconType() {
        return iconType;
    }

    /**
     * Selected when state_selected appears anywhere in the drawable state array; an empty array
     * gives false.
     */
    public boolean getSelectedState() {
        int[] states = getDrawableState();
        boolean selected = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                selected = true;
            }
        }
        return selected;
    }
}
