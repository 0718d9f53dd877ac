/*
 * Loads the Mi channel configuration from a bundled resource and caches it. loadConfig reads the
 * whole stream into a ByteWriter; parseConfig XOR-decodes it with 7, checks a leading verify word
 * and reads fields in a fixed order into the static config. The cached object is shared by every
 * caller and is not reloaded once set.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import com.belsanex.cn.ganga.offline.basic.ByteReader;
import com.belsanex.cn.ganga.offline.basic.ByteWriter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

import java.io.InputStream;

public class MiConfigLoader {
  private static MiConfigLoader instance;
  private static MiConfig config;

  private MiConfigLoader() {
  }

  public static MiConfigLoader getInstance() {
    if (instance == null) {
      instance = new MiConfigLoader();
    }
    return instance;
  }

  /**
   * Returns the cached config when one is present. Otherwise it reads the resource named by the
   * assets path, the channel prefix and "_mi.data" in 4096-byte chunks. A missing resource (null
   * stream) or a read error returns null and caches nothing. A failed parse clears config, so the
   * next call tries again.
   */
  public static MiConfig loadConfig() {
    MiConfig result = null;
    if (config == null) {
      try {
        InputStream inputStream = MiConfigLoader.class.getResourceAsStream(SFUtilsInterface.assetsPath() + SFUtilsInterface.channelPrefix() + "_mi.data");
        ByteWriter writer = SFUtilsInterface.newWriter();
        byte[] buffer = new byte[4096];
        for (; ; ) {
          int len = inputStream.read(buffer, 0, buffer.length);
          if (len < 0) {
            break;
          }
          if (len > 0) {
            writer.write(buffer, 0, len);
          }
        }
        if (!parseConfig(writer.toByteArray())) {
          config = null;
        }
      } catch (Throwable e) {
        return result;
      }
    }
    result = config;
    return result;
  }

  /**
   * After the 32-bit verify word come appId and appKey as UTF-8 with 2-byte lengths, a 32-bit
   * orientation, a 16-bit product count, and then for each product: count, id, code, category,
   * price and price unit. A wrong verify word or a short buffer returns false; config already
   * holds a new object by then, and loadConfig nulls it.
   */
  private static boolean parseConfig(byte[] data) {
    boolean result = false;
    try {
      config = new MiConfig();
      byte[] decoded = SFUtilsInterface.xor(data, 7);
      ByteReader reader = SFUtilsInterface.newReader(decoded);
      int verify = (int) reader.readU32();
      if (verify == SFUtilsInterface.verifyWord()) {
        config.appId = reader.readUTF8AsStringWithLength(2);
        config.appKey = reader.readUTF8AsStringWithLength(2);
        config.orientation = reader.readI32();

        int productsSize = reader.readU16();
        for (int i = 0; i < productsSize; i++) {
          MiProduct product = new MiProduct();
          product.count = reader.readI16();
          product.productId = reader.readU16();
          product.productCode = reader.readUTF8AsStringWithLength(2);
          product.category = reader.readI32();
          product.price = reader.readU16();
          product.priceUnit = reader.readI32();
          config.products.add(product);
        }
        result = true;
      }
    } catch (Throwable e) {

    }
    return result;
  }
}
