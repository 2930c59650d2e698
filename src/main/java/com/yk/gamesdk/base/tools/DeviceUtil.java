/*
 * Gathers device and app facts from the Android framework through the global Application, chiefly
 * a device identifier. getDeviceID tries its sources in order: the telephony device id, an OAID
 * from YKImp, a value cached in the private "devicesyn" preferences, and finally a new SHA-1 hash
 * of the Android ID plus a UUID built from Build fields, which it then caches. The other methods
 * are independent lookups of orientation, package version and Build fields.
 */
package com.yk.gamesdk.base.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yk.gamesdk.YKImp;
import com.yk.gamesdk.global.AppGlobals;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    private static final String  DEVICESYN = "devicesyn";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * 获取设备DeviceID
     */
    public static String getDeviceID() {
        SharedPreferences prefs = AppGlobals.getApplication().getSharedPreferences(DEVICESYN, Context.MODE_PRIVATE);
        // getImei yields "" on any exception, and getDeviceId may return null; TextUtils.isEmpty
        // treats both as absent, so control falls through to the OAID.
        String device_id = getImei();
        if (!TextUtils.isEmpty(device_id)) {
            return device_id;
        }
        String oaid = YKImp.getInstance().getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        // The cached id is read only when neither IMEI nor OAID is available, so a device that
        // later gains one of them switches to that value.
        device_id = prefs.getString(PREFS_DEVICE_ID, null);
        if (!TextUtils.isEmpty(device_id)) {
            return device_id;
        }

        StringBuilder deveiceIDString = new StringBuilder();
        String androidID = getAndroidId();
        String uuID = getDeviceUUID().replace("_", "");
        if (!TextUtils.isEmpty(androidID)) {
            deveiceIDString.append(androidID);
        }
        if (!TextUtils.isEmpty(uuID)) {
            deveiceIDString.append(uuID);
        }
        try {
            if (deveiceIDString.length() > 0) {
                // SHA-1 gives 20 bytes, which become a 40-character uppercase hex id; if hashing
                // fails, the empty array becomes "", which fails the length check below.
                device_id = bytesToHex(getHashByString(deveiceIDString.toString()));
                if (!(device_id == null || device_id.length() <= 0)) {
                    // commit writes synchronously, so the next call returns this same id from the
                    // preference lookup above instead of recomputing it.
                    prefs.edit().putString(PREFS_DEVICE_ID, device_id).commit();
                    return device_id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when both the Android ID and the UUID string are empty, or when hashing produced
        // nothing.
        return "unknown";
    }

    public static String getImei() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppGlobals.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            return android.provider.Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 检测屏幕是否横着
     */
    public static boolean isLandscapeOrientation() {
        int orientation = getOrientation();
        // 0, which is also returned on failure, counts as not landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Each byte is masked with 0xff to get 0..255 and padded to two digits; for example, byte -1
     * becomes "FF" and byte 10 becomes "0A".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(bytes[i] & 0xff);
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    private static byte[] getHashByString(String info) {
        try {
            // Any failure, such as a missing algorithm or encoding, is caught and returns an empty
            // array, so callers never see an exception.
            MessageDigest encript = MessageDigest.getInstance("SHA1");
            encript.reset();
            encript.update(info.getBytes("UTF-8"));

            return encript.digest();
        } catch (Exception e) {
            return "".getBytes();
        }

    }

    private static String getDeviceUUID() {
        String serial;

        String m_szDevIDShort = "100001" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.ID + Build.MODEL + Build.PRODUCT + Build.SERIAL;

        serial = Build.SERIAL;
        // The two int hash codes are widened to longs and used as the high and low halves of the
        // UUID, so the same Build values always give the same string.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static int getOrientation() {
        try {
            return AppGlobals.getApplication().getResources().getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 is Configuration.ORIENTATION_UNDEFINED, the fallback when resources cannot be
            // read.
            return 0;
        }
    }

    public static int getPackageCode() {
        PackageManager pm = AppGlobals.getApplication().getPackageManager();
        PackageInfo pi = null;
        int versionCode = 0;
        try {
            pi = pm.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            // versionCode stays 0 if the lookup of this app's own package throws
            // NameNotFoundException.
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getPackageName() {
        PackageManager pm = AppGlobals.getApplication().getPackageManager();
        PackageInfo pi = null;
        String versionName = null;
        try {
            pi = pm.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            // Returns the app's versionName, or null if the package lookup throws
            // NameNotFoundException.
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    public static String  getPhoneModel(){
        return  Build.MODEL;
    }

    public  static  String getPhoneBrand(){
        return  Build.BRAND;
    }

    public static String getDeviceName(){
        return  Build.DEVICE;
    }

    public static  String getDeviceManufacturer(){
        return  Build.MANUFACTURER;
    }

    public static  String getVersionRelease(){
        return  Build.VERSION.RELEASE;
    }



}
