/*
 * Mi channel lifecycle adapter. onInit loads the channel configuration through MiConfigLoader and
 * initializes MiCommplatform with its app id, key and screen orientation. Pause, resume and
 * destroy only defer to the base class, and the UI and more-games hooks do nothing.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapterBase;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public final class MiBasicAdapter extends SFBasicAdapterBase {
  @Override
  public final void showUI(Context context) {

  }

  /**
   * Orientation 0 selects horizontal, and any other value selects vertical. The base class
   * initializes before the config is read.
   */
  @Override
  public final void onInit(Context context) {
    super.onInit(context);
    MiConfigLoader.getInstance();
    MiConfig miConfig = MiConfigLoader.loadConfig();
    MiAppInfo appInfo = new MiAppInfo();
    appInfo.setAppId(miConfig.appId);
    appInfo.setAppKey(miConfig.appKey);
    if (miConfig.orientation == 0) {
      appInfo.setOrientation(ScreenOrientation.horizontal);
    } else {
      appInfo.setOrientation(ScreenOrientation.vertical);
    }
    MiCommplatform.Init(context, appInfo);
  }

  @Override
  public final void onDestroy(Context context) {
    super.onDestroy(context);
  }

  @Override
  public final void onPause(Context context) {
    super.onPause(context);
  }

  @Override
  public final void onResume(Context context) {
    super.onResume(context);
  }

  /**
   * Ends the process at once with status 0. The listener is never called and base-class exit
   * handling is skipped.
   */
  @Override
  public final void onExit(Context context, SFGameExitListener listener) {
    System.exit(0);
  }

  @Override
  public final void viewMoreGames(Context context) {

  }

  @Override
  public final boolean isMusicEnabled(Context context) {
    return true;
  }
}
