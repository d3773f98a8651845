/*
 * Frame layout that attaches a TextAutoSizer to each child as it is added. Each sizer is
 * configured from the layout's XML attributes: an enabled switch, a minimum text size in pixels
 * and a precision value. Sizers are held in a WeakHashMap keyed by child view, so an entry lasts
 * only while the view is reachable elsewhere.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.view.text.TextAutoSizer;

import java.util.WeakHashMap;

public class AutofitLayout extends FrameLayout
{

  private boolean autofitEnabled;
  private float minTextSize;
  private float minTextScale;
  private WeakHashMap<View, TextAutoSizer> autofitters = new WeakHashMap<View, TextAutoSizer>();

  public AutofitLayout(Context context)
  {
    super(context);
    readAttributes(context, null, 0);
  }

  public AutofitLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public AutofitLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    readAttributes(context, attrs, defStyle);
  }

  private void readAttributes(Context context, AttributeSet attrs, int defStyle)
  {
    // -1 marks a value as unset, and addView applies only values above zero, leaving
    // TextAutoSizer's own settings otherwise; without attrs, sizing stays enabled.
    int minTextSize = -1;
    float precision = -1;
    boolean autofitEnabled = true;
    if (attrs != null)
    {
      TypedArray a = context.obtainStyledAttributes(attrs, StreamingResources.Styleables.AutofitTextView,
                                                    defStyle, 0);
      // Indexes 0 to 2 are positions in the AutofitTextView styleable array, each read with the
      // current local value as its default.
      autofitEnabled = a.getBoolean(2, autofitEnabled);
      minTextSize = a.getDimensionPixelSize(0, minTextSize);
      precision = a.getFloat(1, precision);
      a.recycle();
    }

    this.autofitEnabled = autofitEnabled;
    this.minTextSize = minTextSize;
    this.minTextScale = precision;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params)
  {
    super.addView(child, index, params);

    // Every child must be a TextView; any other view throws ClassCastException here, after
    // super.addView has already attached it.
    TextView tv = (TextView) child;

    TextAutoSizer autofitter = TextAutoSizer.create(tv).setEnabled(autofitEnabled);
    if (minTextScale > 0)
    {
      autofitter.setPrecision(minTextScale);
    }

    if (minTextSize > 0)
    {
      autofitter.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    autofitters.put(tv, autofitter);
  }
}
