/*
 * Emptiness check that treats a null collection as empty.
 */
package com.evdeza.papa.libcommon.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
