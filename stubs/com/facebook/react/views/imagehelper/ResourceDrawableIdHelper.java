/* Stand-in for React Native's resource helper (not served here): its ResourceDrawableIdHelper - finds a drawable of the app by name (lower case, '-' read as '_'). */
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceDrawableIdHelper {

    private static final ResourceDrawableIdHelper INSTANCE = new ResourceDrawableIdHelper();

    private final Map<String, Integer> resourceDrawableIdMap = new HashMap<>();

    public static ResourceDrawableIdHelper getInstance() {
        return INSTANCE;
    }

    /** Null for an empty or unknown name. */
    public Drawable getResourceDrawable(Context context, String name) {
        int resId = getResourceDrawableId(context, name);
        return resId > 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    private synchronized int getResourceDrawableId(Context context, String name) {
        if (name == null || name.isEmpty()) return 0;
        name = name.toLowerCase(Locale.ROOT).replace("-", "_");
        Integer cached = resourceDrawableIdMap.get(name);
        if (cached != null) return cached;
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        resourceDrawableIdMap.put(name, id);
        return id;
    }
}
