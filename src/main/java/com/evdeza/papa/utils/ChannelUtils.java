/*
 * Reads the channel from the app's manifest meta-data and the app's label through PackageManager,
 * using AppInitUtils' context. Both give an empty string whenever the context, the meta-data or
 * the package is missing.
 */
package com.evdeza.papa.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel (the manifest's meta-data "CHANNEL", "" when there is none) and the
 * app's name.
 */
public final class ChannelUtils {
    private static final String META_CHANNEL = "CHANNEL";

    private ChannelUtils() {
    }

    public static String getChannel() {
        Context context = AppInitUtils.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Android stores numeric meta-data as numbers, so String.valueOf turns a value such as
            // an integer into its text.
            Object channel = meta == null ? null : meta.get(META_CHANNEL);
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        Context context = AppInitUtils.getAppContext();
        if (context == null) {
            return "";
        }
        // loadLabel returns a CharSequence, and String.valueOf makes it a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
