/*
 * A process-wide cache of parsed SVGA movies keyed by url, with one parser created lazily on the
 * application context. load(url, OnLoadFin) answers from the cache, or downloads, parses and
 * stores the movie. The SvgaListener overload wraps that call and reports successes only. The
 * SvgaLoadCallback overload only checks the cache and leaves a miss to the caller, who can store a
 * result with put.
 */
package com.evdeza.views.svga;

import android.text.TextUtils;
import android.util.LruCache;

import com.evdeza.papa.utils.AppInitUtils;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * The SVGA movies parsed so far, by url, and the parser that reads them.
 */
public class SvgaCache {
    private static final SvgaCache INSTANCE = new SvgaCache();

    public interface SvgaListener {
        void onSuccess(SVGAVideoEntity videoItem);
    }

    public interface OnLoadFin {
        /** videoItem is null when the movie could not be had. */
        void onLoad(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity);
    }

    /**
     * With the default sizeOf, the limit counts entries. So at most 20 movies are held, and
     * putting a 21st drops the least recently used one.
     */
    private final LruCache<String, SVGAVideoEntity> cache = new LruCache<>(20);
    private SVGAParser parser;

    public static SvgaCache getInstance() {
        return INSTANCE;
    }

    /**
     * Created on first use and reused for every later download.
     */
    public SVGAParser getParser() {
        if (parser == null) {
            parser = new SVGAParser(AppInitUtils.getAppContext());
        }
        return parser;
    }

    public void put(String url, SVGAVideoEntity videoItem) {
        // A null url or movie is ignored, so the cache never holds null.
        if (url != null && videoItem != null) {
            cache.put(url, videoItem);
        }
    }

    public void load(String url, SvgaLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed();
        } else if (cache.get(url) != null) {
            callback.onLoaded(cache.get(url));
        } else {
            callback.onCacheMiss(url);
        }
    }

    public void load(String url, SvgaListener listener) {
        load(url, (videoItem, dynamicEntity) -> {
            if (videoItem != null) listener.onSuccess(videoItem);
        });
    }

    public void load(String url, OnLoadFin listener) {
        // A null url skips the cache lookup. A hit returns at once with a new, empty
        // SVGADynamicEntity and downloads nothing.
        SVGAVideoEntity cached = url == null ? null : cache.get(url);
        if (cached != null) {
            listener.onLoad(cached, new SVGADynamicEntity());
            return;
        }
        try {
            // A null or malformed url makes new URL throw, and the catch below turns that into
            // onLoad(null, null). Parser callbacks may arrive after this method has returned.
            getParser().parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The movie is stored before the listener runs, so loading the same url from
                    // inside the listener is already a hit.
                    put(url, videoItem);
                    listener.onLoad(videoItem, new SVGADynamicEntity());
                }

                @Override
                public void onError() {
                    listener.onLoad(null, null);
                }
            });
        } catch (Exception e) {
            listener.onLoad(null, null);
        }
    }
}
