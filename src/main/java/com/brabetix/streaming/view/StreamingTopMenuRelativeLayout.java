/*
 * RelativeLayout that repaints its background from a theme key on every draw, like the linear
 * top-menu layout but with no autoLogin check and no mode or alpha. The key is read from styled
 * attribute index 1 and falls back to "bgDefault". An image key sets a drawable, cached by the
 * theme's raw value, and any other key sets a solid color. The key "default" uses the color stored
 * by setCurrentColor.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingTopMenuRelativeLayout extends RelativeLayout {
    //region Attributes
    String defaultBgColor;
    String currentColor;
    Drawable backgroundDrawable;
    String lastAppliedColor;
    //endregion

    //region Constructor
    public StreamingTopMenuRelativeLayout(Context context) {
        super(context);
        // Lets onDraw run, which a ViewGroup otherwise skips.
        setWillNotDraw(false);
    }

    public StreamingTopMenuRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        readAttributes(context, attrs);
    }

    public StreamingTopMenuRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StreamingResources.Styleables.StreamingView,
                0, 0
        );
        try {
            // A missing attribute leaves the key null until the first draw replaces it with
            // "bgDefault".
            defaultBgColor = attrsArray.getString(1);
        } catch (Exception e) {
        } finally {
            attrsArray.recycle();
        }
    }
    //endregion

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background Color
        if (defaultBgColor == null) {
            defaultBgColor = "bgDefault";
        }

        // Set background color.
        if (ThemeManager.getInstance().isImageColor(defaultBgColor)) {
            // Background is an image.
            try {
                // The drawable is reloaded only when nothing is cached or the raw theme value
                // changed. lastAppliedColor is read only after backgroundDrawable has been set, so
                // its initial null is never compared.
                if (backgroundDrawable == null || !lastAppliedColor.equals(ThemeManager.getInstance().getRawColor(defaultBgColor))) {
                    backgroundDrawable = ThemeManager.getInstance().getDrawable(defaultBgColor);
                    lastAppliedColor = ThemeManager.getInstance().getRawColor(defaultBgColor);
                } else {
                    return;
                }

                setBackground(backgroundDrawable);
                // Returning skips the reset below and keeps the cached drawable.
                return;

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", "Can't Set Background: " + e.getMessage());
                return;
            }
        } else {
            // Background is a color.
            if (!"default".equals(defaultBgColor)) {
                // Color.parseColor throws for a value it cannot parse, and onDraw does not catch
                // it.
                setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
            } else {
                // With "default" and no current color, the existing background is left as it is.
                if (currentColor != null) {
                    setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(currentColor)));
                }
            }
        }
        // Clearing the cache on the color path forces a fresh drawable if the key later resolves
        // to an image.
        lastAppliedColor = "";
        backgroundDrawable = null;
    }


    //region Setter/Getter
    public String getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(String backgroundColor) {
        // Only the field changes; the new color is used on the next draw that happens.
        this.currentColor = backgroundColor;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
        // Changing the key posts a redraw so the new background is applied.
        postInvalidate();
    }
    //endregion
}
