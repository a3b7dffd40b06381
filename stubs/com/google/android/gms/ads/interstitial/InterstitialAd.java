// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Shows nothing; show() reports the ad shown, then dismissed as when the user closes it. */
public class InterstitialAd {
  private FullScreenContentCallback callback = new FullScreenContentCallback() {};

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    request.load(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    callback.onAdShowedFullScreenContent();
    new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
  }
}
