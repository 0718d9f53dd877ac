/*
 * init creates the adapter factory on its first call, and getAdapterFactory returns it. Until init
 * has run, getAdapterFactory returns null.
 */
package com.belsanex.cn.ganga.offline.sf;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.mi.stub.SFChannelAdapter;

/**
 * Holds the channel's adapter factory, created once per process.
 */
public final class ChannelManager {
  private static SFIAdapterFactory adapterFactory;

  public static void init() {
    // A repeat call keeps the first factory, so all callers share one instance.
    if (adapterFactory == null) {
      adapterFactory = new SFChannelAdapter();
    }
  }

  public static SFIAdapterFactory getAdapterFactory() {
    return adapterFactory;
  }
}
