/*
 * Drives MiPayAdapter.pay against an SDK that answers at once, and checks sign-in, billing, paid
 * records and the orders file. setUp resets the SDK's static results and the adapter's loggedIn
 * flag, because statics outlive a test. It then loads the channel, runs onInit and takes the pay
 * adapter. pay idles the main looper, so work posted there has run before each assertion.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.device.SFHelper;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.sf.ChannelManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiPayAdapterTest {
  private Activity activity;
  private SFPayAdapter payAdapter;
  /**
   * Collects each callback as its kind followed by its result text, in call order.
   */
  private final List<String> results = new ArrayList<>();
  private final SFIPayResultListener listener = new SFIPayResultListener() {
    @Override
    public void onSuccess(String result) {
      results.add("success " + result);
    }

    @Override
    public void onCanceled(String result) {
      results.add("canceled " + result);
    }

    @Override
    public void onFailed(String result) {
      results.add("failed " + result);
    }
  };

  @Before
  public void setUp() {
    MiPayAdapter.loggedIn = false;
    MiCommplatform.loginResult = 0;
    // Restores the defaults: sign-in answers 0 and purchases answer -18003.
    MiCommplatform.payResult = -18003;
    MiCommplatform.lastPurchase = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ChannelManager.init();
    SFIAdapterFactory factory = ChannelManager.getAdapterFactory();
    factory.createBasicAdapter(activity, "").onInit(activity);
    payAdapter = factory.createPayAdapter(activity, "");
  }

  private void pay(String point) {
    payAdapter.pay(activity, point, listener);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void paySignsInWhileSignedOut() {
    // While signed out, pay only signs in, with no callback and no purchase sent, so buying takes
    // a second pay.
    pay("1");
    assertTrue(MiPayAdapter.loggedIn);
    assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    assertTrue(results.isEmpty());
    assertNull(MiCommplatform.lastPurchase);
  }

  @Test
  public void refusedSignInStaysSignedOut() {
    // A nonzero sign-in code leaves the adapter signed out.
    MiCommplatform.loginResult = -102;
    pay("1");
    assertFalse(MiPayAdapter.loggedIn);
    assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void paidPurchaseSucceedsAndIsRecorded() {
    pay("1");
    MiCommplatform.payResult = 0;
    pay("1");
    assertEquals(Arrays.asList("success SUCCESS"), results);
    assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    // Point "1" maps to product coins_100 with count 1, as in the packaged config.
    assertEquals("coins_100", MiCommplatform.lastPurchase.getProductCode());
    assertEquals(1, MiCommplatform.lastPurchase.getCount());
    assertTrue(payAdapter.isPaid(activity, "1"));
    // Paid records are kept per point, so paying "1" leaves "2" unpaid.
    assertFalse(payAdapter.isPaid(activity, "2"));
  }

  @Test
  public void paidPointAnswersSuccessWithoutBilling() {
    MiPayAdapter.loggedIn = true;
    MiCommplatform.payResult = 0;
    // After this purchase, a second pay of the same point answers success from the paid record
    // without reaching the SDK, so lastPurchase stays null.
    pay("2");
    MiCommplatform.lastPurchase = null;
    pay("2");
    assertEquals(Arrays.asList("success SUCCESS", "success SUCCESS"), results);
    assertNull(MiCommplatform.lastPurchase);
  }

  @Test
  public void unpaidAndCanceledPurchasesAreNotRecorded() {
    MiPayAdapter.loggedIn = true;
    // Code -18003 answers failed, and -12 and -18004 both answer canceled. None of them marks the
    // point paid.
    pay("1");
    assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
    MiCommplatform.payResult = -12;
    pay("1");
    MiCommplatform.payResult = -18004;
    pay("1");
    assertEquals("购买取消", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("failed FAILED", "canceled CANCEL", "canceled CANCEL"), results);
    assertFalse(payAdapter.isPaid(activity, "1"));
  }

  @Test
  public void eachAnsweredPurchaseAppendsAnOrderRecord() throws Exception {
    MiPayAdapter.loggedIn = true;
    File orders = new File(SFHelper.getStorageDir(), "orders");
    // Removing the file first means only this test's records are read back, since saveOrders
    // appends.
    orders.delete();
    pay("2");
    MiCommplatform.payResult = 0;
    pay("2");
    ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(orders.toPath()));
    // The unpaid answer is recorded with result code 65535 and the paid one with 0.
    for (int resultCode : new int[] {65535, 0}) {
      int start = buffer.position();
      // Each record holds: int 98, int length, long, int 2, int 21 (the factory type), text, int
      // 2, unsigned short result code, long, text.
      assertEquals(98, buffer.getInt());
      int length = buffer.getInt();
      buffer.getLong();
      assertEquals(2, buffer.getInt());
      assertEquals(21, buffer.getInt());
      skipText(buffer);
      assertEquals(2, buffer.getInt());
      assertEquals(resultCode, buffer.getShort() & 0xFFFF);
      buffer.getLong();
      skipText(buffer);
      // The length field counts every byte after the record's first two ints, which take 8 bytes.
      assertEquals(buffer.position() - start - 8, length);
    }
    // Exactly two records were written, with no bytes left over.
    assertFalse(buffer.hasRemaining());
  }

  private static void skipText(ByteBuffer buffer) {
    // Texts carry a 2-byte length prefix, as writeUTF8WithLength(text, 2) writes them.
    int length = buffer.getShort();
    buffer.position(buffer.position() + length);
  }

  @Test
  public void unknownPointGivesNoCallback() {
    MiPayAdapter.loggedIn = true;
    // A point missing from the config gives no callback, no purchase and no paid record.
    pay("99");
    assertTrue(results.isEmpty());
    assertNull(MiCommplatform.lastPurchase);
    assertFalse(payAdapter.isPaid(activity, "99"));
  }
}
