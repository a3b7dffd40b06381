// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/** Keeps the request configuration that it is given. */
public class MobileAds {
  private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

  public static void initialize(Context context) {}

  public static void setAppVolume(float volume) {}

  public static RequestConfiguration getRequestConfiguration() {
    return requestConfiguration;
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    requestConfiguration = configuration;
  }
}
