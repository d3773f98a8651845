/*
 * Shrinks a TextView's text size until the text fits the view's content width and, for multi-line
 * views, its line limit, staying between a minimum and a maximum size. create builds an instance
 * and enables it, which registers a text watcher and a layout-change listener on the view; both
 * call refit, which runs the static resizeText with the instance's minSize, maxSize, maxLines and
 * precision and sets the result on the view. Single-line text is fitted by stepping the size down
 * in precision-sized steps, multi-line text by bisecting between the bounds. Disabling detaches
 * both listeners and restores the stored original size, while computeFittingSize runs the
 * single-line width fit as a one-off calculation that leaves the view's size unchanged.
 */
package com.brabetix.streaming.view.text;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class TextAutoSizer {

	/**
	 * Enabling runs refit once, so the returned sizer has already fitted the current text.
	 */
	public static TextAutoSizer create(TextView textView) {
		TextAutoSizer autoSizer = new TextAutoSizer(textView);
		autoSizer.setEnabled(true);
		return autoSizer;
	}
	
	/**
	 * Fits the view's current text and sets the chosen size in pixels; paint is a scratch paint
	 * that this method and the search helpers overwrite, and every size here is in pixels.
	 */
	private static void resizeText(TextView textView, TextPaint paint, float minTextSize, float maxTextSize, int maxLines, float precision) {
		
		long t0 = System.currentTimeMillis();
		// Zero, negative or Integer.MAX_VALUE lines mean there is no line bound, so the view keeps
		// its current size.
		if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
			// Do not resize if the number of lines is not bounded
			return;
		}

        // Width taken by the left and right compound drawables (indexes 0 and 2 of
        // getCompoundDrawables) plus their padding is subtracted, so text is fitted only to the
        // space between them.
        int includePadding = 0;
        Drawable drawableLeft = textView.getCompoundDrawables()[0];
        Drawable drawableRight = textView.getCompoundDrawables()[2];
        if (drawableLeft != null) {
             includePadding += textView.getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
        }
        if (drawableRight != null) {
        	 includePadding += textView.getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
        }
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() - includePadding;

		// A view that has not been laid out has zero width and nothing can be measured; a later
		// layout change calls refit again.
		if (targetWidth <= 0) {
			return;
		}

		// Measure the text as it is displayed, after the view's transformation method (single-line
		// or password, for example) is applied.
		CharSequence text = textView.getText();
		TransformationMethod textTransform = textView.getTransformationMethod();
		if (textTransform != null) {
			text = textTransform.getTransformation(text, textView);
		}
		
		DisplayMetrics displayMetrics = (textView == null || textView.getContext() == null ? Resources.getSystem() : textView.getContext().getResources() ).getDisplayMetrics();
		
		paint.set(textView.getPaint());
		
		paint.setTextSize(maxTextSize);
		
		// Single line: if the text overflows at the maximum size, test the minimum; if it fits
		// there, step down from the maximum, otherwise settle on the minimum. Text that already
		// fits at the maximum keeps the maximum.
		if (maxLines == 1) {
			if (paint.measureText(text, 0, text.length()) > targetWidth) {
				paint.setTextSize(minTextSize);
				if (paint.measureText(text, 0, text.length()) < targetWidth) {
					maxTextSize = searchSizeByWidth(text, paint, targetWidth, minTextSize, maxTextSize, precision, displayMetrics); 
				} else {
					maxTextSize = minTextSize;
				}
			}
		} else {
			// COMPLEX_UNIT_PX returns the size unchanged, so the layout is built at the maximum
			// size and wraps at targetWidth; only when that yields more lines than allowed does
			// the bisection run.
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, displayMetrics));
			StaticLayout layout = new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			int lines = layout.getLineCount();
			if (lines > maxLines) {
				maxTextSize = searchSizeByLines(text, paint, targetWidth, maxLines, minTextSize, maxTextSize, precision, displayMetrics);
			}
		}
        
        // Clamp to the minimum, which also covers a maximum that was set below the minimum.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize < minTextSize ? minTextSize : maxTextSize);
	}
	
	/**
	 * Walks down from maxTextSize in steps of precision × scaledDensity pixels and returns the
	 * first size whose single-line width fits targetWidth. Example: scaledDensity 2, precision 1,
	 * max 32, min 20 tries 30, 28, 26 and returns 26 if the text fits there; once the next step
	 * would drop below minTextSize the minimum is returned.
	 */
	private static float searchSizeByWidth(
			CharSequence text, TextPaint paint,
			float targetWidth, float minTextSize, float maxTextSize,
			float precision,
			DisplayMetrics displayMetrics) {

		int index = 0; long time = System.currentTimeMillis();
		while (true) {
			++index;
			// finish search
			if (maxTextSize - displayMetrics.scaledDensity * precision < minTextSize) {
				new StringBuilder().append("index[").append(index).append("]").append("time[").append(System.currentTimeMillis() - time).append("]");
				return minTextSize;
			}
			float textSize = maxTextSize - displayMetrics.scaledDensity * precision;
			// Dividing by scaledDensity and converting back from sp yields textSize pixels again,
			// so the paint is set to exactly the candidate size.
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize / displayMetrics.scaledDensity, displayMetrics));
			float textWidth = paint.measureText(text, 0, text.length());
			if(textWidth <= targetWidth) {
				new StringBuilder().append("index[").append(index).append("]").append("time[").append(System.currentTimeMillis() - time).append("]");
				return textSize;
			} else {
				maxTextSize = textSize;
			}
		}

	}
	
	/**
	 * Bisects between minTextSize and maxTextSize: too many lines lowers the upper bound, too few
	 * raises the lower bound, and an exact line count compares the widest line with targetWidth.
	 * It stops when the range is narrower than precision scaled pixels and returns the lower
	 * bound, unless a size makes the widest line exactly targetWidth. Example: min 10, max 40,
	 * scaledDensity 2, precision 1 tries 25, then 17.5 or 32.5, until max − min < 2. From
	 * resizeText it is only reached with maxLines above 1.
	 */
	private static float searchSizeByLines(
			CharSequence text, TextPaint paint,
			float targetWidth,
			int maxLines,
			float minTextSize, float maxTextSize,
			float precision,
			DisplayMetrics displayMetrics) {
		
		while (true) {
			if ((maxTextSize - minTextSize) / displayMetrics.scaledDensity < precision) {
				return minTextSize;
			}
			float textSize = (minTextSize + maxTextSize) / 2.0F;
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize / displayMetrics.scaledDensity, displayMetrics));
            StaticLayout layout = null;
			int lines = 1;
			// With a single allowed line no layout is built and the line count is taken as one, so
			// only the measured width decides.
			if (maxLines != 1) {
				layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
	            lines = layout.getLineCount();
			}
            if (lines > maxLines) {
				// Decrease the size, if the range is bigger than precision.
            	maxTextSize = textSize;
			} else if (lines < maxLines) {
				// Increase the size, if the range is bigger than precision.
				minTextSize = textSize;
			} else {
				float finalWidth = 0F;
				if(maxLines == 1) {
					finalWidth = paint.measureText(text, 0, text.length());
				} else {
					for (int i = 0; i < lines; ++i) {
						if (layout.getLineWidth(i) > finalWidth) {
							finalWidth = layout.getLineWidth(i);
						}
					}
				}
				if(finalWidth > targetWidth) {
					maxTextSize = textSize;
				} else if(finalWidth < targetWidth) {
					minTextSize = textSize;
				} else {
					return textSize;
				}
			}
		}
	
	}
	
	/**
	 * Computes the fitting text size based on the parameters in a textView.
	 * <p>
	 * This method does not set text size into the textView.
	 */
	public static float computeFittingSize(TextView textView) {
		
		// The minimum is 5 times the view's scaledDensity, i.e. 5 sp in pixels; the maximum is the
		// view's current text size.
		float fontMinSizeDP = 5.0F;
		
		// System display metrics are used only for the sp conversions inside searchSizeByWidth.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		
		TextPaint paint = new TextPaint();
		float maxTextSize = textView.getTextSize();
		float minTextSize = fontMinSizeDP * textView.getContext().getResources().getDisplayMetrics().scaledDensity;
		
		int includePadding = 0;
        Drawable drawableLeft = textView.getCompoundDrawables()[0];
        Drawable drawableRight = textView.getCompoundDrawables()[2];
        if (drawableLeft != null) {
             includePadding += textView.getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
        }
        if (drawableRight != null) {
        	 includePadding += textView.getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
        }
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() - includePadding;

		// Without a measurable width the minimum is returned rather than the current size.
		if (targetWidth <= 0) {
			return minTextSize;
		}

		CharSequence text = textView.getText();
		TransformationMethod textTransform = textView.getTransformationMethod();
		if (textTransform != null) {
			text = textTransform.getTransformation(text, textView);
		}

		paint.set(textView.getPaint());

		paint.setTextSize(maxTextSize);

		// Same single-line decision as resizeText with precision fixed at 1 sp; the view's line
		// limit is not considered.
		if (paint.measureText(text, 0, text.length()) > targetWidth) {
			paint.setTextSize(minTextSize);
			if (paint.measureText(text, 0, text.length()) < targetWidth) {
				maxTextSize = searchSizeByWidth(text, paint, targetWidth, minTextSize, maxTextSize, 1.0F, displayMetrics); 
			} else {
				maxTextSize = minTextSize;
			}
		}
        
        return (maxTextSize < minTextSize ? minTextSize : maxTextSize);
	}
	
	/**
	 * Refits whenever the view's bounds change, since a new width changes what fits.
	 */
	final class LayoutChangeListener implements View.OnLayoutChangeListener {

		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			refit();
		}
		
	}	
	
	/**
	 * Refits on every text change; the other two callbacks do nothing.
	 */
	final class TextChangeWatcher implements TextWatcher {

		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
			refit();
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

	}
	
	private TextWatcher textWatcher = new TextChangeWatcher();

	private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();
	
	/**
	 * Tracks whether the listeners are attached, so setEnabled adds or removes them only on a real
	 * change.
	 */
	private boolean enabled;
	
	/**
	 * To indicate whether current resizing session is still on going.
	 */
	private boolean resizing;
	
	private TextView textView;
	
	/**
	 * Minimum text size allowed to auto resize. This variable's unit is {@link TypedValue#COMPLEX_UNIT_PX}
	 */
	public float minSize;
	
	/**
	 * Maximum text size allowed to auto resize. This variable's unit is {@link TypedValue#COMPLEX_UNIT_PX}
	 */
	public float maxSize;

	/**
	 * Text size restored when auto resizing is disabled.
	 */
	private float originalTextSize;
	
	/**
	 * Maximum number of lines to allow the text to resize within.
	 */
	private int maxLines;
	
	/**
	 * Precision of resize. The smaller value means better in preciseness but will slow down performance.
	 */
	public float precision;
	
	/**
	 * Scratch paint reused by every refit; resizeText copies the view's paint into it before
	 * measuring, so its earlier state does not matter.
	 */
	private TextPaint paint;
	
	/**
	 * The instance starts disabled; the view's current size becomes both the original size and the
	 * maximum, the minimum is 5 sp in pixels, precision is 1 sp, and a
	 * SingleLineTransformationMethod forces a one-line limit instead of getMaxLines.
	 */
	private TextAutoSizer(TextView textView) {
		
		float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
		
		this.textView = textView;
		this.paint = new TextPaint();
		this.applyOriginalSize(textView.getTextSize());
		this.maxLines = (textView.getTransformationMethod() instanceof SingleLineTransformationMethod ? 1 : textView.getMaxLines());
		
		this.minSize = 5F * scaledDensity;
		this.maxSize = originalTextSize;
		
		this.precision = 1F;
		
	}
	
	/**
	 * Each setter refits only when the value actually changes and returns this so calls can be
	 * chained.
	 */
	public final TextAutoSizer setPrecision(float precision) {
		if (this.precision != precision) {
			this.precision = precision;
			this.refit();
		}
		return this;
	}
	
	/**
	 * The size is converted to pixels with the given TypedValue unit, e.g. 12 in COMPLEX_UNIT_SP
	 * at scaledDensity 2 becomes 24 px.
	 */
	public final TextAutoSizer setMinTextSize(int unit, float size) {
		DisplayMetrics displayMetrics = (textView == null || textView.getContext() == null ? Resources.getSystem() : textView.getContext().getResources() ).getDisplayMetrics();
		this.applyMinSize(TypedValue.applyDimension(unit, size, displayMetrics));
		return this;
	}

	private void applyMinSize(float minSize) {
		if (minSize != this.minSize) {
			this.minSize = minSize;
			this.refit();
		}
	}
	
	public final TextAutoSizer setMaxTextSize(int unit, float size) {
		DisplayMetrics displayMetrics = (textView == null || textView.getContext() == null ? Resources.getSystem() : textView.getContext().getResources() ).getDisplayMetrics();
		this.applyMaxSize(TypedValue.applyDimension(unit, size, displayMetrics));
		return this;
	}

	private void applyMaxSize(float maxSize) {
		if (maxSize != this.maxSize) {
			this.maxSize = maxSize;
			this.refit();
		}
	}

	public final TextAutoSizer setMaxLines(int maxLines) {
		if (this.maxLines != maxLines) {
			this.maxLines = maxLines;
			this.refit();
		}
		return this;
	}
	
	/**
	 * Disabling removes both listeners and puts back originalTextSize, undoing any fitted size.
	 */
	public final TextAutoSizer setEnabled(boolean b) {
		if (this.enabled != b) {
			this.enabled = b;
			if (b) {
				textView.addTextChangedListener(textWatcher);
				textView.addOnLayoutChangeListener(layoutListener);
				this.refit();
			} else {
				textView.removeTextChangedListener(textWatcher);
				textView.removeOnLayoutChangeListener(layoutListener);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			}
		}
		return this;
	}
	
	/**
	 * Ignored while refit is running, so no call made during a fit can replace the stored original
	 * size.
	 */
	public final void setOriginalTextSize(int unit, float size) {
		if (resizing) {
			return;
		}
		DisplayMetrics displayMetrics = (textView == null || textView.getContext() == null ? Resources.getSystem() : textView.getContext().getResources() ).getDisplayMetrics();
		this.applyOriginalSize(TypedValue.applyDimension(unit, size, displayMetrics));
	}
	
	private void applyOriginalSize(float originalSize) {
		if (this.originalTextSize != originalSize) {
			this.originalTextSize = originalSize;
		}
	}
	
	/**
	 * resizing is true only for the duration of the fit, which is what setOriginalTextSize checks.
	 */
	final void refit() {
		textView.getTextSize();
		resizing = true;
		TextAutoSizer.resizeText(textView, paint, minSize, maxSize, maxLines, precision);
		resizing = false;
	}
	
}
