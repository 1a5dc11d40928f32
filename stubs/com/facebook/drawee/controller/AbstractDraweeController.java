/* Stand-in for Fresco (served, but it loads native libraries built for phones, which cannot run under
 * Robolectric): images are loaded with Glide instead. */
package com.facebook.drawee.controller;

/**
 * Concrete and data-only here; Fresco's class is abstract.
 */
public class AbstractDraweeController {
    private final String uri;
    private final boolean autoPlayAnimations;

    public AbstractDraweeController(String uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public String getUri() {
        return uri;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }
}
