/*
 * Lets busy-state changes be posted as messages, so SFHelper.setActiveState runs on this handler's
 * looper thread. A message code other than 1 or 2 changes nothing.
 */
package com.belsanex.cn.ganga.offline.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies posted busy states on its looper: 1 active, 2 inactive.
 */
final class StateHandler extends Handler {
  StateHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      SFHelper.setActiveState(true);
    } else if (msg.what == 2) {
      SFHelper.setActiveState(false);
    }
  }
}
