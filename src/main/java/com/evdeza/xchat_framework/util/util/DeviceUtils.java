/*
 * Collects what describes the device and its connection: an id, the model, a carrier constant and
 * a network-type constant. getDeviceId prefers the system id and otherwise keeps a generated id in
 * private preferences, so later calls return the same value. getIspType and getNetworkType reduce
 * what the system reports to the int constants declared here, with 0 meaning unknown or none.
 */
package com.evdeza.xchat_framework.util.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What the server is told about the device: its id, model, carrier and network type.
 */
public final class DeviceUtils {
    /** Carrier: unknown, China Mobile, China Unicom, China Telecom. */
    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_MOBILE = 1;
    public static final int ISP_UNICOM = 2;
    public static final int ISP_TELECOM = 3;

    /** Network: none, wifi, mobile data, other. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * Preferences file and key under which the fallback device id lasts across restarts.
     */
    private static final String PREFS = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtils() {
    }

    /**
     * The system's ANDROID_ID, or, where the system has none, an id made once and kept in the
     * app's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // A random UUID without its hyphens is 32 hex characters. apply() writes in the
            // background, but the id is returned at once either way.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getIspType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and an empty operator string both end in ISP_UNKNOWN.
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return ISP_UNKNOWN;
        }
        // The operator code must match one of these strings exactly; any code not listed, or one
        // with extra characters, falls to ISP_UNKNOWN.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return ISP_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return ISP_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as NETWORK_NONE, the same as having no
        // active network at all.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Every other connected type, such as ethernet or VPN, is reported as NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}
