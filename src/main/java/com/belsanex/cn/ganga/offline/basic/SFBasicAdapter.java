/*
 * The game's lifecycle calls that a channel implements. SFBasicAdapterBase's onInit calls
 * SFHelper.init with the context, and onExit gives the channel the game's exit listener.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * The game's lifecycle calls, as a channel handles them.
 */
public interface SFBasicAdapter {
  void showUI(Context context);

  void onInit(Context context);

  void onDestroy(Context context);

  void onPause(Context context);

  void onResume(Context context);

  void onExit(Context context, SFGameExitListener listener);

  void viewMoreGames(Context context);

  boolean isMusicEnabled(Context context);
}
