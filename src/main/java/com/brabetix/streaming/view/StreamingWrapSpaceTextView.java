package com.brabetix.streaming.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A TextView which adjusts its own measured width. This is useful when the actual text rendered is
 * much narrower than the TextView stretches to.
 */
public class StreamingWrapSpaceTextView extends StreamingTextView {
    public StreamingWrapSpaceTextView(Context context) {
        super(context);
        initialize();
    }

    public StreamingWrapSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        readAttributes(context, attrs);
    }

    public StreamingWrapSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
        readAttributes(context, attrs);
    }

    /**
     * Shrinks the width to the widest rendered line plus compound padding; the height stays as
     * measured. With no layout yet, the width from super is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first so that getLayout() and the measured height exist.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // retrieve the layout instance
        Layout layout = this.getLayout();
        // check if the layout is null
        if(layout != null) {
            // obtain the left / right padding width
            float maxWidth = 0;
            int paddingSize = this.getCompoundPaddingLeft() + this.getCompoundPaddingRight();
            // iterate over the lines and compute the maximum used space
                int lineCount = layout.getLineCount();
                for(int i = 0; i < lineCount; i++) {
                    // Example: line widths 40.2 and 87.5 with padding 16 give ceil(87.5) + 16 =
                    // 104.
                    if (layout.getLineWidth(i) > maxWidth)
                        maxWidth = layout.getLineWidth(i);

                }
            // set the rounded actual size + padding
            setMeasuredDimension((int) Math.ceil(maxWidth) + paddingSize, this.getMeasuredHeight());
        }
    }
}
