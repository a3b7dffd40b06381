// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public LoadAdError(int code, String message) {
    super(code, message);
  }
}
