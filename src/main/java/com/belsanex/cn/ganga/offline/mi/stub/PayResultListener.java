package com.belsanex.cn.ganga.offline.mi.stub;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

/**
 * Receives the Xiaomi payment outcome and forwards it to the owning MiPayAdapter, which supplies
 * the current product, result listener, order reporter and handler.
 */
final class PayResultListener implements OnPayProcessListener {

    private MiPayAdapter context;

    PayResultListener(MiPayAdapter adapter) {
        this.context = adapter;
    }

    // Maps the Xiaomi pay result code to the listener callback, the order report and a handler message.
    @Override
    public final void finishPayProcess(int code) {
        if (code == 0) {
            SFUtilsInterface.setActiveState(false);
            // Reads the payCode, price and orderId from currentProduct, so that product must still
            // be set when the callback arrives.
            SFUtilsInterface.recordPaid(SFUtilsInterface.getCtx(), context.currentProduct.payCode, context.currentProduct.price, context.currentProduct.orderId);
            context.resultListener.onSuccess("SUCCESS");
            context.reportOrder(0, "SUCCESS");
            context.handler.sendEmptyMessage(2000);
        } else if (-12 == code || -18004 == code) {
            SFUtilsInterface.setActiveState(false);
            context.resultListener.onCanceled("CANCEL");
            context.reportOrder(65535, "CANCLE");
            context.handler.sendEmptyMessage(3000);
        } else if (-18003 == code) {
            SFUtilsInterface.setActiveState(false);
            context.resultListener.onFailed("FAILED");
            context.reportOrder(65535, "FAILED");
            context.handler.sendEmptyMessage(4000);
        } else if (-18005 == code) {
            SFUtilsInterface.setActiveState(false);
            context.resultListener.onFailed("REPEAT");
            context.reportOrder(65535, "REPEAT");
            context.handler.sendEmptyMessage(5000);
        } else if (-18006 == code) {
            // The -18006 and -102 codes only reset the busy state and post a handler message; the
            // result listener is never told.
            SFUtilsInterface.setActiveState(false);
            context.handler.sendEmptyMessage(6000);
        } else if (-102 == code) {
            SFUtilsInterface.setActiveState(false);
            context.handler.sendEmptyMessage(7000);
        }
    }

}
