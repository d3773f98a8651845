/*
 * Text view that recolors its text, background and compound-drawable icons from the current theme
 * each time it draws. Color keys come from XML attributes or setters and are resolved through
 * ThemeManager, with currentColor taking priority over defaultColor for the text. Recoloring
 * happens only while the user session's autoLogin flag is set and skipColoring is off. Icon
 * tinting runs on the first such draw, and again after each onComplete, which clears iconsApplied
 * and posts a redraw.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingTextView extends TextView implements ThemeAppliedCallback {
    /**
     * Theme key for the text color. If it is unset, the first qualifying draw fills it with the
     * defaultText component key.
     */
    String defaultColor;
    String defaultBgColor;
    String currentColor;
    /**
     * A value of 2 tints the existing background drawable. Any other value replaces the background
     * with a solid color, but only when defaultBgColor is set.
     */
    int backgroundMode;
    ThemeManager.IconStyle iconType;
    boolean skipColoring;
    /**
     * False means the next qualifying draw reapplies the icon tints.
     */
    boolean iconsApplied;

    public StreamingTextView(Context context) {
        super(context);
        initialize();
    }

    public StreamingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        readAttributes(context, attrs);
    }

    public StreamingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
        readAttributes(context, attrs);
    }


    protected final void initialize() {
        setWillNotDraw(false);
        iconsApplied = false;
    }

    protected final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            // Styleable indexes: 2 is the text color key, 1 the background key, 6 the background
            // mode, 5 the icon style (default index 0) and 4 the skip flag. An exception stops
            // reading at the failing attribute and keeps the values read before it.
            defaultColor = a.getString(2);
            defaultBgColor = a.getString(1);
            backgroundMode = a.getInt(6, 0);
            iconType = ThemeManager.IconStyle.fromIndex(a.getInt(5, 0));
            skipColoring = a.getBoolean(4, false);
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
    protected void onDraw(Canvas canvas) {
        // The text has already been drawn with the previous color, so colors set below show on a
        // later frame.
        super.onDraw(canvas);

        if (skipColoring) {
            return;
        }

        final String defaultColorInLoop;
        if (UserSession.getInstance().autoLogin) {
            if (defaultColor == null) {
                defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
            }
            defaultColorInLoop = defaultColor;
            // A non-empty currentColor takes priority over the default key; null or empty falls
            // back to it.
            if (currentColor != null && currentColor.length() > 0) {
                //main text component color
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(this.currentColor)));
            }
            else {
                //main text component color
                setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultColorInLoop)));
            }
            // Mode 2 needs both a background drawable and a non-null defaultBgColor, since both
            // are used without a check.
            if (backgroundMode == 2) {
                getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SRC_ATOP);
            }
            else if (defaultBgColor != null) {
                setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
            }


            // The icon tint is applied once per onComplete cycle rather than on every frame.
            if (!iconsApplied) {
                applyIconTint();
                iconsApplied = true;
            }
        }
    }

    @Override
    public final void onComplete() {
        // set flag to let onDraw tints color
        iconsApplied = false;
        postInvalidate();
    }

    public String getDefaultColor() {
        return this.defaultColor;
    }

    public void setDefaultColor(String color) {
        this.defaultColor = color;
    }

    public String getCurrentColor() {
        return this.currentColor;
    }

    /**
     * Setting currentColor posts a redraw so onDraw resolves the new key; setDefaultColor does not
     * post one.
     */
    public void setCurrentColor(String color) {
        this.currentColor = color;
        postInvalidate();
    }


    public String getDefaultBgColor() {
        return this.defaultBgColor;
    }

    public void setDefaultBgColor(String color) {
        this.defaultBgColor = color;
        postInvalidate();
    }

    /**
     * These static helpers accept any TextView and do nothing unless it is a StreamingTextView.
     */
    public static void setTextViewCurrentColor(TextView tv, String color) {
        if (tv instanceof StreamingTextView) {
            ((StreamingTextView) tv).setCurrentColor(color);
        }
    }
    public static void setTextViewIconType(TextView tv, ThemeManager.IconStyle iconStyle) {
        if (tv instanceof StreamingTextView) {
            ((StreamingTextView) tv).setIconType(iconStyle);
        }
    }

    /**
     * The new style takes effect only the next time applyIconTint runs, either after onComplete or
     * from a direct call.
     */
    public void setIconType(ThemeManager.IconStyle iconType) {
        this.iconType = iconType;
    }


    /**
     * Tints each non-null compound drawable (left, top, right, bottom) with SRC_ATOP.
     * gain_lose_icon uses the gainer color, lose_icon the loser color and unchange_icon the
     * unchange color. Other styles use the general image tint, and icon_dontchange leaves every
     * drawable untouched.
     */
    public final void applyIconTint() {
        for (int i = 0, n = getCompoundDrawables().length; i < n; i++) {
            Drawable drawable = getCompoundDrawables()[i];
            if (iconType != ThemeManager.IconStyle.icon_dontchange) {

                if (drawable != null) {
                    int color = ThemeManager.getInstance().getImageTintColor();

                    if (iconType == ThemeManager.IconStyle.gain_lose_icon) {
                        color = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.gainer);
                    }
                    else if (iconType == ThemeManager.IconStyle.lose_icon) {
                        color = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.loser);
                    }
                    else if (iconType == ThemeManager.IconStyle.unchange_icon) {
                        color = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.unchange);
                    }
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }
}
