// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
  /**
   * Posts the outcome of loading unitId on the main looper: a non-empty id loads, an empty one
   * fails with a LoadAdError (code 3, no fill).
   */
  public void load(String unitId, Runnable onLoaded, LoadCallback onFailed) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (unitId != null && !unitId.isEmpty()) {
        onLoaded.run();
      } else {
        onFailed.onFailed(new LoadAdError(3, "No ad unit id"));
      }
    });
  }

  public interface LoadCallback {
    void onFailed(LoadAdError error);
  }

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
