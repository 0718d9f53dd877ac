/*
 * Turns the game-center SDK's payment result code into actions on a MiPayAdapter. Each recognized
 * code first clears the shared active state. Four codes then notify the adapter's result listener,
 * report the order and post their own handler message. The adapter's currentProduct,
 * resultListener and handler must be set before payment finishes.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

final class PayResultListener implements OnPayProcessListener {

    private MiPayAdapter payAdapter;

    PayResultListener(MiPayAdapter adapter) {
        this.payAdapter = adapter;
    }

    // Maps the Xiaomi pay result code to the listener callback, the order report and a handler message.
    @Override
    public final void finishPayProcess(int code) {
        // Code 0 is the only success path, and it alone records the product's pay code, price and
        // order id. Codes outside every branch do nothing and leave the active state set.
        if (code == 0) {
            SFUtilsInterface.setActiveState(false);
            SFUtilsInterface.recordPaid(SFUtilsInterface.getCtx(), payAdapter.currentProduct.payCode, payAdapter.currentProduct.price, payAdapter.currentProduct.orderId);
            payAdapter.resultListener.onSuccess("SUCCESS");
            payAdapter.reportOrder(0, "SUCCESS");
            payAdapter.handler.sendEmptyMessage(2000);
        } else if (-12 == code || -18004 == code) {
            // Both -12 and -18004 count as a cancel; 65535 is the non-success status shared with
            // the failure reports.
            SFUtilsInterface.setActiveState(false);
            payAdapter.resultListener.onCanceled("CANCEL");
            payAdapter.reportOrder(65535, "CANCLE");
            payAdapter.handler.sendEmptyMessage(3000);
        } else if (-18003 == code) {
            SFUtilsInterface.setActiveState(false);
            payAdapter.resultListener.onFailed("FAILED");
            payAdapter.reportOrder(65535, "FAILED");
            payAdapter.handler.sendEmptyMessage(4000);
        } else if (-18005 == code) {
            SFUtilsInterface.setActiveState(false);
            payAdapter.resultListener.onFailed("REPEAT");
            payAdapter.reportOrder(65535, "REPEAT");
            payAdapter.handler.sendEmptyMessage(5000);
        } else if (-18006 == code) {
            // The -18006 and -102 codes only reset the busy state and post a handler message; the
            // result listener is never told.
            SFUtilsInterface.setActiveState(false);
            payAdapter.handler.sendEmptyMessage(6000);
        } else if (-102 == code) {
            SFUtilsInterface.setActiveState(false);
            payAdapter.handler.sendEmptyMessage(7000);
        }
    }

}
