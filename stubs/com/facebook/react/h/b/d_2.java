/* Stand-in for React Native's resource helper (not served here): its ResourceDrawableIdHelper under the shortened name the code uses - finds a drawable of the app by name (lower case, '-' read as '_'). */
package com.facebook.react.h.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final Map<String, Integer> resourceDrawableIdMap = new HashMap<>();

    /** getInstance(). */
    public static d_2 a() {
        return INSTANCE;
    }

    /** getResourceDrawable(context, name): null for an empty or unknown name. */
    public Drawable a(Context context, String name) {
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
