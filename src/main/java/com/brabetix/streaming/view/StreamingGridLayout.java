/*
 * A GridLayout whose background follows a ThemeManager key, either as a theme drawable or as a
 * color. While UserSession reports autoLogin, each draw asks ThemeManager whether the key names an
 * image. Image keys load a drawable that is cached in bgDrawable and reloaded only when the key's
 * raw value differs from lastBgKey, and color keys clear that cache. For color keys, bgMode
 * chooses between tinting the existing background (mode 2) and replacing it with a solid color,
 * and bgAlpha is applied in modes 1 and 2.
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

import androidx.gridlayout.widget.GridLayout;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingGridLayout extends GridLayout {
    String defaultBgColor;
    String currentColor;

    /**
     * Background mode from the styleable, default 0; onDraw gives 1 and 2 their own handling.
     */
    int bgMode;
    /**
     * Background alpha from 0 to 255 used in modes 1 and 2, default 255, which is opaque.
     */
    int bgAlpha;


    public StreamingGridLayout(Context context) {
        super(context);
        initView();
    }

    public StreamingGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readAttributes(context, attrs);
    }

    public StreamingGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(context, attrs);
    }

    private void initView() {
        setWillNotDraw(false);
        // lastBgKey starts non-null so the equals call in onDraw works before any image has been
        // loaded.
        lastBgKey = "";
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            defaultBgColor = arr.getString(1);
            bgMode = arr.getInt(6, 0);
            bgAlpha = arr.getInt(0, 255);

        } catch (Exception e) {

        } finally {
            arr.recycle();
        }
    }

    String lastBgKey;
    Drawable bgDrawable;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // default background color
        if(defaultBgColor == null) {
            // An unset key falls back to the bgDefault theme key, so every draw below has a key to
            // resolve.
            defaultBgColor = "bgDefault";
        }

        ThemeManager themeManager;

        if(UserSession.getInstance().autoLogin) {

            new StringBuilder("Default BG Color?: ").append(defaultBgColor);

            StringBuilder imageLog = new StringBuilder("Is Component Image?: ");
            themeManager = ThemeManager.getInstance();
            imageLog.append(themeManager.isImageColor(defaultBgColor));

            if(themeManager.isImageColor(defaultBgColor)){
                // set background image
                try {
                    // Reloads only when nothing is cached or the key's raw theme value has
                    // changed, and setBackground is called only on a reload.
                    if(bgDrawable == null || ! lastBgKey.equals(themeManager.getRawColor(defaultBgColor))) {
                        bgDrawable = ThemeManager.getInstance().getDrawable(defaultBgColor);
                        lastBgKey = themeManager.getRawColor(defaultBgColor);
                        setBackground(bgDrawable);
                    }

                } catch (Exception ex) {
                    // A failed load is logged and the previous background stays in place.
                    ex.printStackTrace();
                    Log.e("Error", "Can't Set Background: " + ex.getMessage());
                }

            } else { // not image
                // mode 2 tints the existing background instead of replacing it
                if(bgMode == 2) {
                    if (this.getBackground() == null) {
                        // nothing to tint
                    } else if (!"default".equals(defaultBgColor)) {
                        // SRC_ATOP paints the key's color over the existing background's shape,
                        // then bgAlpha sets its opacity.
                        this.getBackground().setColorFilter(Color.parseColor(themeManager.getColor(defaultBgColor)), PorterDuff.Mode.SRC_ATOP);
                        this.getBackground().setAlpha(bgAlpha);
                    } else if (currentColor != null) { // not set default color but current color is set, then overlay current color instead
                        this.getBackground().setColorFilter(Color.parseColor(themeManager.getColor(currentColor)), PorterDuff.Mode.SRC_ATOP);
                        this.getBackground().setAlpha(bgAlpha);
                    }
                } else {
                    // The literal "default" key defers to currentColor; with neither set, the
                    // background is left as it is.
                    if(!"default".equals(defaultBgColor)) {
                        themeManager = ThemeManager.getInstance();
                        this.setBackgroundColor(Color.parseColor(themeManager.getColor(defaultBgColor)));
                    } else if (currentColor != null) {
                        themeManager = ThemeManager.getInstance();
                        this.setBackgroundColor(Color.parseColor(themeManager.getColor(currentColor)));
                    }

                    // Mode 1 fades the new color background to bgAlpha; other modes leave its
                    // alpha unchanged.
                    if(bgMode == 1 && this.getBackground() != null) {
                        this.getBackground().setAlpha(bgAlpha);
                    }
                }

                // clear image cache if existed
                lastBgKey = "";
                // Clearing the cache means a later switch back to an image key loads the drawable
                // again.
                bgDrawable = null;
            }
        }
    }

    public String getCurrentColor() {
        return currentColor;
    }

    /**
     * No redraw is requested, so the new key only appears on the next draw.
     */
    public void setCurrentColor(String currentColor) {
        this.currentColor = currentColor;
    }


    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String newDefaultBgColor) {
        defaultBgColor = newDefaultBgColor;
        // postInvalidate makes onDraw resolve the new key, and it may be called from a non-UI
        // thread.
        postInvalidate();


    }
}
