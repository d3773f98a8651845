/*
 * A StreamingTextView that can show its text in a fixed dim color in place of its theme color key.
 * After the parent has drawn, onDraw repeats the theme coloring using the parent's fields
 * (skipColoring, defaultColor, currentColor, defaultBgColor, backgroundMode, iconsApplied), and
 * the dim flag takes priority over both color keys. setDim only stores the flag, so the change
 * appears on the next draw.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingDimTextView extends StreamingTextView {

    /**
     * Color int read from the txt_dim_dca resource in setup and used directly without a theme
     * lookup.
     */
    int dimColor;
    boolean dim;

    public StreamingDimTextView(Context context) {
        super(context);
        setup(context);
    }

    public StreamingDimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public StreamingDimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    protected void setup(Context context) {
        dim = false;
        dimColor = ContextCompat.getColor(context, R.color.txt_dim_dca);
    }

    public void setDim(boolean d) {
        dim = d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When the parent's skipColoring flag is set, this class applies no colors at all.
        if(skipColoring) return;

        if(UserSession.getInstance().autoLogin) {

            // init text color and bg color for color key
            if(defaultColor == null) {
                defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
            }

            // Dim wins over both keys, and currentColor is used only when it is non-empty.
            if(dim) {
                this.setTextColor(dimColor);
            }
            else if(currentColor == null || currentColor.length() <= 0) {
                ThemeManager themeManager = ThemeManager.getInstance();
                // normal text color
                this.setTextColor(Color.parseColor(themeManager.getColor(defaultColor)));
            } else {
                // set format for currentColor
                ThemeManager themeManager = ThemeManager.getInstance();
                this.setTextColor(Color.parseColor(themeManager.getColor(currentColor)));
            }

            // mode 2 tints the existing background instead of replacing it
            if(backgroundMode == 2) {
                this.getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Outside mode 2, the background is replaced with a solid color, and only when a
                // key is set.
                if(defaultBgColor != null) {
                    this.setBackgroundColor(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)));
                }
            }

            // applyIconTint runs once, then iconsApplied stops later draws from repeating it until
            // the flag is cleared.
            if(!iconsApplied) {
                applyIconTint();
                iconsApplied = true;
            }
        }
    }
}
