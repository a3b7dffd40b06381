// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/** Keeps the request configuration and volume that it is given. */
public class MobileAds {
  private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
  private static float appVolume = 1f;

  public static void initialize(Context context) {}

  public static void setAppVolume(float volume) {
    appVolume = volume;
  }

  public static RequestConfiguration getRequestConfiguration() {
    return requestConfiguration;
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    requestConfiguration = configuration;
  }
}
