/*
 * An AutoCompleteTextView that colours its text, hint and background from ThemeManager on every
 * draw. It stores colour keys rather than colours: they come from XML attributes, fall back to
 * ThemeManager key names, and are turned into colours through ThemeManager.getColor and
 * Color.parseColor. currentColor, when non-empty, overrides the text colour key. The background
 * tint is applied once and is re-armed by onComplete. colorsLocked skips all colouring.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingAutoCompleteThemeText extends AutoCompleteTextView implements ThemeAppliedCallback {
    /**
     * These hold ThemeManager keys, not colour values. getColor must return a string
     * Color.parseColor accepts, or drawing throws IllegalArgumentException.
     */
    String defaultColor, defaultBgColor, labelColor;
    String currentColor;

    public boolean backgroundTinted;
    public boolean colorsLocked;

    public StreamingAutoCompleteThemeText(Context context) {
        super(context);
        init();
    }

    public StreamingAutoCompleteThemeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readStyleAttributes(context, attrs);
    }

    public StreamingAutoCompleteThemeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readStyleAttributes(context, attrs);
    }

    private void init(){
        // Without this, a view may skip onDraw and theme colours would never be applied.
        setWillNotDraw(false);
        backgroundTinted = false;
    }

    private void readStyleAttributes(Context context, AttributeSet attrs){
        int[] attrsArray = StreamingResources.Styleables.StreamingView;
        Resources.Theme theme = context.getTheme();
        // Attributes are read by index within the StreamingView styleable. Any exception is
        // swallowed and leaves the fields null, so onDraw substitutes defaults, and recycle runs
        // in finally either way.
        TypedArray ta = theme.obtainStyledAttributes(attrs, attrsArray, 0, 0);

        try {
            defaultColor = ta.getString(2);
            defaultBgColor = ta.getString(1);
            labelColor = ta.getString(3);
        } catch (Exception e) {

        } finally {
            ta.recycle();
        }
    }

    /**
     * Clearing the flag makes the next draw re-tint the background with the newly applied theme.
     */
    @Override
    public final void onComplete() {
        backgroundTinted = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!colorsLocked) {

            // Defaults are written back into the fields on the first unlocked draw, so the getters
            // return null until then.
            if (defaultColor == null)
                defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
            if (labelColor == null)
                labelColor = ThemeManager.ComponentColorKey.labelText.toString();

            if (defaultBgColor == null)
                defaultBgColor = ThemeManager.ThemeColorKey.buttonBg.toString();


            // An empty currentColor is treated the same as null and falls back to defaultColor.
            if (currentColor != null && currentColor.length() > 0) {
                ThemeManager themeManager = ThemeManager.getInstance();
                setTextColor(Color.parseColor(themeManager.getColor(currentColor)));
            } else {
                ThemeManager themeManager = ThemeManager.getInstance();
                setTextColor(Color.parseColor(themeManager.getColor(defaultColor)));
            }

            ThemeManager themeManager = ThemeManager.getInstance();
            setHintTextColor(Color.parseColor(themeManager.getColor(labelColor)));

            // The SCREEN filter is set once per theme application. Repeating it every frame would
            // re-resolve the colour on each draw.
            if (!backgroundTinted) {

                Drawable drawable = getBackground();
                themeManager = ThemeManager.getInstance();
                drawable.setColorFilter(Color.parseColor(themeManager.getColor(defaultBgColor)), PorterDuff.Mode.SCREEN);

                backgroundTinted = true;


            }
        }
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    /**
     * Unlike the other setters, this does not post an invalidate, so the change appears at the
     * next draw.
     */
    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(String currentColor) {
        this.currentColor = currentColor;
        postInvalidate();
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
        postInvalidate();
    }
}
