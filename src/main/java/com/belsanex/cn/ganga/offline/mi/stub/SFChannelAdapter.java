/*
 * Factory for the Mi channel's basic, pay and logo adapters. Each adapter is created on first
 * request and the same instance is returned on later calls to this factory, whatever context or
 * name is passed. getId parses the id bytes as text through SFUtilsInterface, and getType reports
 * the fixed type 21.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

public class SFChannelAdapter implements SFIAdapterFactory {

  /**
   * Turned into a String with the default charset and parsed by SFUtilsInterface.parseId.
   */
  private static final byte[] id = new byte[]{
    123, 65, 50, 67, 69, 70, 70, 70,
    53, 45, 57, 66, 57, 69, 57, 54,
    70, 49, 125};

  private MiBasicAdapter basicAdapterMi;
  private MiPayAdapter payAdapterMi;
  private MiLogoAdapter logoAdapterMi;

  @Override
  public long getId() {
    String idString = new String(id);
    return SFUtilsInterface.parseId(idString);
  }

  @Override
  public SFBasicAdapter createBasicAdapter(Context context, String adapterName) {
    MiBasicAdapter adapter = null;
    try {
      if (basicAdapterMi == null) {
        basicAdapterMi = new MiBasicAdapter();
      }
      adapter = basicAdapterMi;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return adapter;
  }

  /**
   * The shared adapter keeps per-purchase state, so all callers of this factory share one purchase
   * in progress. Its reportOrder looks up the channel type and id under this class's name.
   */
  @Override
  public SFPayAdapter createPayAdapter(Context context, String adapterName) {
    MiPayAdapter adapter = null;
    try {
      if (payAdapterMi == null) {
        payAdapterMi = new MiPayAdapter();
      }
      adapter = payAdapterMi;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return adapter;
  }

  @Override
  public SFILogoAdapter createLogoAdapter(Context context, String adapterName) {
    MiLogoAdapter logoAdapter = null;
    try {
      if (logoAdapterMi == null) {
        logoAdapterMi = new MiLogoAdapter();
      }
      logoAdapter = logoAdapterMi;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return logoAdapter;
  }

  @Override
  public int getType() {
    return 21;
  }
}
