/* Stand-in for Fresco (served, but it loads native libraries built for phones, which cannot run under
 * Robolectric): images are loaded with Glide instead. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.AbstractDraweeController;

public class SimpleDraweeView extends AppCompatImageView {
    private AbstractDraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDraweeController getController() {
        return controller;
    }

    /** Shows the controller's image (animated images play when it says so). */
    public void setController(AbstractDraweeController controller) {
        this.controller = controller;
        // A null controller throws here, unlike Fresco, which accepts null to clear the view.
        if (controller.isAutoPlayAnimations()) {
            Glide.with(getContext()).load(controller.getUri()).into(this);
        } else {
            Glide.with(getContext()).asBitmap().load(controller.getUri()).into(this);
        }
    }
}
