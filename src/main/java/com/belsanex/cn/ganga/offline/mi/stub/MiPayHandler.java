/*
 * Main-looper handler that turns MiPayAdapter status codes into feedback. Code 2 reports success
 * to the adapter's listener and records an order; codes 200 to 600 show login toasts, 2000 to 7000
 * show purchase toasts, and 1 or any unknown code does nothing. The adapter's context and listener
 * are read when the message is handled, so a newer pay call changes what an older message uses.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class MiPayHandler extends Handler {

  private MiPayAdapter payAdapter;

  MiPayHandler(MiPayAdapter payAdapter, Looper looper) {
    super(looper);
    this.payAdapter = payAdapter;
  }

  @Override
  public final void handleMessage(Message msg) {

    if(msg.what == 1){
    }else if (msg.what == 2) {
      //成功
      if (payAdapter.resultListener != null) {
        payAdapter.resultListener.onSuccess("SUCCESS");
        payAdapter.reportOrder(0, "SUCCESS");
      }
    } else if (msg.what == 200 ) {
      Toast.makeText(payAdapter.context, "登录成功", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 300) {
      Toast.makeText(payAdapter.context, "登录失败", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 400) {
      Toast.makeText(payAdapter.context, "登录取消", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 500) {
      Toast.makeText(payAdapter.context, "正在进行登录，请不要重复操作", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 600) {
      Toast.makeText(payAdapter.context, "登录失败", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 2000 ) {
      Toast.makeText(payAdapter.context, "购买成功", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 3000) {
      Toast.makeText(payAdapter.context, "购买取消", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 4000) {
      Toast.makeText(payAdapter.context, "购买失败", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 5000) {
      Toast.makeText(payAdapter.context, "已购买过，无需购买，可直接使用", Toast.LENGTH_SHORT).show();
    }  else if (msg.what == 6000) {
      Toast.makeText(payAdapter.context, "正在购买，请不重复操作", Toast.LENGTH_SHORT).show();
    } else if (msg.what == 7000) {
      Toast.makeText(payAdapter.context, "您还没有登陆，请先登陆", Toast.LENGTH_SHORT).show();
    }
  }
}
