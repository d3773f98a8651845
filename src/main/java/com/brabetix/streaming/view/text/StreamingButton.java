/*
 * A Button whose text and background colors are ThemeManager keys that are resolved lazily in
 * onDraw. Keys come from StreamingView XML attributes (position 2 for text, 1 for background, 6
 * for style type) or from the setters. Each setter calls onComplete, which clears dirty and posts
 * a redraw, and the next draw applies the colors once and sets dirty. Colors are applied only
 * while the UserSession autoLogin flag is set. Otherwise every draw clears the color filters on
 * the compound drawables.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.view.ThemeAppliedCallback;

public class StreamingButton extends Button implements ThemeAppliedCallback{
    String currentColor;
    String defaultColor;
    String defaultBgColor;
    int styleType;
    /**
     * Set once theme colors have been applied, so that later draws skip resolving them again until
     * onComplete clears it.
     */
    boolean dirty;

	public StreamingButton(Context context) {
		super(context);
		// make this view to draw its background
		this.setWillNotDraw(false);
	}

	public StreamingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// make this view to draw its background
		this.setWillNotDraw(false);
		loadAttributes(context, attrs);
	}

	public StreamingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// make this view to draw its background
		this.setWillNotDraw(false);
		loadAttributes(context, attrs);
	}

	/**
	 * Absent attributes read as null, and onDraw fills those in with the defaultText key and
	 * "default". The array is recycled in finally even if reading fails.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, 
				StreamingResources.Styleables.StreamingView, 
				0, 0);
		
		try {
			defaultColor = a.getString(2);
			defaultBgColor = a.getString(1);
			styleType = a.getInt(6, 0);
		} catch (Exception e) {
			// may not set default color
			return;
		} finally {
			a.recycle();
		}
	}
	
	@Override
	public final void onComplete() {
		dirty = false;
		postInvalidate();
	}
	
	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!dirty) {
			if(UserSession.getInstance().autoLogin) {
				if(defaultColor == null) {
					defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
				}
				StringBuilder sb = new StringBuilder();
				sb.append("current default: ");
				sb.append(defaultColor);
				
				if(defaultBgColor == null) {
					defaultBgColor = "default";
				}
				if(currentColor != null && currentColor.length() > 0) {
					// A non-empty currentColor wins over defaultColor. The key's theme value must
					// be a string that Color.parseColor accepts.
					this.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(currentColor)));
				} else {
					this.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultColor)));
				}
				
				// Style type 2 tints the existing background drawable with SRC_ATOP, which keeps
				// its shape. Other types replace the background with a flat color unless the key
				// is "default", which keeps the XML background.
				if(styleType == 2) {
					this.getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SRC_ATOP);
				} else {
					if(!"default".equals(defaultBgColor)) {
						this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
					}
					
				}
				dirty = true;
			} else {
				// dirty is not set on this path, so the filters are cleared on every draw.
				Drawable[] drawables = getCompoundDrawables();
				if(drawables != null) {
					for(int i = 0; i < drawables.length; i++) {
						if(drawables[i] != null) {
							drawables[i].clearColorFilter();
						}
					}
				}
			}
		}

	}
	
	public String getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(String defaultColor) {
		this.defaultColor = defaultColor;
	}

	public String getCurrentColor() {
		return currentColor;
	}

	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
		onComplete();
	}

	public String getDefaultBgColor() {
		return defaultBgColor;
	}

	public void setDefaultBgColor(String defaultBgColor) {
		this.defaultBgColor = defaultBgColor;
		onComplete();
	}
	
	/**
	 * Does nothing for buttons that are not StreamingButton instances.
	 */
	public static void setButtonCurrentColor(Button v, String color) {
    	if(v instanceof StreamingButton) {
    		((StreamingButton)v).setCurrentColor(color);
    	}
    }
}
