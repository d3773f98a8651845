/*
 * Watches its own height during measurement so the hosting MainActivity can hide or show its
 * sliding tabs when the window is resized, then measures as its parent class does.
 */
package com.brabetix.streaming.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.brabetix.streaming.MainActivity;

public class StreamingMainLinearLayout extends StreamingTopMenuLinearLayout {

    public StreamingMainLinearLayout(Context context) {
        super(context);
    }

    public StreamingMainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamingMainLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hide the sliding tabs while the soft keyboard shrinks the layout, show them again when it grows back.
        if(((Activity) getContext()).getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
			int newH = MeasureSpec.getSize(heightMeasureSpec);
			// getHeight is the last laid-out height, and it is 0 before the first layout, so the
			// first pass with a positive height counts as growth and shows the tabs; equal heights
			// change nothing.
			int h = getHeight();
			if(h > newH) {
				if(getContext() instanceof MainActivity) {
					((MainActivity) getContext()).setSlidingTabVisible(false);
				}
			}
			else if(h < newH) {
				if(getContext() instanceof MainActivity) {
					((MainActivity) getContext()).setSlidingTabVisible(true);
				}
			}
		}
		// Measuring is left to the parent class in every case, after any tab visibility call.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
