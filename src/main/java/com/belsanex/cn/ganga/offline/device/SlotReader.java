package com.belsanex.cn.ganga.offline.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

/**
 * Calls a TelephonyManager method for one SIM slot: slot 0 as written, slot 1 with the slot as an
 * added int argument. A method the device lacks throws.
 */
final class SlotReader {
  private final int slot;

  SlotReader(int slot) {
    this.slot = slot;
  }

  Object invoke(String name, Class[] types) throws Exception {
    Object telephony = SFHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    if (slot == 0) {
      // Both branches pass no argument but the slot, so types must be empty; any nonzero slot
      // looks up the overload with one trailing int.
      return TelephonyManager.class.getMethod(name, types).invoke(telephony);
    }
    Class[] slotTypes = Arrays.copyOf(types, types.length + 1);
    slotTypes[types.length] = int.class;
    return TelephonyManager.class.getMethod(name, slotTypes).invoke(telephony, slot);
  }
}
