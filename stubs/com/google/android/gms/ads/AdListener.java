// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}
  public void onAdFailedToLoad(LoadAdError error) {}
  public void onAdClosed() {}
  public void onAdImpression() {}
  public void onAdOpened() {}
}
