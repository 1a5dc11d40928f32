/*
 * Clips the drawn image to the view's full rectangle with rounded corners. The radius is converted
 * from 6dp to pixels once per instance, and the Path is rebuilt on each draw so that it matches
 * the current size.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evdeza.papa.utils.DensityUtils;

/** An ImageView with rounded corners (6dp). */
public class RectRoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final float radius = DensityUtils.dp2px(6);

    public RectRoundImageView(Context context) {
        super(context);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Both corner radii are the same value, so each corner is a circular arc of that radius.
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to the image drawing only.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
