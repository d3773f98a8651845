/*
 * A TextView styled as a picker field, with a combo background and a picker icon at the end,
 * recolored from ThemeManager keys when drawn. onDraw applies theming only while UserSession
 * reports autoLogin and the public invalidated flag is false. onComplete, from
 * ThemeAppliedCallback, just posts a redraw so the current theme is applied again. setEnabled
 * swaps the background resource and the icon's alpha, while onDraw also fades the whole view to
 * half opacity when it is disabled.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingCombo extends TextView implements ThemeAppliedCallback {

    /**
     * Theme color keys for text, hint and background; in this class they are assigned only in
     * onDraw, which gives null ones their ThemeManager defaults.
     */
    String defaultText;
    String labelText;
    String defaultBgColor;
    String currentColor;

    /**
     * When true, onDraw skips all theming and draws only the plain TextView.
     */
    public boolean invalidated;

    public StreamingCombo(Context context) {
        super(context);
        initView();
    }

    public StreamingCombo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StreamingCombo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.bg_combo);
        // A resource id of 0 means no drawable on that side, so only the end icon is set.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.std_button_picker_small, 0);
        setWillNotDraw(false);
    }

    @Override
    public final void onComplete() {
        // postInvalidate can be called from a non-UI thread and leads to onDraw reapplying theme
        // colors.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The TextView is drawn before the colors below are set, so any change shows from the next
        // frame on.
        super.onDraw(canvas);

        if(!invalidated && UserSession.getInstance().autoLogin) {

            // init text color and bg color for color key
            if(defaultText == null) {
                defaultText = ThemeManager.ComponentColorKey.defaultText.toString();
            }

            if(labelText == null) {
                labelText = ThemeManager.ComponentColorKey.labelText.toString();
            }

            if(defaultBgColor == null) {
                defaultBgColor = ThemeManager.ThemeColorKey.textFieldBg.toString();
            }


            // if current color is not set
            if(currentColor == null || currentColor.length() <= 0) {
                ThemeManager themeManager = ThemeManager.getInstance();
                // normal text color
                this.setTextColor(Color.parseColor(themeManager.getColor(defaultText)));
            } else {
                // set format for currentColor
                ThemeManager themeManager = ThemeManager.getInstance();
                this.setTextColor(Color.parseColor(themeManager.getColor(currentColor)));
            }

            ThemeManager themeManager = ThemeManager.getInstance();
            this.setHintTextColor(Color.parseColor(themeManager.getColor(labelText)));

            // Disabled combos are drawn at half opacity as a whole, on top of the dimmed
            // background and icon from setEnabled.
            if(this.isEnabled()) {
                this.setAlpha(1.0f);
            } else {
                this.setAlpha(0.5f);
            }

            // SCREEN blending lightens the existing combo background with the key's color instead
            // of replacing it; this is reapplied on every themed draw.
            this.getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SCREEN);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // Each branch acts only on a real state change, checked through isEnabled() before
        // super.setEnabled updates it.
        if(enable) {
            if(! isEnabled()) {
                this.setBackgroundResource(R.drawable.bg_combo);
                Drawable image = ContextCompat.getDrawable(this.getContext(), R.drawable.std_button_picker_small);
                if(image != null) {
                    // mutate() gives this drawable its own state, so the alpha change does not
                    // reach other users of the same resource; 255 means fully opaque.
                    image.mutate().setAlpha(255);
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }
            }
        } else {
            if(isEnabled()) {
                this.setBackgroundResource(R.drawable.bg_combo_dim);
                Drawable image = ContextCompat.getDrawable(this.getContext(), R.drawable.std_button_picker_small);
                if(image != null) {
                    // An alpha of 50 out of 255 dims the picker icon to roughly a fifth of its
                    // opacity.
                    image.mutate().setAlpha(50);
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }

            }
        }

        super.setEnabled(enable);
    }


}
