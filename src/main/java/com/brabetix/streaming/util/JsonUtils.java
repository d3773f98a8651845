/*
 * Wraps org.json getters so that a missing or mistyped key gives a fallback value instead of a
 * JSONException: null for arrays and strings, false for booleans and -1 for longs.
 */
package com.brabetix.streaming.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{

  public static JSONArray getJsonArray(JSONObject object, String sJsonArray)
  {
    JSONArray ja = null;
    try
    {
      ja = object.getJSONArray(sJsonArray);
    }
    catch (JSONException e)
    {
    }
    return ja;
  }

  public static String getJsonString(JSONObject object, String key)
  {
    String ret = null;
    try
    {
      ret = object.getString(key);
    }
    catch (JSONException e)
    {
    }
    return ret;
  }

  public static boolean getJsonBoolean(JSONObject object, String key)
  {
    boolean ret = false;
    try
    {
      ret = object.getBoolean(key);
    }
    catch (JSONException e)
    {
    }
    return ret;
  }

  public static long getJsonLong(JSONObject object, String key)
  {
    String json = null;
    try
    {
      // The value is read as text and then parsed: "42" gives 42, while an absent key leaves null,
      // which Long.parseLong rejects, so -1 results; a stored -1 cannot be told apart from that.
      json = object.getString(key);
    }
    catch (JSONException e)
    {
    }
    return parseLong(json);
  }

  private static long parseLong(String s)
  {
    try
    {
      return Long.parseLong(s);
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }
}
