/*
 * Holds single-entry tag lists passed as feature tags of tracking events, such as SENSE_TAG and
 * NOTIFICATION_TAG used by the sense event tracker.
 */
package com.brabetix.streaming.tracking.constants;

import java.util.Arrays;
import java.util.List;

public final class TrackingFeatures {

  /**
   * Arrays.asList gives fixed-size lists: add or remove throws, while set would change the tag for
   * every user of the shared constant.
   */
  public static final List<String> SENSE_TAG = Arrays.asList("sense");
  public static final List<String> SHARE_TAG = Arrays.asList("share");
  public static final List<String> MYMENU_TAG = Arrays.asList("MYMENU");
  public static final List<String> NOTIFICATION_TAG = Arrays.asList("NOTIFICATION");
  public static final List<String> PLUGIN_CUSTOMIZED_TAG = Arrays.asList("PLUGIN_CUSTOMIZED");
  public static final List<String> BIOMETRIC_TAG = Arrays.asList("BIOMETRIC");
  public static final List<String> STOCKSCREENER_TAG = Arrays.asList("STOCKSCREENER");
}
