/*
 * A radio group that repaints its background from theme color keys on every draw. The styleable
 * string at index 1 names the key, with bgDefault used when it is absent; the value default
 * switches to the currentColor key instead.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingRadioGroup extends RadioGroup {
	String currentColor;
	String defaultBgColor;

	public StreamingRadioGroup(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public StreamingRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);

		// If the attribute is missing, defaultBgColor stays null and onDraw fills in bgDefault.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StreamingResources.Styleables.StreamingView, 0, 0);
		try {
			defaultBgColor = a.getString(1);
		} catch (Exception e) {
			return;
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (defaultBgColor == null) {
			defaultBgColor = "bgDefault";
		}
		if (!"default".equals(defaultBgColor)) {
			// The theme's color string must be something Color.parseColor accepts, otherwise
			// drawing throws.
			this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
			return;
		}
		if (this.currentColor != null) {
			this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(this.currentColor)));
		}
	}
}
