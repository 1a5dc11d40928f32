/* Stand-in for the Huawei verifier (not served here): its LoadedApkHuaWei. The library patches a receiver-count whitelist that only Huawei's ROM has; this device is not a Huawei phone, so there is nothing to patch. */
package com.llew.huawei.verifier;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Context context) {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.w("HuaWeiVerifier", "Huawei receiver whitelist cannot be patched by this stand-in");
        }
    }
}
