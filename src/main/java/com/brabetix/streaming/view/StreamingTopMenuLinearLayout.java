/*
 * LinearLayout that repaints its own background from a theme key on each draw. The styled
 * attributes give the key (index 1), the mode (index 6) and the alpha (index 0). onDraw does
 * nothing until the session's autoLogin flag is set. After that, ThemeManager turns the key into
 * an image drawable, cached by its raw value, or into a color applied according to the mode. The
 * setters change the key, mode or alpha, and the key "default" uses whatever setCurrentColor
 * stored.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingTopMenuLinearLayout extends LinearLayout {
    //region Attributes
    String defaultBgColor;
    String currentColor;
    /**
     * Mode 2 tints the existing background, mode 1 sets a color and then applies the alpha, and
     * any other mode sets the color at full alpha. The alpha runs from 0 to 255.
     */
    int backgroundMode, backgroundAlpha;
    Drawable backgroundDrawable;
    /**
     * Raw theme value that backgroundDrawable was loaded from; onDraw compares it to decide
     * whether to reload.
     */
    String lastAppliedColor;
    //endregion

    //region Constructor
    public StreamingTopMenuLinearLayout(Context context) {
        super(context);
        init();
    }

    public StreamingTopMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(context, attrs);
    }

    public StreamingTopMenuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(context, attrs);
    }

    private void init() {
        // ViewGroups skip onDraw by default, and this flag makes onDraw run so the background
        // logic executes.
        setWillNotDraw(false);
        lastAppliedColor = "";
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StreamingResources.Styleables.StreamingView,
                0, 0
        );
        try {
            // getString returns null when the attribute is absent, and onDraw then substitutes
            // "bgDefault". Without attributes the mode defaults to 0 and the alpha to 255.
            defaultBgColor = attrsArray.getString(1);
            backgroundMode = attrsArray.getInt(6, 0);
            backgroundAlpha = attrsArray.getInt(0, 255);
        } catch (Exception e) {
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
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
            // The fallback is stored in the field, so later draws and getDefaultBgColor see
            // "bgDefault".
            defaultBgColor = "bgDefault";
        }

        // Set background color.
        if (UserSession.getInstance().autoLogin) {
            // Image keys take this branch; every other key is treated as a color.
            if (ThemeManager.getInstance().isImageColor(defaultBgColor)) {
                // Background is an image.
                try {
                    // The drawable is reloaded only when nothing is cached or the theme's raw
                    // value for the key has changed. Otherwise the early return avoids calling
                    // setBackground, which invalidates the view, on every draw.
                    if (backgroundDrawable == null || !lastAppliedColor.equals(ThemeManager.getInstance().getRawColor(defaultBgColor))) {
                        backgroundDrawable = ThemeManager.getInstance().getDrawable(defaultBgColor);
                        lastAppliedColor = ThemeManager.getInstance().getRawColor(defaultBgColor);
                    } else {
                        return;
                    }

                    setBackground(backgroundDrawable);
                    // Returning here skips the cache reset at the end, so the drawable stays
                    // cached for the next draw.
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Can't Set Background: " + e.getMessage());
                    // On failure the previous cache is left unchanged and the background is not
                    // touched.
                    return;
                }
            } else {
                // Background is a color.
                if (backgroundMode == 2) {
                    // use alpha.
                    if (getBackground() == null) {
                        // nothing to tint
                    } else if (!"default".equals(defaultBgColor)) {
                        // Mode 2 tints the existing background and applies alpha; without a
                        // background nothing changes. The key "default" means use currentColor
                        // instead; if that is null, nothing changes.
                        getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SRC_ATOP);
                        getBackground().setAlpha(backgroundAlpha);
                    } else {
                        if (currentColor != null) {
                            getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(currentColor)), PorterDuff.Mode.SRC_ATOP);
                            getBackground().setAlpha(backgroundAlpha);
                        }
                    }
                } else {
                    // don't use alpha.
                    if (!"default".equals(defaultBgColor)) {
                        // Color.parseColor throws IllegalArgumentException for an unparsable theme
                        // value, and nothing here catches it.
                        setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
                    } else {
                        if (currentColor != null) {
                            setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(currentColor)));
                        }
                    }
                    // Mode 1 applies the alpha to the ColorDrawable just set. For example,
                    // setDefaultBgColor sets mode 1 with alpha 255, giving a fully opaque color.
                    if (backgroundMode == 1 && getBackground() != null) {
                        getBackground().setAlpha(backgroundAlpha);
                    }
                }
            }
            // Any color path clears the image cache, so switching back to an image key loads the
            // drawable again.
            lastAppliedColor = "";
            backgroundDrawable = null;
        }
    }


    //region Setter/Getter
    public String getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(String backgroundColor) {
        this.currentColor = backgroundColor;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
        // Choosing a plain key always resets to mode 1 at full opacity, discarding an earlier
        // alpha.
        backgroundMode = 1;
        backgroundAlpha = 255;
        postInvalidate();
    }

    public void setDefaultBgColorWithAlpha(String defaultBgColor, int alpha) {
        this.defaultBgColor = defaultBgColor;
        // Mode 2 tints the current background instead of replacing it. For example, alpha 128
        // shows the tinted background at about half opacity.
        backgroundMode = 2;
        backgroundAlpha = alpha;
        postInvalidate();
    }

    /**
     * No invalidate is posted here, so the new alpha appears only on the next draw.
     */
    public void setBgAlpha(int alpha){
        backgroundMode = 2;
        backgroundAlpha = alpha;
    }
    //endregion
}
