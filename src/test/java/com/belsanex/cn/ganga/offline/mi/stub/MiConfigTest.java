/*
 * Checks the channel's packaged config from end to end. onInit hands the app id, key and
 * orientation to the SDK's Init, loadConfig gives the products in their packaged order, and
 * ByteWriter and ByteReader agree on the byte layout.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.ByteReader;
import com.belsanex.cn.ganga.offline.basic.ByteWriter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.device.SFHelper;
import com.belsanex.cn.ganga.offline.sf.ChannelManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiConfigTest {

  @Test
  public void onInitHandsThePackagedConfigToTheSdk() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Clearing appInfo first means the assertions see only what this onInit passed.
    MiCommplatform.appInfo = null;
    ChannelManager.init();
    // Any adapter name gives the same cached adapter, so an empty name works.
    ChannelManager.getAdapterFactory().createBasicAdapter(activity, "").onInit(activity);
    MiAppInfo info = MiCommplatform.appInfo;
    assertEquals("2882303761520000001", info.getAppId());
    assertEquals("5981800000001", info.getAppKey());
    assertEquals(ScreenOrientation.horizontal, info.getOrientation());
    // onInit keeps the application context, not the activity.
    assertSame(activity.getApplicationContext(), SFHelper.getAppContext());
  }

  @Test
  public void loadConfigHoldsEveryPackagedProduct() {
    MiConfig config = MiConfigLoader.loadConfig();
    assertEquals(2, config.products.size());
    // The arguments are count, product id, product code, category, price and price unit, in that
    // order.
    assertProduct(config.products.get(0), 1, 1, "coins_100", 1, 600, 1);
    assertProduct(config.products.get(1), 5, 2, "revive_pack", 2, 1200, 1);
  }

  private static void assertProduct(MiProduct product, int count, int id, String code, int category, int price, int unit) {
    assertEquals(count, product.count);
    assertEquals(id, product.productId);
    assertEquals(code, product.productCode);
    assertEquals(category, product.category);
    assertEquals(price, product.price);
    assertEquals(unit, product.priceUnit);
  }

  @Test
  public void bytesAreBigEndianAndReadBackUnsigned() {
    ByteWriter writer = SFUtilsInterface.newWriter();
    // A placeholder that writeI32At later overwrites at offset 0.
    writer.writeI32(0);
    writer.writeI16(-2);
    writer.writeU32(0xFFFFFFFEL);
    // Each of the two CJK characters takes three UTF-8 bytes, so this writes a 2-byte prefix
    // holding 6, then 6 bytes. The total is 4+2+4+2+6 = 18.
    writer.writeUTF8WithLength("支付", 2);
    writer.writeI32At(0x01020304, 0);
    assertEquals(18, writer.getLength());
    byte[] bytes = writer.toByteArray();
    // The patched int 01 02 03 04 comes first, then -2 as FF FE, which shows as the signed bytes
    // -1 and -2.
    assertArrayEquals(new byte[] {1, 2, 3, 4, -1, -2}, java.util.Arrays.copyOf(bytes, 6));
    ByteReader reader = SFUtilsInterface.newReader(bytes);
    assertEquals(0x01020304, reader.readI32());
    // readU16 reads the same two bytes unsigned, giving 0xFFFE (65534), where readI16 would give
    // -2.
    assertEquals(0xFFFE, reader.readU16());
    assertEquals(0xFFFFFFFEL, reader.readU32());
    assertEquals("支付", reader.readUTF8AsStringWithLength(2));
    // All 18 bytes have been read, so a further 2-byte read throws.
    try {
      reader.readI16();
      fail("read past the end");
    } catch (IndexOutOfBoundsException expected) {
    }
  }
}
