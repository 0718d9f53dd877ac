/*
 * Checks how the channel loads and how app ids are parsed. init makes one SFChannelAdapter factory
 * whose adapters are shared whatever name is asked for, and the remaining adapter calls give fixed
 * answers. invokePayAdapter leaves the channel loaded, and parseAppId accepts only braced hex
 * groups that fit in 64 bits.
 */
package com.belsanex.cn.ganga.offline.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.channel.ChannelIds;
import com.belsanex.cn.ganga.offline.device.SFHelper;
import com.belsanex.cn.ganga.offline.mi.stub.SFChannelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

  @Test
  public void initLoadsTheChannelOnceWithCachedAdapters() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ChannelManager.init();
    SFIAdapterFactory factory = ChannelManager.getAdapterFactory();
    // A second init keeps the first factory.
    ChannelManager.init();
    assertSame(factory, ChannelManager.getAdapterFactory());
    assertTrue(factory instanceof SFChannelAdapter);
    assertEquals(21, factory.getType());
    assertNotEquals(0, factory.getId());
    // Different names return the same instance, so the name does not select an adapter.
    assertSame(factory.createBasicAdapter(activity, ""), factory.createBasicAdapter(activity, "x"));
    assertSame(factory.createPayAdapter(activity, ""), factory.createPayAdapter(activity, "x"));
    assertSame(factory.createLogoAdapter(activity, ""), factory.createLogoAdapter(activity, "x"));
  }

  @Test
  public void otherAdapterCallsAnswerAsWritten() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ChannelManager.init();
    SFIAdapterFactory factory = ChannelManager.getAdapterFactory();
    SFBasicAdapter basic = factory.createBasicAdapter(activity, "");
    basic.onPause(activity);
    basic.onResume(activity);
    basic.onDestroy(activity);
    assertTrue(basic.isMusicEnabled(activity));
    // recharge always refuses here and returns false.
    assertFalse(factory.createPayAdapter(activity, "").recharge(activity, "1", 1, "", "", null));
    // The channel has no logo animation, so the view is null.
    assertNull(factory.createLogoAdapter(activity, "").getAnimationView(activity, true, null));
  }

  @Test
  public void invokePayAdapterLoadsTheChannelAndAnswersNull() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The test calls invokePayAdapter without calling ChannelManager.init itself, yet the factory
    // is set afterwards, and these bytes get a null answer.
    assertNull(SFHelper.invokePayAdapter(activity, new byte[] {1, 2}));
    assertTrue(ChannelManager.getAdapterFactory() instanceof SFChannelAdapter);
  }

  @Test
  public void parseAppIdReadsBracedHexGroupsAndRefusesOtherText() {
    // The groups are joined before parsing, so {0000ABCD-00001234} reads as the hex value
    // 0000ABCD00001234.
    assertEquals(0x0000ABCD00001234L, ChannelIds.parseAppId("{0000ABCD-00001234}"));
    // Lowercase is accepted, and all 64 bits are read unsigned, so a set top bit gives a negative
    // long.
    assertEquals(0xFEDCBA9876543210L, SFUtilsInterface.parseId("{fedcba98-76543210}"));
    // These inputs cover empty text, no braces, empty braces, a non-hex digit, an empty group and
    // a sign, all refused by the pattern. The last has 17 hex digits, which overflow 64 bits, so
    // parseUnsignedLong throws.
    for (String bad : new String[] {"", "0000ABCD", "{}", "{12G4}", "{12--34}", "{+1}", "{11112222-333344445}"}) {
      try {
        ChannelIds.parseAppId(bad);
        fail("accepted " + bad);
      } catch (NumberFormatException expected) {
      }
    }
  }
}
