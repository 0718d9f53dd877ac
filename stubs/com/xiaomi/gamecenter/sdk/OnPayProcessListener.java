// Stand-in for the Xiaomi game center SDK: told the result code of a purchase.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
  void finishPayProcess(int code);
}
