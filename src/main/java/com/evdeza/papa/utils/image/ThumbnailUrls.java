package com.evdeza.papa.utils.image;

import android.text.TextUtils;

public class ThumbnailUrls {

    /**
     * A null or empty source gives "". For example, "a.jpg" with 100 and 200 becomes
     * "a.jpg?imageMogr2/thumbnail/100x200".
     */
    public static String getThumbnailUrl(String srcUrl, int width, int height) {
        if (TextUtils.isEmpty(srcUrl)) return "";
        StringBuilder stringBuilder = new StringBuilder()
                .append("?imageMogr2/thumbnail/")
                .append(width)
                .append("x")
                .append(height);

        if (srcUrl.endsWith("imageslim")) {
            // A trailing "imageslim" step is swapped for the thumbnail step, after the same "?", "&"
            // or "|", instead of having a second query appended.
            srcUrl = srcUrl.substring(0, srcUrl.length() - "imageslim".length()) + stringBuilder.substring(1);
        } else {
            srcUrl += stringBuilder.toString();
        }
        return srcUrl;
    }
}
