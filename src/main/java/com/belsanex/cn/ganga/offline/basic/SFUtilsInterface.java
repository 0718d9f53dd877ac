package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.channel.ChannelIds;
import com.belsanex.cn.ganga.offline.device.SFHelper;
import com.belsanex.cn.ganga.offline.sf.ChannelManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared helpers for the channel adapters: byte readers and writers, the packaged config's
 * encoding, paid records and order records.
 */
public final class SFUtilsInterface {
  private static final String PAID_PREFS = "sf_paid";
  /**
   * Starts at the load time in milliseconds, so ids are unique within a process and across
   * processes only as far as their start times lie apart.
   */
  private static final AtomicLong lastOrderId = new AtomicLong(System.currentTimeMillis());
  private static final List<byte[]> pendingOrders = new ArrayList<byte[]>();

  public static ByteWriter newWriter() {
    return new ByteWriter();
  }

  public static ByteReader newReader(byte[] data) {
    return new ByteReader(data);
  }

  /**
   * The packaged config's encoding: each byte XOR key; applying it twice gives the data back.
   */
  public static byte[] xor(byte[] data, int key) {
    byte[] result = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      // Only the low 8 bits of key matter: key 0x15A acts like 0x5A.
      result[i] = (byte) (data[i] ^ key);
    }
    return result;
  }

  /**
   * The verify word that opens the packaged config.
   */
  public static int verifyWord() {
    return 0x5346434D;
  }

  public static String assetsPath() {
    return "/assets/";
  }

  public static String channelPrefix() {
    return "channel";
  }

  public static long parseId(String id) {
    return ChannelIds.parseAppId(id);
  }

  public static Context getCtx() {
    return SFHelper.getAppContext();
  }

  public static void setActiveState(boolean active) {
    SFHelper.setActiveState(active);
  }

  /**
   * Records that payCode is paid.
   */
  public static void recordPaid(Context context, String payCode, int price, String orderId) {
    // commit writes to storage before returning, so the record is kept even if the process ends
    // right after.
    context.getSharedPreferences(PAID_PREFS, Context.MODE_PRIVATE).edit().putBoolean(payCode, true).commit();
  }

  /**
   * True once recordPaid recorded the point as paid.
   */
  public static boolean isAlreadyPaid(Context context, String point, int price, int priceUnit) {
    return context.getSharedPreferences(PAID_PREFS, Context.MODE_PRIVATE).getBoolean(point, false);
  }

  /**
   * A new id for each order record.
   */
  public static long nextOrderId() {
    return lastOrderId.incrementAndGet();
  }

  /**
   * The type of the loaded channel's factory when its class is className, else 0.
   */
  public static int getChannelType(String className) {
    SFIAdapterFactory factory = ChannelManager.getAdapterFactory();
    // Matching the class name keeps one channel from reading another's type; before
    // ChannelManager.init the factory is null and this gives 0.
    return factory != null && factory.getClass().getName().equals(className) ? factory.getType() : 0;
  }

  /**
   * The id of the loaded channel's factory when its class is className, else "".
   */
  public static String getChannelId(String className) {
    SFIAdapterFactory factory = ChannelManager.getAdapterFactory();
    return factory != null && factory.getClass().getName().equals(className) ? String.valueOf(factory.getId()) : "";
  }

  /**
   * Keeps the first length bytes of record as a pending order record.
   */
  public static synchronized void addOrder(byte[] record, int length) {
    // The copy keeps the record unchanged when the caller reuses its buffer; a length above
    // record.length pads with zeros.
    pendingOrders.add(Arrays.copyOf(record, length));
  }

  /**
   * Appends every pending order record to the orders file in the storage dir, then clears them.
   */
  public static synchronized void saveOrders(Context context) throws IOException {
    // true opens in append mode, so records from earlier saves stay.
    FileOutputStream out = new FileOutputStream(SFHelper.getStorageDir() + "/orders", true);
    try {
      for (byte[] record : pendingOrders) {
        out.write(record);
      }
      // Reached only after every write succeeds; if one throws, all pending records stay and the
      // next save writes them all again.
      pendingOrders.clear();
    } finally {
      out.close();
    }
  }
}
