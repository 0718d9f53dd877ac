/*
 * Handles the Mi login result. It clears the shared active flag, records success in
 * MiPayAdapter.loggedIn and posts a status to the pay adapter's handler for a toast: 200 for code
 * 0, 300 for -102, 400 for -12, 500 for -18006 and 600 otherwise. A successful login does not
 * start the purchase, so pay has to be called again to reach the purchase branch.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

final class MiLoginListener implements OnLoginProcessListener {

    private MiPayAdapter payAdapter;

    MiLoginListener(MiPayAdapter payAdapter){
       this.payAdapter = payAdapter;
    }
    @Override
    public final void finishLoginProcess(int code, MiAccountInfo accountInfo) {
      SFUtilsInterface.setActiveState(false);
      if (code == 0) {
        accountInfo.getUid();
        MiPayAdapter.loggedIn = true;
        payAdapter.handler.sendEmptyMessage(200);
      } else if (-102 == code) {
        payAdapter.handler.sendEmptyMessage(300);
        MiPayAdapter.loggedIn = false;
      } else if (-12 == code) {
        MiPayAdapter.loggedIn = false;
        payAdapter.handler.sendEmptyMessage(400);
      } else if (-18006 == code) {
        MiPayAdapter.loggedIn = false;
        payAdapter.handler.sendEmptyMessage(500);
      } else {
        MiPayAdapter.loggedIn = false;
        payAdapter.handler.sendEmptyMessage(600);
      }
    }
}
