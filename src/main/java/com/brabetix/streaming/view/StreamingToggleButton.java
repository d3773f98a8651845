/*
 * Toggle button that paints its text and background with the theme's tab bar colors. It uses the
 * highlight pair when checked and the plain pair when not. The choice is made in onDraw, and only
 * while the user session's autoLogin flag is set. The stored color keys get defaults on the first
 * such draw, but the colors applied come from the theme keys alone.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingToggleButton extends ToggleButton {
    /**
     * Color keys exposed through the getters and setters below. onDraw fills in defaultColor and
     * defaultBgColor when they are null.
     */
    String defaultColor;
    String defaultBgColor;
    String currentColor;

    public StreamingToggleButton(Context context) {
        super(context);
    }

    public StreamingToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamingToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The button is drawn before its colors are set, so a change in the checked state shows
        // its new colors on a following frame.
        super.onDraw(canvas);

        final String defaultColorInLoop;
        if (UserSession.getInstance().autoLogin) {
            if (defaultColor == null) {
                defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
            }
            defaultColorInLoop = defaultColor;
            new StringBuilder("current default: ").append(defaultColorInLoop);
            if (defaultBgColor == null) {
                defaultBgColor = "default";
            }

            if (isChecked()) {
                //main text component color
                setTextColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.tabbarTextHilight));
                //main background component color
                setBackgroundColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.tabbarBgHilight));
            }
            else {
                //main text component color
                setTextColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.tabbarText));
                //main background component color
                setBackgroundColor(ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.tabbarBg));
            }


        }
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
     * Setting currentColor or defaultBgColor posts a redraw, while setDefaultColor does not.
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
}
