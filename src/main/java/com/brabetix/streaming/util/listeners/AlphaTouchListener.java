/*
 * Dims the touched view to 70% opacity on every event except ACTION_UP, which restores the alpha
 * captured at construction, and returns false so normal click handling still runs.
 */
package com.brabetix.streaming.util.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener
{

  private View view;
  private float originalAlpha;

  public AlphaTouchListener(View view)
  {
    this.view = view;
    originalAlpha = view.getAlpha();
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      v.setAlpha(originalAlpha);
    }
    else
    {
      v.setAlpha(.7f);
    }
    return false;
  }
}
