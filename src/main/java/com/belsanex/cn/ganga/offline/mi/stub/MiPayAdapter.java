/*
 * Runs Mi offline purchases for a pay point. pay finds the point among the config's products and
 * then takes one of three paths: it posts success at once if SFUtilsInterface already records the
 * point as paid, starts a Mi login if none has succeeded, or submits an offline purchase with a
 * fresh order id. Results arrive on the main looper through MiPayHandler, which calls reportOrder
 * to append a binary order record. loggedIn is static and shared by all instances, while
 * currentProduct, context and resultListener hold the latest pay call's state.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.belsanex.cn.ganga.offline.basic.ByteWriter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

public final class MiPayAdapter implements SFPayAdapter {
  /**
   * Shared by all instances and starts false in each process; only MiLoginListener writes it.
   */
  public static boolean loggedIn = false;
  SFIPayResultListener resultListener;
  Context context;
  /**
   * Product from the latest pay or isPaid lookup. reportOrder reads it, so an isPaid call made
   * between pay and its result changes the product that gets reported.
   */
  MiProduct currentProduct = null;
  private MiConfigLoader configLoader = null;

  /**
   * Recreated by every pay call on the context's main looper; MiLoginListener posts login statuses
   * to it.
   */
  Handler handler = null;

  @Override
  public final void showUI(Context context) {

  }

  /**
   * point must parse as an integer equal to a product id; for example, "3" selects the product
   * whose productId is 3. A non-numeric point, a null config or an unmatched point throws inside
   * the try, and the catch only clears the active flag, so the listener gets no callback.
   */
  @Override
  public final void pay(Context context, String point, SFIPayResultListener resultListener) {
    try {
      currentProduct = null;
      this.resultListener = resultListener;
      configLoader = MiConfigLoader.getInstance();
      this.context = context;
      MiConfig miConfig = MiConfigLoader.loadConfig();
      int pointId = Integer.parseInt(point);
      //根据计费点查找商品信息
      for (MiProduct item : miConfig.products) {
        if (item.productId == pointId) {
          currentProduct = item;
          currentProduct.payCode = point;
          break;
        }
      }
      if (currentProduct == null) {
        new Exception("DONT FIND PAY POINT");
      }
      handler = new MiPayHandler(this, context.getMainLooper());
      // An item already paid posts success without a purchase.
      boolean needPay = !SFUtilsInterface.isAlreadyPaid(context, point, currentProduct.price, currentProduct.priceUnit);
      if (needPay) {
        if (!loggedIn) {
          // The context must be an Activity. The login outcome goes to MiLoginListener, and no
          // purchase is started on this path.
          MiCommplatform.getInstance().miLogin((Activity) this.context, new MiLoginListener(this));
        } else {
          MiBuyInfoOffline miBuy = new MiBuyInfoOffline();
          //设置用户本次购买的唯一ID，此ID不能重复
          currentProduct.orderId = UUID.randomUUID().toString();
          miBuy.setCpOrderId(currentProduct.orderId);
          //设置商品代码
          miBuy.setProductCode(currentProduct.productCode);
          //设置本次购买的数量
          miBuy.setCount(currentProduct.count);
          // The purchase outcome goes to a PayResultListener that is given this adapter.
          MiCommplatform.getInstance().miUniPayOffline((Activity) this.context, miBuy, new PayResultListener(this));
        }
      } else {
        // Message 2 makes MiPayHandler report success to the listener and record an order.
        handler.sendEmptyMessage(2);
      }
    } catch (Throwable t) {
      SFUtilsInterface.setActiveState(false);
    }
  }

  /**
   * Recharge is not supported and always returns false.
   */
  @Override
  public final boolean recharge(Context context, String s, int i, String s1, String s2, SFIPayResultListener sfipResultListener) {
    return false;
  }

  /**
   * True only when point matches a product and SFUtilsInterface records it as paid at that
   * product's price and unit. A non-numeric point throws NumberFormatException from this method.
   * The lookup also replaces currentProduct.
   */
  @Override
  public final boolean isPaid(Context context, String point) {
    MiConfigLoader.getInstance();
    MiConfig miConfig = MiConfigLoader.loadConfig();
    int pointId = Integer.parseInt(point);
    boolean found = false;
    //根据计费点查找商品信息
    for (MiProduct item : miConfig.products) {
      if (item.productId == pointId) {
        found = true;
        currentProduct = item;
        break;
      }
    }
    if (found) {
      if (currentProduct == null) {
        return false;
      } else {
        boolean result = SFUtilsInterface.isAlreadyPaid(context, point, currentProduct.price, currentProduct.priceUnit);
        if (result) {
          return result;
        }
      }
    }
    return false;
  }

  /**
   * Does nothing; paid state is read from SFUtilsInterface.
   */
  @Override
  public final void setPaid(Context context, String point) {

  }

  @Override
  public final byte[] call(Context context, byte[] bytes) {
    return null;
  }

  /**
   * The record is a 32-bit 98, a 32-bit placeholder 0, a new order id, the product id, this
   * channel's type and id, the category, a 16-bit result code, the current time and the result
   * text. writeI32At receives the total length minus 8 and 4, which is where the placeholder sits,
   * so a 60-byte record gives 52. Any failure, including a null currentProduct, is swallowed and
   * no order is saved.
   */
  public final void reportOrder(int resultCode, String cpfResult) {
    try {
      ByteWriter writer = SFUtilsInterface.newWriter();
      writer.writeI32(98);
      writer.writeU32(0);
      long orderId = SFUtilsInterface.nextOrderId();
      writer.writeI64(orderId);
      writer.writeI32(currentProduct.productId);
      writer.writeI32(SFUtilsInterface.getChannelType(SFChannelAdapter.class.getName()));
      writer.writeUTF8WithLength(SFUtilsInterface.getChannelId(SFChannelAdapter.class.getName()), 2);
      writer.writeI32(currentProduct.category);
      writer.writeI16(resultCode);
      writer.writeI64(System.currentTimeMillis());
      writer.writeUTF8WithLength(cpfResult, 2);
      writer.writeI32At(writer.getLength() - 8, 4);
      SFUtilsInterface.addOrder(writer.toByteArray(), writer.getLength());
      // Orders are persisted after each addition.
      SFUtilsInterface.saveOrders(context);
    } catch (Throwable e) {
    }
  }
}
