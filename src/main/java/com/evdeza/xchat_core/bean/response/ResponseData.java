/*
 * Parses raw response bytes once, in the constructor, as UTF-8 JSON into the envelope, and hands
 * that same envelope out afterwards.
 */
package com.evdeza.xchat_core.bean.response;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * An error response body read as the server's envelope. A body that is not one reads as an
 * envelope with code 0 and no message.
 */
public class ResponseData {
    private final ServiceResult<Object> result;

    @SuppressWarnings("unchecked")
    public ResponseData(byte[] body) {
        ServiceResult<Object> parsed = null;
        // A thrown RuntimeException or a null parse both end in the default envelope below, so
        // getResult never returns null.
        try {
            parsed = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), ServiceResult.class);
        } catch (RuntimeException e) {
            // not an envelope
        }
        result = parsed != null ? parsed : new ServiceResult<>();
    }

    public ServiceResult<Object> getResult() {
        return result;
    }
}
