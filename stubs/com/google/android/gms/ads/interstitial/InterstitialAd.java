// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Shows nothing, and once: a second show() fails to show; show() reports the ad shown, then dismissed as when the user closes it. */
public class InterstitialAd {
  private FullScreenContentCallback callback = new FullScreenContentCallback() {};
  private boolean shown;

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    request.load(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (shown) {
      callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
      return;
    }
    shown = true;
    callback.onAdShowedFullScreenContent();
    new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
  }
}
