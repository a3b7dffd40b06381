// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Shows nothing, and once: a second show() fails to show; show() reports the ad shown, rewards it, then reports it dismissed as when the user closes it. */
public class RewardedAd {
  private FullScreenContentCallback callback = new FullScreenContentCallback() {};
  private boolean shown;

  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
    request.load(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    if (shown) {
      callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
      return;
    }
    shown = true;
    callback.onAdShowedFullScreenContent();
    listener.onUserEarnedReward(new RewardItem("reward", 1));
    new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
  }
}
