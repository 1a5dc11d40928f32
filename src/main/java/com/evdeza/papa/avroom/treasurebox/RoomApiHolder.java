/*
 * Lazily builds one Api service and caches it in a static field until clearApi drops it.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.room.Api;

/**
 * Room相关的
 */
public class RoomApiHolder {

    private static Api api;

    public static Api getApi(){
        // The first call, and the first call after clearApi, create a new instance.
        if(api == null){
            api = ServiceCreator.create(Api.class);
        }
        return api;
    }

    public static void clearApi(){
        api = null;
    }
}
