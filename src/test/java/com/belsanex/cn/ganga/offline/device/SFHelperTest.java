/*
 * Runs SFHelper's device readings under Robolectric against a shadowed TelephonyManager, shadowed
 * system properties and package meta-data. setUp grants phone-state permission and calls
 * SFHelper.init before each test. Each test then sets a shadow value and checks what SFHelper
 * reads from it.
 */
package com.belsanex.cn.ganga.offline.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SFHelperTest {
  private Application context;
  private ShadowTelephonyManager telephony;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    // init has to come first, because SlotReader gets the telephony service through
    // SFHelper.getAppContext.
    SFHelper.init(context);
  }

  @Test
  public void operatorCodeIsTheSubscriberIdsFirstFiveCharacters() {
    telephony.setSubscriberId("460001234567890");
    assertEquals("46000", SFHelper.getOperatorCode(context, 0));
    // Slot 1 goes through SlotReader, which calls the overload that takes an extra int slot
    // argument. The test only requires null or an empty answer here.
    String slot1 = SFHelper.getOperatorCode(context, 1);
    assertTrue(slot1 == null || slot1.isEmpty());
    // A subscriber id shorter than five characters comes back whole, "4600", rather than failing.
    telephony.setSubscriberId("4600");
    assertEquals("4600", SFHelper.getOperatorCode(context, 0));
    // A null subscriber id gives a null operator code.
    telephony.setSubscriberId(null);
    assertNull(SFHelper.getOperatorCode(context, 0));
  }

  @Test
  public void simStateMapsTheFirstPropertyValue() {
    // The expected code is the index plus one: ABSENT gives 1 and READY gives 5. Only the text
    // before the comma, the first slot's value, decides it.
    String[] states = {"ABSENT", "PIN_REQUIRED", "PUK_REQUIRED", "NETWORK_LOCKED", "READY"};
    for (int i = 0; i < states.length; i++) {
      ShadowSystemProperties.override("gsm.sim.state", states[i] + ",ABSENT");
      assertEquals(i + 1, SFHelper.getSimState2(context, 0));
    }
    // Slot 1 reads its own property, gsm.sim.state.2.
    ShadowSystemProperties.override("gsm.sim.state.2", "READY");
    assertEquals(5, SFHelper.getSimState2(context, 1));
    // When neither property holds a listed state, slot 0 falls back to TelephonyManager's SIM
    // state, while slot 1 gives 0.
    ShadowSystemProperties.override("gsm.sim.state", "UNKNOWN");
    ShadowSystemProperties.override("gsm.sim.state.2", "UNKNOWN");
    telephony.setSimState(TelephonyManager.SIM_STATE_CARD_IO_ERROR);
    assertEquals(TelephonyManager.SIM_STATE_CARD_IO_ERROR, SFHelper.getSimState2(context, 0));
    assertEquals(0, SFHelper.getSimState2(context, 1));
  }

  @Test
  public void storageFoldersExist() {
    assertTrue(new File(SFHelper.getStorageDir()).isDirectory());
    assertTrue(new File(SFHelper.getInternalDir()).isDirectory());
  }

  @Test
  public void appIdComesFromMetaDataOrIsZero() {
    // With no meta-data bundle, getAppId gives 0.
    assertEquals(0, SFHelper.getAppId());
    Bundle metaData = new Bundle();
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    metaData.putString("com.belsanex.appid", "{0000ABCD-00001234}");
    // The braced hex groups are joined and read as one 64-bit value.
    assertEquals(0x0000ABCD00001234L, SFHelper.getAppId());
    // Text without braces fails to parse, and getAppId gives 0 rather than throwing.
    metaData.putString("com.belsanex.appid", "ABCD");
    assertEquals(0, SFHelper.getAppId());
  }

  @Test
  public void userIdIsNonzeroAndKept() {
    long userId = SFHelper.getUserId();
    assertNotEquals(0, userId);
    assertEquals(userId, SFHelper.getUserId());
  }

  @Test
  public void postedStateTakesEffectOnTheMainLooper() {
    SFHelper.postState(context, true);
    // postState only posts a message; the state changes once the main looper runs its queue.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(SFHelper.isActive());
    SFHelper.postState(context, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(SFHelper.isActive());
  }
}
