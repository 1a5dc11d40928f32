/*
 * Runs an ImageLoadTask only if ImageLoader.isContextValid accepts the Activity behind the view's
 * context.
 */
package com.evdeza.papa.utils.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

/** Runs a view's image task unless the view is missing or its Activity is finishing or destroyed (Glide refuses those). */
final class ImageLoadScheduler {

    static void schedule(ImageView view, Runnable task) {
        if (view == null) return;
        Context context = view.getContext();
        // Unwraps ContextWrappers until it reaches an Activity or a context that is not a wrapper.
        // This way a themed wrapper around an Activity is still checked as that Activity.
        while (!(context instanceof android.app.Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (ImageLoader.isContextValid(context)) task.run();
    }
}
