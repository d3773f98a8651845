/*
 * Holds one route: its key, the activity class, the intent flags and a request code, which both
 * public constructors set to 0 and the default-flag constructor pairs with
 * ActivityNavigator.defaultFlags.
 */
package com.brabetix.streaming.util;

public final class ActivityTarget
{

  public Byte activity;
  public Class activityClass;
  public Integer flags;
  public Integer requestCode;

  private ActivityTarget()
  {
  }

  public ActivityTarget(Byte activity, Class activityClass)
  {
    this(activity, activityClass, ActivityNavigator.defaultFlags, 0);
  }

  public ActivityTarget(Byte activity, Class activityClass, Integer flags)
  {
    this(activity, activityClass, flags, 0);
  }

  private ActivityTarget(Byte activity, Class activityClass, Integer flags, Integer requestCode)
  {
    this.activity = activity;
    this.flags = flags;
    this.activityClass = activityClass;
    this.requestCode = requestCode;
  }
}
