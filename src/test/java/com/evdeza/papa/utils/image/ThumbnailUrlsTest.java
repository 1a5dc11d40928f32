/*
 * Checks ThumbnailUrls.getThumbnailUrl on a null URL, a plain URL and two URLs that end in
 * imageslim.
 */
package com.evdeza.papa.utils.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.feiyou666.tangdou.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ThumbnailUrlsTest {

    @Test
    public void thumbnailQueryIsAppendedOrReplacesImageslim() {
        assertEquals("", ThumbnailUrls.getThumbnailUrl(null, 100, 200));
        assertEquals("a.jpg?imageMogr2/thumbnail/100x200", ThumbnailUrls.getThumbnailUrl("a.jpg", 100, 200));
        // An imageslim at the end is replaced by imageMogr2/thumbnail/WxH, and an earlier query
        // such as v=2 is kept in front of it. Without a query, the part is added after a question
        // mark, and null gives an empty string.
        assertEquals("a.jpg?imageMogr2/thumbnail/60x60", ThumbnailUrls.getThumbnailUrl("a.jpg?imageslim", 60, 60));
        assertEquals("a.jpg?v=2&imageMogr2/thumbnail/60x60", ThumbnailUrls.getThumbnailUrl("a.jpg?v=2&imageslim", 60, 60));
    }
}
