/*
 * Scroll view that lets vertical overscroll run up to 100 dp and paints a themed gradient behind
 * its content. The colour depends on side and sblMode, and each of their setters rebuilds the
 * background. init sets both to 0 but does not paint, so no gradient appears until a setter or
 * updateBackground is called.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

public class BounceScrollView extends ScrollView
{

  private Context context;
  private int side;
  private int sblMode;
  private int bounceDistance;

  public BounceScrollView(Context context)
  {
    super(context);
    this.context = context;
    init();
  }

  public BounceScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }

  public BounceScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  private void init()
  {
    side = 0;
    sblMode = 0;
    float density = context.getResources().getDisplayMetrics().density;
    // Converts 100 dp to pixels; for example, a density of 2.0 gives 200 px.
    bounceDistance = (int) (100 * density);
  }

  public void setSide(int side)
  {
    this.side = side;
    updateBackground();
  }

  public void setSblMode(int sblMode)
  {
    this.sblMode = sblMode;
    updateBackground();
  }

  public final void updateBackground()
  {
    int color;
    // side: 0 buy, 1 sell, 2 SBL; sblMode: 0 short, otherwise cover
    switch (side)
    {
      case 0:
      default:
        color = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.buyPageBg);
        break;
      case 1:
        color = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.sellPageBg);
        break;
      case 2:
        if (sblMode == 0)
        {
          color = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.sblShortPageBg);
        }
        else
        {
          color = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.sblCoverPageBg);
        }
        break;

    }

    // The drawable is built on a background thread and set in onPostExecute, which runs on the UI
    // thread where views may be changed. color is assigned exactly once in each branch, which lets
    // the anonymous class capture it.
    new AsyncTask<Void, Void, Drawable>()
    {
      @Override
      protected final Drawable doInBackground(Void... params)
      {
        GradientDrawable gd = new GradientDrawable();
        // There are three stops: the theme colour, then transparent twice. The tint therefore sits
        // at the start of the gradient, which is the top under GradientDrawable's default
        // top-to-bottom orientation, and the rest is clear.
        gd.setColors(new int[]
                         {
                             color,
                             AppContextHolder.getInstance().context.getResources().getColor(R.color.transparent),
                             AppContextHolder.getInstance().context.getResources().getColor(R.color.transparent),
                         });
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setGradientCenter(0.5f, .1f);
        return gd;
      }

      @Override
      protected final void onPostExecute(Drawable drawable)
      {
        super.onPostExecute(drawable);
        BounceScrollView.this.setBackground(drawable);
      }
    }.execute();
  }

  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                 int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    // Replaces whatever limit the caller passed, so the vertical bounce distance is always
    // bounceDistance; the horizontal limit is left as passed.
    maxOverScrollY = bounceDistance;
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                              maxOverScrollX, maxOverScrollY, isTouchEvent);
  }

  @Override
  protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
  {
    StringBuilder logB = new StringBuilder();
    logB.append("[onOverScrolled] scrollX: ").append(scrollX).append(" scrollY: ").append(scrollY)
        .append(" clampedX: ").append(clampedX)
        .append(" clampedY: ").append(clampedY);

    // ScrollView's implementation applies the new scroll position, so leaving out this call would
    // stop the view from scrolling.
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
  }
}
