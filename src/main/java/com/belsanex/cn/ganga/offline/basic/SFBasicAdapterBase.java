package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.device.SFHelper;

/**
 * Common lifecycle handling: onInit keeps the application context, the other calls do nothing.
 */
public abstract class SFBasicAdapterBase implements SFBasicAdapter {
  @Override
  public void onInit(Context context) {
    // A subclass that overrides onInit needs super.onInit, since getCtx and SlotReader read the
    // context SFHelper keeps.
    SFHelper.init(context);
  }

  @Override
  public void onDestroy(Context context) {
  }

  @Override
  public void onPause(Context context) {
  }

  @Override
  public void onResume(Context context) {
  }
}
