/*
 * An ImageView that tints its drawable with a theme color chosen by its icon style. onDraw applies
 * the tint at most once per image, tracked by tinted; setting a new image or an onComplete
 * callback clears the flag and posts a redraw so the next draw tints again. Without autoLogin, or
 * with tintDisabled set, the color filter is cleared instead, and skipTint leaves the drawable
 * untouched.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingImageView extends ImageView implements ThemeAppliedCallback {
    /**
     * Style read from styleable index 5 through fromIndex; with the context-only constructor it
     * stays null, which matches no branch in onDraw, so no filter is set.
     */
    ThemeManager.IconStyle iconType;

    /**
     * When true, themed draws clear any color filter instead of tinting.
     */
    public boolean tintDisabled;
    public boolean tinted;
    /**
     * When true, onDraw never changes the drawable's color filter.
     */
    public boolean skipTint = false;

    public StreamingImageView(Context context) {
        super(context);
    }

    public StreamingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public StreamingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            iconType = ThemeManager.IconStyle.fromIndex(arr.getInt(5, 0));

        } catch (Exception e) {

        } finally {
            arr.recycle();
        }
    }


    @Override
    public final void onComplete() {
        // Clearing tinted before the redraw makes the next draw apply the current theme's tint.
        tinted = false;
        postInvalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Routed through onComplete so the new drawable gets filtered on the next draw.
        onComplete();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        onComplete();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable img = this.getDrawable();
        // The filter is set on the drawable itself, so it persists across draws; the work is done
        // once and repeated only after tinted is cleared.
        if(img != null && ! skipTint && ! tinted) {

            if(UserSession.getInstance().autoLogin) {
                if(!tintDisabled) {
                    ThemeManager themeManager;
                    // icon uses ThemeManager's image tint int directly, while the other three
                    // styles parse a theme key's color; any other style sets no filter but is
                    // still marked tinted.
                    if(iconType == ThemeManager.IconStyle.icon){
                        themeManager = ThemeManager.getInstance();
                        img.setColorFilter(themeManager.getImageTintColor(), PorterDuff.Mode.SRC_ATOP);
                    } else if(iconType == ThemeManager.IconStyle.icon_dark){
                        themeManager = ThemeManager.getInstance();
                        img.setColorFilter(Color.parseColor(themeManager.getColor(ThemeManager.ThemeColorKey.buttonBg.toString())), PorterDuff.Mode.SRC_ATOP);
                    } else if(iconType == ThemeManager.IconStyle.icon_button){
                        themeManager = ThemeManager.getInstance();
                        img.setColorFilter(Color.parseColor(themeManager.getColor(ThemeManager.ThemeColorKey.buttonText.toString())), PorterDuff.Mode.SRC_ATOP);
                    } else if(iconType == ThemeManager.IconStyle.icon_label){
                        themeManager = ThemeManager.getInstance();
                        img.setColorFilter(Color.parseColor(themeManager.getColor(ThemeManager.ComponentColorKey.labelText.toString())), PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    img.clearColorFilter();
                }

            } else {
                img.clearColorFilter();
            }

            // Set on every path, including when the filter was cleared, so none of them repeats
            // until the next image or onComplete.
            tinted = true;
        }

        super.onDraw(canvas);

    }

    public ThemeManager.IconStyle getIconType() {
        return iconType;
    }

    /**
     * True when the current drawable state contains state_selected; the loop keeps scanning after
     * a match, but the result is the same.
     */
    public boolean getSelectedState() {
        boolean isSelected = false;

        int[] suspects = getDrawableState();
        for(int i: suspects) {
            if(i == android.R.attr.state_selected) {
                isSelected = true;
            }
        }


        return isSelected;
    }

}
