/*
 * Collects device identifiers and flags as strings: a root flag, a random per-install id, the
 * Android id, an IMEI-like value and a carrier code. The install id and the IMEI value are created
 * once and cached in private SharedPreferences files, so later calls return the stored value. When
 * the phone reports no IMEI, a synthetic 15-character id is used instead. The telephony reads
 * return placeholder strings when READ_PHONE_STATE is not granted.
 */
package com.fennovo.common.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.SharedPreferencesCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceInfo {

    public static String getRootFlag() {
        // Returns "1" when any of RootUtils' file or shell checks succeeds, otherwise "0".
        return RootUtils.isRooted() ? "1" : "0";
    }

    public static String getClientUUID(Context context) {
        String clientUUID;
        SharedPreferences prefs = context.getSharedPreferences("clientPrep", Context.MODE_PRIVATE);
        clientUUID = prefs.getString("clientUUID", "");
        // A missing or empty stored value leads to a new ShortId-based id. apply writes it
        // asynchronously, so every later call returns this same value until the app data is
        // cleared.
        if (TextUtils.isEmpty(clientUUID)) {
            clientUUID = generateUUID();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("clientUUID", clientUUID);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);

        }
        return clientUUID;
    }

    public static String getAndroidId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String androidId = contentResolver == null ? null : Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        // Even a real id is replaced on emulators, so every emulator reports the same string.
        if (androidId == null || isEmulator()) {
            androidId = "emulator";
        }
        return androidId;
    }

    public static boolean isEmulator() {
        // Emulator detection rests only on the device name starting with "generic".
        return Build.DEVICE.startsWith("generic");
    }

    //------------------------------------------------------获取生成不重复的deviceId 的id------------------------------

    private static String generateFakeId() {
        // Builds exactly 15 characters: 5 time digits, 6 model characters and 4 hex digits. For
        // example, time ...12345 and model "AB 1" give "12345AB1000" followed by four hex digits.
        StringBuffer fakeIdBuffer = new StringBuffer();
        //方案一：采用当前时间+机型硬件信息+4位随机字母组合
        //当前时间毫秒数后5位
        long currTime = System.currentTimeMillis();
        String strTime = Long.toString(currTime);
        // Keeps only the last 5 digits of the epoch milliseconds.
        fakeIdBuffer.append(strTime.substring(strTime.length() - 5));
        //机型硬件信息：Build.MODEL不足六位的在右侧补0，超过六位的截取前6位
        StringBuffer modelBuffer = new StringBuffer();
        modelBuffer.append(Build.MODEL.replaceAll(" ", ""));
        // Spaces are already removed, so "AB 1" becomes "AB1", then is padded to "AB1000"; a
        // longer model is cut to its first 6 characters.
        while (modelBuffer.length() < 6) {
            modelBuffer.append('0');
        }
        fakeIdBuffer.append(modelBuffer.substring(0, 6));
        // 4位随机字母组合
        long randomValue = 0;
        Random random = new Random(currTime);
        // Rejects negative values and anything below 4096 (0x1000), so the hex string always has
        // at least 4 digits to take.
        while (randomValue < 4096) {
            randomValue = random.nextLong();
        }
        fakeIdBuffer.append(Long.toHexString(randomValue).substring(0, 4));

        return fakeIdBuffer.toString();
    }

    public static String getImei(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("imei", Context.MODE_PRIVATE);
        String imei = sp.getString("imei", null);
        // The permission and telephony are only consulted when nothing is cached yet.
        if (imei == null || imei.length() == 0) {
            TelephonyManager telephonyManager;
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission this returns an empty string and caches nothing, so a
                // later call tries again.
                return "";
            }
            telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();

            if (imei == null || imei.length() == 0) {
                imei = generateFakeId();
            }
            // Strips spaces, then left-pads with zeros up to 15 characters; for example, a
            // 14-digit value gets one leading "0". Longer values are kept whole.
            imei = imei.replaceAll(" ", "").trim();
            while (imei.length() < 15) {
                imei = "0" + imei;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("imei", imei);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        }
        return imei.trim();
    }

    private static String generateUUID() {
        return ShortId.randomId();
    }

    /**
     * Maps the prefix of the SIM subscriber id (IMSI), which begins with the country and network
     * codes, to "1", "2" or "3". Other prefixes give "UNKNOWN", and so does a missing permission.
     * No telephony service or no subscriber id gives "NONE".
     */
    public static String getOperatorType(Context context) {
        String operatorCode;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "UNKNOWN";
            }
            String operator = telephonyManager.getSubscriberId();
            if (operator == null) {
                operatorCode = "NONE";
            } else {
                // The prefixes 46000 and 46002 both map to "1".
                if (!operator.startsWith("46000") && !operator.startsWith("46002")) {
                    if (operator.startsWith("46001")) {
                        operatorCode = "2";
                    } else if (operator.startsWith("46003")) {
                        operatorCode = "3";
                    } else {
                        operatorCode = "UNKNOWN";
                    }
                } else {
                    operatorCode = "1";
                }
            }
        } else {
            operatorCode = "NONE";
        }
        return operatorCode;
    }

}
