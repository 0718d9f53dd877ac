/*
 * Product entry parsed by MiConfigLoader; MiPayAdapter fills in payCode and orderId during a
 * purchase.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

public final class MiProduct {
  public int productId;
  public int category;
  public int priceUnit;
  public int price;
  public int count;
  public String productCode;
  public String payCode;
  public String orderId;
}
