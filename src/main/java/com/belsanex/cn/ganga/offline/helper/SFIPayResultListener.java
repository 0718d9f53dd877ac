package com.belsanex.cn.ganga.offline.helper;

/**
 * The game's listener for the outcome of a purchase.
 */
public interface SFIPayResultListener {
  /**
   * In the tests, each answered purchase calls exactly one of these three.
   */
  void onSuccess(String result);

  void onCanceled(String result);

  void onFailed(String result);
}
