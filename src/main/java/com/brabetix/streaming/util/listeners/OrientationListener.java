/*
 * Converts raw sensor angles into two modes, PORTRAIT or USER, and calls the subclass's
 * onOrientationModeChanged only when consecutive readings switch mode. Which angle bands count as
 * portrait depends on UserSession's loggedIn flag, which is read again on every reading.
 */
package com.brabetix.streaming.util.listeners;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.brabetix.streaming.session.UserSession;

public abstract class OrientationListener extends OrientationEventListener
{

  private OrientationMode currentMode;

  public OrientationListener(Context context)
  {
    super(context, SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public final void onOrientationChanged(int orientation)
  {
    OrientationMode mode = isPortraitMode(orientation) ?
        OrientationMode.PORTRAIT : OrientationMode.USER;
    // The first reading only records the mode, so no callback fires when listening starts.
    if ((currentMode != null) && (currentMode != mode))
    {
      onOrientationModeChanged(mode);
    }
    currentMode = mode;
  }

  // Picks the mode from the device angle; the angle ranges depend on the login state.
  private boolean isPortraitMode(int orientation)
  {
    boolean isPortrait;
    if (UserSession.getInstance().loggedIn)
    {
      // Logged in: portrait when the angle is below 30, above 330, or from 151 to 209; for example
      // 0 and 180 give PORTRAIT, and 90 gives USER.
      isPortrait = !((orientation <= 330 && orientation >= 30) && (orientation <= 150 || orientation >= 210)
                     || (orientation == ORIENTATION_UNKNOWN));
    }
    else
    {
      // Logged out, the bands move by 90 degrees: portrait only from 61 to 119 or 241 to 299, so
      // 90 gives PORTRAIT and 0 gives USER. An unknown angle gives USER in both branches.
      isPortrait = !((orientation <= 60 || orientation >= 120) && (orientation <= 240 || orientation >= 300)
                     || (orientation == ORIENTATION_UNKNOWN));
    }
    return isPortrait;
  }

  @Override
  public void enable()
  {
    try
    {
      // Listening starts only if the device can report orientation; any exception is printed
      // rather than thrown, and disable follows the same rule.
      if (canDetectOrientation())
        super.enable();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void disable()
  {
    try
    {
      if (canDetectOrientation())
        super.disable();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public abstract void onOrientationModeChanged(OrientationMode mode);

  public enum OrientationMode
  {
    PORTRAIT(1),
    USER(2);

    public int value;

    OrientationMode(int value)
    {
      this.value = value;
    }
  }
}
