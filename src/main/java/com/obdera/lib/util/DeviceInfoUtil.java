/*
 * Gathers device and app facts from the platform: an id, manifest meta-data, version, model,
 * screen size and operator. Lookups that fail give an empty string rather than an exception.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备与应用信息
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** ANDROID_ID; without one, an id generated once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        // The fallback id lives in the device_info preferences, so it stays the same until the
        // app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // A UUID without its dashes is 32 hex digits.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /** Manifest meta-data APP_KEY of the application. */
    public static String getAppKey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    /** Manifest meta-data CHANNEL_ID of the application. */
    public static String getChannelId(Context context) {
        return getMetaData(context, "CHANNEL_ID");
    }

    /** Manifest meta-data MEMBER_LEVEL (affiliate id) of the application, "" when absent. */
    public static String getMemberLevel(Context context) {
        return getMetaData(context, "MEMBER_LEVEL");
    }

    /**
     * Reads the application's meta-data bundle. toString lets number values come back as their
     * digits, and a missing bundle, key or package gives "".
     */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Returns the versionName of this package, or "" if the package manager cannot find
            // it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemVersion(Context context) {
        // The context is unused; the value comes from Build.
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /** Screen size in pixels, "width*height". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel counts as the display metrics give them, for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Name of the network operator, or "" when the device has no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static boolean isAtLeastKitKat() {
        // KitKat is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
