// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdFailedToShowFullScreenContent(AdError adError) {}
  public void onAdShowedFullScreenContent() {}
  public void onAdDismissedFullScreenContent() {}
  public void onAdImpression() {}
  public void onAdClicked() {}
}
