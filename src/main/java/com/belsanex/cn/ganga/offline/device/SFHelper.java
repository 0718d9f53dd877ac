/*
 * Static device and environment helpers used by the offline payment code. They read SIM operator
 * codes, subscriber ids and SIM states per slot, resolve app metadata, choose a storage directory
 * and keep a short-lived active flag. init must run before getStorageDir, getInternalDir,
 * getAppId, getUserId and the multi-SIM lookups, because those read appContext. Per-slot lookups
 * try a reflectively reached multi-SIM service for slot 1, then the SlotReader for the slot, and
 * then the platform TelephonyManager, which is used for slot 0 only. Metadata lookups try the
 * manifest first and then a reflectively loaded static method.
 */
package com.belsanex.cn.ganga.offline.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.channel.ChannelIds;
import com.belsanex.cn.ganga.offline.sf.ChannelManager;

import java.io.File;
import java.lang.reflect.Method;

public final class SFHelper {

    /**
     * Global switch that is read and written only through isEnabled and setEnabled; no other code
     * in this class consults it.
     */
    private static boolean enabled = false;

    /**
     * Wall-clock milliseconds of the last setActiveState(true); isActive measures its ten-second
     * window from here.
     */
    private static long activeSince = 0;

    /**
     * Written by setActiveState and cleared lazily by isActive once it has been true for more than
     * ten seconds.
     */
    private static boolean active = false;

    /**
     * Created on the main looper by the first postState and reused by every later post.
     */
    private static Handler handler = null;

    /**
     * One reader per SIM slot, indexed by simId. Only indexes 0 and 1 exist, so any other simId in
     * getSubscriberIdForSlot throws inside its try and takes the empty-result path.
     */
    private static SlotReader[] slotReaders = new SlotReader[2];

    static{
        slotReaders[0] = new SlotReader(0);
        slotReaders[1] = new SlotReader(1);
    }

    /**
     * Cached reflective handle to SystemProperties.get, resolved on first use. It stays null while
     * resolution keeps failing, so each later call retries.
     */
    private static Method systemPropertyGetter;

    /**
     * Application context stored by init; it is null until then, and methods that use it fail,
     * mostly inside their catch blocks.
     */
    private static Context appContext;

    /**
     * Package-visible context set by each postState just before sending, so only the most recent
     * caller's context is held.
     */
    static Context pendingContext = null;

    /**
     * Bytes of the class name that readFallbackValue loads, turned into text with the platform
     * default charset.
     */
    private static byte[] fallbackClassName = new byte[] {
        99, 111, 109, 46, 109, 105, 46, 103, 97, 109, 101,
        46, 117, 46, 117, 46, 102, 114, 101, 101, 46, 104, 46, 82, 101, 72, 101, 108, 112, 101, 114
    };


    /**
     * Bytes of the name of that class's static method, which must take a single String argument.
     */
    private static byte[] fallbackMethodName = new byte[] {
        103, 101, 116, 77, 101, 116, 97, 67, 111, 110,
        102, 105, 103
    };


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the first five characters of the slot's subscriber id, so a 15-character id yields a
     * 5-character prefix. Ids of five characters or fewer, including "" and null, are returned
     * unchanged by the early exit.
     */
    public static String getOperatorCode(Context context, int simId) {
        String operatorCode = "";
        String subscriberId;

        try {
            subscriberId = getSubscriberIdForSlot(context, simId);

            // Ids of five characters or fewer are returned unchanged
            if (subscriberId == null || subscriberId.length() <= 5) {
                return subscriberId;
            }
            operatorCode = subscriberId.substring(0, 5);
        } catch (Throwable ignored) {
        }

        // An empty code can only reach this point when the subscriber lookup threw. The platform
        // SIM operator is used for slot 0 alone because this TelephonyManager call takes no slot.
        if ((operatorCode == null || operatorCode.equals("")) && simId == 0) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                operatorCode = tm.getSimOperator();
            }
            catch (Throwable ignored) {
            }
        }

        return operatorCode;
    }

    /**
     * Returns the first non-empty value from the manifest metadata, then from the reflective
     * fallback. A missing key, a missing package or failures in both lookups give "" rather than
     * null.
     */
    private static String readMetaData(Context context, String key) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String value = readMetaString(app, key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
            value = readFallbackValue(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * metaData is null when the manifest declares no metadata, so getString throws and "" is kept.
     * A missing key makes getString return null, which readMetaData treats as absent.
     */
    private static String readMetaString(ApplicationInfo app, String key) {
        String value = "";
        try {
            value = app.metaData.getString(key);
        } catch (Exception ignored) {
            /* Failed to get meta data for the key, returns default "". */
        }
        return value;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection and returns "" when
     * resolution or the call throws.
     */
    private static String getSystemProperty(String name) {
        String value = "";
        try {
            if (systemPropertyGetter == null) {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                systemPropertyGetter = systemPropertiesClass.getDeclaredMethod("get", String.class);
                systemPropertyGetter.setAccessible(true);
            }
            value = (String) systemPropertyGetter.invoke(null, name);
        } catch (Exception ignored) {
            /* Failed to get system properties, returns default "". */
        }
        return value;
    }


    /**
     * Decodes with the platform default charset.
     */
    public static String bytesToString(byte[] bytesArray) {
        return new String(bytesArray);
    }

    /**
     * Keeps the application context rather than the argument, so a passed activity is not held in
     * the static field.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Posts message 1 for true and 2 for false to the main-looper handler. The message is handled
     * later on the main thread, so this method returns before the change is applied.
     */
    public static void postState(Context context, boolean active) {
        pendingContext = context;
        if (handler == null) {
            handler = new StateHandler(Looper.getMainLooper());
        }
        int what = 0;
        if (active) {
            what = 1;
        } else {
            what = 2;
        }
        handler.sendEmptyMessage(what);
    }

    public static void reset() {
    }

    /**
     * Always reports not blocked.
     */
    public static boolean isBlocked() {
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }


    /**
     * The flag expires lazily. If it was set at t=0 and is read at t=10,001 ms, this call clears
     * it and returns false. No other path clears it without a read or an explicit
     * setActiveState(false).
     */
    public static boolean isActive() {
        if (active) {
            long now = System.currentTimeMillis();
            if (now - activeSince > 10 * 1000) {
                setActiveState(false);
            }
        }
        return active;
    }


    /**
     * requiredStorage is in kilobytes: available blocks times block size, divided by 1024, must
     * strictly exceed it, so 300 needs at least 301 KB free. Unmounted external storage or any
     * error gives false.
     */
    private static boolean hasFreeStorage(int requiredStorage) {
        boolean result = false;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = Environment.getExternalStorageDirectory();
                String filename = file.getPath();
                StatFs statfs = new StatFs(filename);
                long blockSize = statfs.getBlockSize();
                long blocks = statfs.getAvailableBlocks();
                // Both operands are long, so large volumes cannot overflow before the division.
                long availableSpace = (blocks * blockSize) / 1024;
                if (availableSpace > requiredStorage) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            /* Failed to get sdcard size, fails. */
        }
        return result;
    }

    /**
     * Uses a subdirectory named by StorageConsts.dirName on external storage when more than 300 KB
     * is free there, and otherwise the app-private directory of that name. It creates the
     * directory if it is missing and returns the path even when mkdirs fails.
     */
    public static String getStorageDir() {
        String dir;
        if (hasFreeStorage(300)) {
            File sdcard = Environment.getExternalStorageDirectory();
            String path = sdcard.getAbsolutePath();
            StringBuilder builder = new StringBuilder();
            builder.append(path);
            builder.append("/");
            String internal = new String(StorageConsts.dirName);
            builder.append(internal);
            dir = builder.toString();
        } else {
            // getDir creates this directory under the app's data area itself, so the path differs
            // from the external one.
            File internal = appContext.getDir(new String(StorageConsts.dirName), Context.MODE_PRIVATE);
            dir = internal.getAbsolutePath();
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * Always returns the app-private directory, whatever the free space. The exists check rarely
     * acts, because getDir has already created the directory.
     */
    public static String getInternalDir() {
        File internal = appContext.getDir(new String(StorageConsts.dirName), Context.MODE_PRIVATE);
        String dir = internal.getAbsolutePath();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * The metadata string is handed to ChannelIds for parsing. Any failure, including init not
     * having run, leaves 0.
     */
    public static long getAppId() {
        long appId = 0;
        try {
            String appidString = readMetaData(appContext, "com.belsanex.appid");
            appId = ChannelIds.parseAppId(appidString);
        } catch (Exception ignored) {
            /* Failed to get appid, returns default 0 */
        }
        return appId;
    }

    /**
     * Loads the class named by fallbackClassName and calls its static one-String method with key.
     * Only a String result is accepted; a missing class, a missing method, a thrown error or any
     * other return type yields null.
     */
    private static String readFallbackValue(String key) {
        String value = null;
        try {
            Class<?> clazz = Class.forName(new String(fallbackClassName));
            Method fallback = clazz.getDeclaredMethod(new String(fallbackMethodName), new Class[]{String.class});
            Object returned = fallback.invoke(null, key);
            if (returned != null && (returned instanceof String)) {
                value = (String) returned;
            }
        } catch (Exception ignored) {
            /* Carry on without worrying */
        }
        return value;
    }

    /**
     * Probes the multi-SIM service by calling its device-id and subscriber-id getters for slots 0
     * and 1, and discards the results. It returns true only if all four calls succeed, so a
     * service that rejects slot 1 counts as unsupported.
     */
    private static boolean supportsMultiSim() {
        try {
            final Class<?> multiSimClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object multiSimTelephonyManager = appContext.getSystemService("phone_msim");
            Method getDeviceId = multiSimClass.getMethod("getDeviceId", new Class[]{int.class});
            Method getSubscriberId = multiSimClass.getMethod("getSubscriberId", new Class[]{int.class});
            getDeviceId.invoke(multiSimTelephonyManager, 0);
            getDeviceId.invoke(multiSimTelephonyManager, 1);
            getSubscriberId.invoke(multiSimTelephonyManager, 0);
            getSubscriberId.invoke(multiSimTelephonyManager, 1);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns "" when reflection or the call throws, and null if the service itself returns null.
     */
    private static String getSecondSubscriberId() {
        String result = "";
        try {
            final Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Object obj = appContext.getSystemService("phone_msim");
            Method m = clazz.getMethod("getSubscriberId", new Class[]{int.class});
            result = (String) m.invoke(obj, 1);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Slot 1 uses the multi-SIM service when it is supported; otherwise the slot's SlotReader is
     * used. For slot 0, an exception or an empty or null result falls back to TelephonyManager.
     * Other slots return "" after an exception and return the empty or null value unchanged
     * otherwise.
     */
    private static String getSubscriberIdForSlot(Context context, int simId) {
        String subs = "";
        boolean clear = false;
        boolean usePlatformId = false;
        try {
            if (simId == 1 && supportsMultiSim()) {
                subs = getSecondSubscriberId();
            } else {
                subs = (String) slotReaders[simId].invoke("getSubscriberId", new Class[0]);
            }
        } catch (Throwable ignored) {
            clear = true;
        }

        if (clear) {
            subs = "";
            usePlatformId = true;
        } else if (subs == null || subs.equals("")) {
            usePlatformId = true;
        }

        if (usePlatformId && simId == 0) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                subs = tm.getSubscriberId();
            } catch (Throwable ignored) {
            }
        }

        return subs;
    }

    /**
     * Reads the gsm.sim.state telephony property for simId through the multi-SIM service and maps
     * the five known strings to TelephonyManager constants. Any other text, or any failure, gives
     * SIM_STATE_UNKNOWN.
     */
    private static int getMsimSimState(int simId) {
        String SIM_STATE_ABSENT = "ABSENT";
        String SIM_STATE_PIN_REQUIRED = "PIN_REQUIRED";
        String SIM_STATE_PUK_REQUIRED = "PUK_REQUIRED";
        String SIM_STATE_NETWORK_LOCKED = "NETWORK_LOCKED";
        String SIM_STATE_READY = "READY";

        final Class<?> multiSimClass;
        try {
            multiSimClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object multiSimTelephonyManager = appContext.getSystemService("phone_msim");
            Method getTelephonyProperty = multiSimClass.getMethod("getTelephonyProperty", new Class[]{String.class, int.class, String.class});
            String simState = (String) getTelephonyProperty.invoke(multiSimTelephonyManager, "gsm.sim.state", simId, "");
            if (SIM_STATE_ABSENT.equals(simState)) {
                return TelephonyManager.SIM_STATE_ABSENT;
            } else if (SIM_STATE_PIN_REQUIRED.equals(simState)) {
                return TelephonyManager.SIM_STATE_PIN_REQUIRED;
            } else if (SIM_STATE_PUK_REQUIRED.equals(simState)) {
                return TelephonyManager.SIM_STATE_PUK_REQUIRED;
            } else if (SIM_STATE_NETWORK_LOCKED.equals(simState)) {
                return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
            } else if (SIM_STATE_READY.equals(simState)) {
                return TelephonyManager.SIM_STATE_READY;
            }
        } catch (Throwable ignored) {
        }
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * On a multi-SIM device, slot 1 returns the service mapping as is, even UNKNOWN, without
     * trying the properties. Other cases read gsm.sim.state for slot 0 or gsm.sim.state.2 for any
     * other slot. Unrecognized text falls back to the platform state only for slot 0.
     */
    public static int getSimState2(Context context, int simId) {
        String SIM_STATE_ABSENT = "ABSENT";
        String SIM_STATE_PIN_REQUIRED = "PIN_REQUIRED";
        String SIM_STATE_PUK_REQUIRED = "PUK_REQUIRED";
        String SIM_STATE_NETWORK_LOCKED = "NETWORK_LOCKED";
        String SIM_STATE_READY = "READY";
        try {
            if (simId == 1 && supportsMultiSim()) {
                try {
                    return getMsimSimState(simId);
                } catch (Throwable ignored) {
                }
            }

            try {
                String simState = "";
                if (simId == 0) {
                    simState = getSystemProperty("gsm.sim.state");
                } else {
                    simState = getSystemProperty("gsm.sim.state.2");
                }
                if (simState != null) {
                    // Only the text before the first comma is matched, so "READY,ABSENT" maps to
                    // READY; a value without a comma is kept whole.
                    String[] simStateArray = simState.split(",");
                    simState = simStateArray[0];
                }
                if (SIM_STATE_ABSENT.equals(simState)) {
                    return TelephonyManager.SIM_STATE_ABSENT;
                } else if (SIM_STATE_PIN_REQUIRED.equals(simState)) {
                    return TelephonyManager.SIM_STATE_PIN_REQUIRED;
                } else if (SIM_STATE_PUK_REQUIRED.equals(simState)) {
                    return TelephonyManager.SIM_STATE_PUK_REQUIRED;
                } else if (SIM_STATE_NETWORK_LOCKED.equals(simState)) {
                    return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
                } else if (SIM_STATE_READY.equals(simState)) {
                    return TelephonyManager.SIM_STATE_READY;
                } else if (simId == 0) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    return tm.getSimState();
                }
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }


    /**
     * Delegates with the application context, so init must have run.
     */
    public static long getUserId() {
        return APaymentUnity.getUserId(appContext);
    }

    /**
     * Initializes ChannelManager, asks its factory for a pay adapter with an empty name and
     * forwards input to that adapter's call. Returns null if any step throws or the adapter
     * returns null.
     */
    public static byte[] invokePayAdapter(Context context, byte[] input) {
        byte[] result = null;
        try {
            ChannelManager.init();
            result = ChannelManager.getAdapterFactory().createPayAdapter(context, "").call(context, input);
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Setting true restamps activeSince and restarts isActive's ten-second window. Setting false
     * leaves the timestamp unchanged.
     */
    public static void setActiveState(boolean active) {
        if (active) {
            activeSince = System.currentTimeMillis();
        }
        SFHelper.active = active;
    }



}
