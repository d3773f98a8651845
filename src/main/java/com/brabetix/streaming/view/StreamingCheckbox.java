/*
 * A CheckBox that takes its text, background and check-mark colors from ThemeManager on every
 * draw. Color keys come from the StreamingView styleable when the view is inflated from XML, can
 * be replaced through the setters, and are defaulted inside onDraw when unset. For the text color,
 * onDraw uses currentColor ahead of defaultColor. It sets the background only when the background
 * key is not the literal "default", and it reloads and tints the check drawable before CheckBox
 * draws.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;

public class StreamingCheckbox extends CheckBox {


    /**
     * Theme key for the text color when currentColor is empty; onDraw fills in the defaultText
     * component key if it is null.
     */
    String defaultColor;
    /**
     * Override key for the text color; null or empty means defaultColor is used.
     */
    String currentColor;
    /**
     * Background color key; the literal "default" leaves the view's own background untouched.
     */
    String defaultBgColor;


    public StreamingCheckbox(Context context) {
        super(context);
        initView();
    }

    public StreamingCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Only the XML constructors read attributes; the context-only constructor leaves every key
        // null until onDraw defaults it.
        readAttributes(context, attrs);
    }

    public StreamingCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(context, attrs);
    }


    private void initView() {
        setWillNotDraw(false);
        // Plain check drawable at first; onDraw swaps in a tinted copy.
        setButtonDrawable(R.drawable.streaming_checkbox);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads StreamingView styleable entries by index; the TypedArray has to be recycled, which
        // the finally block does even when a read throws.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                StreamingResources.Styleables.StreamingView, 0, 0);
        try {
            // text color key and background color key
            defaultColor = arr.getString(2);
            defaultBgColor = arr.getString(1);

        } catch (Exception e) {

        } finally {
            arr.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // initialize when null (no text color is set)
        if(defaultColor == null) {
            defaultColor = ThemeManager.ComponentColorKey.defaultText.toString();
        }

        new StringBuilder("current default: ").append(defaultColor);

        // default background color
        if(defaultBgColor == null) {
            defaultBgColor = "default";
        }


        // An empty currentColor counts as unset, just like null.
        if(currentColor == null || currentColor.length() <= 0) {
            ThemeManager themeManager = ThemeManager.getInstance();
            // normal text color
            this.setTextColor(Color.parseColor(themeManager.getColor(defaultColor)));

        } else {
            // set format for currentColor
            ThemeManager themeManager = ThemeManager.getInstance();
            this.setTextColor(Color.parseColor(themeManager.getColor(currentColor)));
        }

        new StringBuilder("currentColor: ").append(currentColor);

        if(!"default".equals(defaultBgColor)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            this.setBackgroundColor(Color.parseColor(themeManager.getColor(defaultBgColor)));
        }

        // Loaded and tinted on every draw, so the check mark follows whatever image tint color
        // ThemeManager reports at that moment.
        Drawable checkImg = getContext().getResources().getDrawable(R.drawable.streaming_checkbox);
        ThemeManager themeManager = ThemeManager.getInstance();
        checkImg.setColorFilter(themeManager.getImageTintColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
        this.setButtonDrawable(checkImg);

        // Colors and the button drawable are changed before CheckBox draws, so this frame already
        // uses them.
        super.onDraw(canvas);

    }

    public String getDefaultColor() {
        return defaultColor;
    }

    /**
     * Takes effect on the next draw; unlike setCurrentColor, it does not request one.
     */
    public void setDefaultColor(String newDefaultColor) {
        defaultColor = newDefaultColor;
    }

    public String getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(String currentColor) {
        this.currentColor = currentColor;

        // postInvalidate is allowed from any thread and makes onDraw apply the new key.
        postInvalidate();
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setDefaultBgColor(String newDefaultBgColor) {
        defaultBgColor = newDefaultBgColor;
    }

    /**
     * For callers holding a plain Button; it does nothing unless the button is a
     * StreamingCheckbox.
     */
    public static void setButtonCurrentColor(Button button, String currentColor) {
        if(button instanceof StreamingCheckbox) {
            ((StreamingCheckbox) button).setCurrentColor(currentColor);
        }
    }
}
