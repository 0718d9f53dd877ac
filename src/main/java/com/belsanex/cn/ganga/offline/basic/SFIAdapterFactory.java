package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

/**
 * A channel's factory: its id and type, and the adapters it hands out.
 */
public interface SFIAdapterFactory {
  long getId();

  SFBasicAdapter createBasicAdapter(Context context, String adapterName);

  SFPayAdapter createPayAdapter(Context context, String adapterName);

  SFILogoAdapter createLogoAdapter(Context context, String adapterName);

  /**
   * getChannelType uses 0 for no matching factory, so a channel's own type should be nonzero.
   */
  int getType();
}
