package com.belsanex.android.ahelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * The user's id on this device.
 */
public final class APaymentUnity {
  private static final String PREFS = "ahelper";
  private static final String USER_ID = "user_id";

  /**
   * A random nonzero id, made on the first call and kept, so every later call returns it.
   */
  public static synchronized long getUserId(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    long userId = prefs.getLong(USER_ID, 0);
    if (userId == 0) {
      Random random = new Random();
      // Zero is what getLong returns when nothing is stored, so a zero draw is redrawn; otherwise
      // the next call would make a new id.
      while (userId == 0) {
        userId = random.nextLong();
      }
      prefs.edit().putLong(USER_ID, userId).commit();
    }
    return userId;
  }
}
