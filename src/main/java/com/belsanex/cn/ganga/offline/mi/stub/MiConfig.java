/*
 * Mi channel settings decoded by MiConfigLoader: platform credentials, an orientation flag and
 * purchasable products.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import java.util.ArrayList;
import java.util.List;

public final class MiConfig {
  public String appId;
  public String appKey;
  public int orientation;
  public List<MiProduct> products = new ArrayList<MiProduct>();
}
