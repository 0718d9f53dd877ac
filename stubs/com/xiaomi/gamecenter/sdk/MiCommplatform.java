// Stand-in for the Xiaomi game center SDK (a sign-in and billing service, not rebuilt here):
// it answers each call at once through the listener and keeps what it was given for tests.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

public class MiCommplatform {
  /** The code a sign-in answers: 0 signs in; a test may set another. */
  public static int loginResult = 0;
  /** The code a purchase answers: unpaid (-18003) unless a test sets another. */
  public static int payResult = -18003;
  /** The app info given to Init. */
  public static MiAppInfo appInfo;
  /** The last purchase asked for. */
  public static MiBuyInfoOffline lastPurchase;

  private static final MiCommplatform instance = new MiCommplatform();
  private static long lastUid = 0;

  public static void Init(Context context, MiAppInfo info) {
    appInfo = info;
  }

  public static MiCommplatform getInstance() {
    return instance;
  }

  public void miLogin(Activity activity, OnLoginProcessListener listener) {
    listener.finishLoginProcess(loginResult, loginResult == 0 ? new MiAccountInfo(++lastUid) : null);
  }

  public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, OnPayProcessListener listener) {
    lastPurchase = buyInfo;
    listener.finishPayProcess(payResult);
  }
}
