// Stand-in for the Xiaomi game center SDK: the app's id, key and screen orientation.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
  private String appId;
  private String appKey;
  private ScreenOrientation orientation;

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setOrientation(ScreenOrientation orientation) {
    this.orientation = orientation;
  }

  public ScreenOrientation getOrientation() {
    return orientation;
  }
}
