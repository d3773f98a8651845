/*
 * An EditText recolored from ThemeManager keys on each draw while UserSession reports autoLogin.
 * Keys for text, hint and background come from the StreamingView styleable and fall back to
 * defaults in onDraw when absent; a styleable boolean sets skipStyling to turn theming off. The
 * background tint is applied once and guarded by colorApplied, and onComplete clears that flag
 * before posting a redraw so the background is tinted again for a newly applied theme.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingEditText extends EditText implements ThemeAppliedCallback {


    String defaultText;
    String labelText;
    String defaultBgColor;
    String currentColor;

    /**
     * True once the background drawable has been tinted; text and hint colors are reapplied on
     * every draw regardless.
     */
    public boolean colorApplied;
    /**
     * When true, onDraw stops after the plain EditText drawing.
     */
    public boolean skipStyling;

    public StreamingEditText(Context context) {
        super(context);
        initView();
    }

    public StreamingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readAttributes(context, attrs);
    }

    public StreamingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(context, attrs);
    }


    private void initView() {
        setWillNotDraw(false);
        // Starts false so the first themed draw tints the background.
        colorApplied = false;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            // Indices into the StreamingView styleable; missing attributes leave the keys null for
            // onDraw to default, and a missing boolean keeps styling on.
            defaultText = arr.getString(2);
            defaultBgColor = arr.getString(1);
            labelText = arr.getString(3);
            skipStyling = arr.getBoolean(4, false);

        } catch (Exception e) {

        } finally {
            arr.recycle();
        }
    }

    @Override
    public final void onComplete() {
        // The flag is cleared before the redraw so that draw tints the background with the current
        // theme.
        colorApplied = false;
        postInvalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw has already run, so a skipped view still draws, keeping whatever colors it
        // had.
        if(skipStyling) return;
        if(UserSession.getInstance().autoLogin) {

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

            // A disabled field is faded to half opacity as a whole.
            if(this.isEnabled()) {
                this.setAlpha(1.0f);
            } else {
                this.setAlpha(0.5f);
            }

            // The background filter is set once per theme change; later draws keep the
            // already-filtered background.
            if(!colorApplied) {
                this.getBackground().setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(defaultBgColor)), PorterDuff.Mode.SCREEN);
                colorApplied = true;
            }
        }
    }

    public String getDefaultColor() {
        return defaultText;
    }

    public void setDefaultColor(String newDefaultColor) {
        // Changes the key used when currentColor is empty; no redraw is requested, so it shows on
        // the next draw.
        defaultText = newDefaultColor;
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

    public void setDefaultBgColor(String newDefaultBgColor) {
        defaultBgColor = newDefaultBgColor;
        // The redraw reapplies text and hint colors, but the background filter is set again only
        // after colorApplied has been cleared, as onComplete does.
        postInvalidate();
    }
}
