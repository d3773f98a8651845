/*
 * Swaps an ImageView between a pressed and a normal drawable on touch down and up, reapplying the
 * theme tint from ThemeManager after each swap. Other actions such as move or cancel leave the
 * current image in place.
 */
package com.brabetix.streaming.util.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brabetix.streaming.theme.ThemeManager;

public final class ImageTouchListener implements View.OnTouchListener
{

  private ImageView imageView;
  private int normalResId;
  private int pressedResId;

  public ImageTouchListener(ImageView imageView, int normalResId, int pressedResId)
  {
    this.imageView = imageView;
    this.normalResId = normalResId;
    this.pressedResId = pressedResId;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // The tint is reapplied after each image swap.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      imageView.setImageResource(pressedResId);
      imageView.setColorFilter(ThemeManager.getInstance().getImageTintColor());
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      imageView.setImageResource(normalResId);
      imageView.setColorFilter(ThemeManager.getInstance().getImageTintColor());
    }

    // Returning false lets the view's own touch handling, including clicks, still run.
    return false;
  }
}
