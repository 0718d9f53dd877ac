package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * A channel's billing: buying a pay point and asking whether it is paid.
 */
public interface SFPayAdapter {
  void showUI(Context context);

  /**
   * The listener may never be called: in the tests, an unknown point or a call that only signs in
   * gives no callback.
   */
  void pay(Context context, String point, SFIPayResultListener resultListener);

  boolean recharge(Context context, String s, int i, String s1, String s2, SFIPayResultListener sfipResultListener);

  boolean isPaid(Context context, String point);

  void setPaid(Context context, String point);

  byte[] call(Context context, byte[] bytes);
}
