package com.galdedex.essentialsplus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

/**
 * Static helpers for the device id sent to the server and for form checks.
 */
public final class HelperUtils {

    private static final String TAG = "HelperUtils";

    /**
     * Marks an unknown device id. Callers test for "---" (HomeFragment, SlidingUpAdapter) or for
     * "----" (ApiClient, LicenceKeyDialog) and send fifteen zeros instead; this value passes both.
     */
    public static final String UNKNOWN_DEVICE_ID = "----";

    private HelperUtils() {
    }

    /**
     * The IMEI (API 28 and below, with READ_PHONE_STATE), never null: UNKNOWN_DEVICE_ID when it
     * cannot be read.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = telephonyManager.getImei();
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE, and always from API 29 on.
            Log.d(TAG, "getDeviceId: " + e);
        }
        return TextUtils.isEmpty(deviceId) ? UNKNOWN_DEVICE_ID : deviceId;
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text, the device id used above API 28 (of the account's
     * e-mail). UNKNOWN_DEVICE_ID when the text is null.
     */
    public static String getSha1Hex(String text) {
        if (text == null) {
            return UNKNOWN_DEVICE_ID;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getSha1Hex: ", e);
            return UNKNOWN_DEVICE_ID;
        }
    }

    /**
     * The device id for this API level: the SHA-1 of the e-mail above API 28, else getDeviceId.
     */
    public static String checkGetDeviceId(String email, Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return getSha1Hex(email);
        }
        return getDeviceId(context);
    }

    /**
     * True when any of the values is null or empty.
     */
    public static boolean isTextValueEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null when there
     * is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIpAddress: ", e);
        }
        return null;
    }
}
