package com.brabetix.streaming.sso;

import android.net.Uri;

/**
 * Wrapper class for deeplink URL and target package name to be launched.
 */
public final class SsoLaunchData {
  /**
   * Filled in by BrokerSsoLauncher once both SSO requests have succeeded.
   */
  public Uri url;
  public String packageName;
}
