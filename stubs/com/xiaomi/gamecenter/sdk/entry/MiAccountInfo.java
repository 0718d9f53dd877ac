// Stand-in for the Xiaomi game center SDK: the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
  private final long uid;

  public MiAccountInfo(long uid) {
    this.uid = uid;
  }

  public long getUid() {
    return uid;
  }
}
