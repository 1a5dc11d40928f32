/* Stand-in for the NetEase NIM SDK (not served here): the picture of an image message, by its file path. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

import java.util.Collections;

public class ImageAttachment implements MsgAttachment {
    private final String path;

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(Collections.singletonMap("path", path)).toString();
    }
}
