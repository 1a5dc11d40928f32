/*
 * Caches the room's charm entries keyed by each entry's uid. Every fetch replaces the whole cache,
 * so users missing from the new list drop out.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.bean.response.RoomCharmResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The charm of the current room's users, as last fetched from the server, by user id. */
public class CharmValueManager {
    private static final CharmValueManager INSTANCE = new CharmValueManager();
    private final Map<String, RoomCharmResponse> values = new HashMap<>();

    public static CharmValueManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a user with no entry.
     */
    public RoomCharmResponse getCharmValue(String userId) {
        return values.get(userId);
    }

    /**
     * When two entries share a uid, the later one wins.
     */
    public void setCharmValues(List<RoomCharmResponse> list) {
        values.clear();
        for (RoomCharmResponse value : list) {
            values.put(value.uid, value);
        }
    }

    public void clearCharmValue() {
        values.clear();
    }
}
