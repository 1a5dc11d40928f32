/*
 * Builds AnimationDrawables for seat effects. loadFaceDrawable fetches a face's result pictures
 * through Glide off the main thread and turns them into frames. createHaloDrawable draws five ring
 * frames in memory and loads nothing. Both return a Single, so callers subscribe the same way, but
 * only the face path blocks or switches threads.
 */
package com.evdeza.papa.effect.loader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.Glide;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Animations played on the room's seats: a face's results, and the halo of a speaking user. */
public class DrawableEffectLoader {

    /** One frame per result picture of the face, 600 ms each. */
    public static Single<AnimationDrawable> loadFaceDrawable(FaceReceiveInfo info, Context context, int width, int height) {
        // The work runs on the io scheduler because Glide's get() blocks until the picture is
        // decoded, and the animation is delivered on the main thread.
        return Single.fromCallable(() -> {
            // An unknown face id gives a null face, so every index is skipped and an empty
            // animation is emitted rather than an error.
            FaceInfo face = CoreManager.getCore(IFaceCore.class).findFaceInfoById(info.getFaceId());
            AnimationDrawable animation = new AnimationDrawable();
            for (Integer index : info.getResultIndexes()) {
                String path = face == null ? null : face.getFacePath(index);
                if (path != null) {
                    // If a load fails, get() throws, the Single ends with an error, and frames
                    // already added are dropped.
                    Drawable frame = Glide.with(context.getApplicationContext()).load(path).submit(width, height).get();
                    animation.addFrame(frame, 600);
                }
            }
            // Frames are in the order of getResultIndexes().
            return animation;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A ring of the colour that fades out and grows, repeated. */
    public static Single<AnimationDrawable> createHaloDrawable(Context context, int width, int height, int color, int radius) {
        AnimationDrawable animation = new AnimationDrawable();
        for (int i = 0; i < 5; i++) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            // Integer math runs i * radius before dividing by 10, so a radius of 30 gives stroke
            // widths 2, 5, 8, 11 and 14.
            ring.setStroke(2 + i * radius / 10, color);
            // Alpha steps 255, 205, 155, 105 and 55, so the fifth ring is still visible.
            ring.setAlpha(255 - i * 50);
            ring.setSize(width, height);
            animation.addFrame(ring, 120);
        }
        // The animation plays once and stops on its last frame.
        animation.setOneShot(true);
        // The animation is already built, so Single.just emits it at once on the subscribing
        // thread.
        return Single.just(animation);
    }
}
