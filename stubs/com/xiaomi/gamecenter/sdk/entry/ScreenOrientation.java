// Stand-in for the Xiaomi game center SDK: the game's screen orientation.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
  horizontal, vertical
}
