/*
 * Maps small byte keys to activity classes with intent flags, builds and launches intents for
 * them, and keeps a map of open activities that can be finished in one sweep. One lazily built
 * instance owns both maps. Its constructor fills routes once, so createIntent and navigate only
 * see the five registered keys. finishAll acts only on activities that callers have put into
 * activities.
 */
package com.brabetix.streaming.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabetix.streaming.ForgotPasswordActivity;
import com.brabetix.streaming.OpenACActivity;
import com.brabetix.streaming.popupactivity.CategoryListActivity;
import com.brabetix.streaming.popupactivity.FilterListActivity;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityNavigator
{

  /**
   * Keys 0 to 4 index both maps; they are boxed Byte values, so map lookups rely on equals rather
   * than identity.
   */
  public static final Byte categoryKey;
  public static final Byte symbolSelectorKey;
  public static final Byte filterKey;
  public static final Byte openAccountKey;
  public static final Byte forgotPasswordKey;

  static
  {
    categoryKey = (byte) 0;
    symbolSelectorKey = (byte) 1;
    filterKey = (byte) 2;
    forgotPasswordKey = (byte) 3;
    openAccountKey = (byte) 4;
  }

  public static final Integer defaultFlags;
  public static final Integer categoryFlags;

  static
  {
    defaultFlags = 553648128;
    // Same as the default flags with bit 0x20000 also set; only the category route uses it.
    categoryFlags = defaultFlags | 0x20000;
  }

  private static ActivityNavigator instance;
  /**
   * Open activities keyed like routes; an entry stays until finishActivity or finishAll removes
   * it.
   */
  public HashMap<Byte, Activity> activities = new HashMap<Byte, Activity>();
  public HashMap<Byte, ActivityTarget> routes = new HashMap<Byte, ActivityTarget>();

  private ActivityNavigator()
  {
    routes.put(categoryKey, new ActivityTarget(categoryKey, CategoryListActivity.class, categoryFlags));
    routes.put(symbolSelectorKey, new ActivityTarget(symbolSelectorKey, SymbolSelectorActivity.class));
    routes.put(filterKey, new ActivityTarget(filterKey, FilterListActivity.class));
    routes.put(openAccountKey, new ActivityTarget(openAccountKey, OpenACActivity.class));
    routes.put(forgotPasswordKey, new ActivityTarget(forgotPasswordKey, ForgotPasswordActivity.class));
  }

  public static ActivityNavigator getInstance()
  {
    // Built on the first call; later calls return the same instance and therefore the same two
    // maps.
    if (instance == null)
    {
      instance = new ActivityNavigator();
    }
    return instance;
  }

  private void finishActivity(Byte activityId)
  {
    Activity activity = activities.get(activityId);
    if (activity != null)
    {
      activity.finish();
      activities.remove(activityId);
    }
  }

  public static void startActivity(Activity activity, Intent intent)
  {
    activity.startActivity(intent);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int requestCode)
  {
    activity.startActivityForResult(intent, requestCode);
  }

  public final void finishAll()
  {
    // Iterate over a copy, finishActivity removes entries from the map
    for (Byte key : new ArrayList<Byte>(activities.keySet()))
    {
      finishActivity(key);
    }
    // Also drops entries whose value is null, which finishActivity skips without removing.
    activities.clear();
  }

  public final Intent createIntent(Context context, Byte activityId)
  {
    Intent intent = null;
    // An unregistered key leaves intent null; for a registered one, setFlags replaces any flags
    // the intent had with the route's flags.
    if (routes.get(activityId) != null)
    {
      intent = new Intent(context, routes.get(activityId).activityClass);
      intent.setFlags(routes.get(activityId).flags);
    }
    return intent;
  }

  public final void navigate(Activity activity, Byte activityId)
  {
    Intent intent = createIntent(activity, activityId);
    if (routes.get(activityId) != null)
    {
      // The request code is 0 for every route built in the constructor, because ActivityTarget's
      // public constructors fix it at 0.
      activity.startActivityForResult(intent, routes.get(activityId).requestCode);
    }
    else
    {
      activity.startActivity(intent);
    }

    // Runs after every launch and must follow the start call to affect that transition, so the new
    // screen fades in over the old one.
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
