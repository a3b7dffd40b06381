// Stand-in for the AdMob SDK (not served here); the ad service itself is not rebuilt.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
  private final List<String> testDeviceIds;
  private final String maxAdContentRating;

  RequestConfiguration(List<String> testDeviceIds, String maxAdContentRating) {
    this.testDeviceIds = testDeviceIds;
    this.maxAdContentRating = maxAdContentRating;
  }

  public String getMaxAdContentRating() {
    return maxAdContentRating;
  }

  public Builder toBuilder() {
    return new Builder().setTestDeviceIds(testDeviceIds).setMaxAdContentRating(maxAdContentRating);
  }

  public static class Builder {
    private List<String> testDeviceIds = new ArrayList<>();
    private String maxAdContentRating;

    public Builder setTestDeviceIds(List<String> ids) {
      testDeviceIds = new ArrayList<>(ids);
      return this;
    }

    public Builder setMaxAdContentRating(String rating) {
      maxAdContentRating = rating;
      return this;
    }

    public RequestConfiguration build() {
      return new RequestConfiguration(testDeviceIds, maxAdContentRating);
    }
  }
}
