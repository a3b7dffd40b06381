// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A blank view that reports its load to its listener. */
public class AdView extends View {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener = new AdListener() {};

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    request.load(adUnitId, () -> adListener.onAdLoaded(), error -> adListener.onAdFailedToLoad(error));
  }
}
