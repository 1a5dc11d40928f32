/*
 * Destroys a FragmentActivity through its controller, then asks ImageLoader to load into two views
 * built on it: one directly and one through a ContextWrapper. The test passes only if neither call
 * throws and neither view gets a drawable.
 */
package com.evdeza.papa.utils.image;

import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.feiyou666.tangdou.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void noLoadStartsForAViewOfADestroyedActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // Pause, stop and destroy follow the lifecycle order, so the activity is destroyed before
        // any load is asked for.
        controller.pause().stop().destroy();
        // Glide throws for a destroyed Activity, also when the view's context only wraps it.
        ImageView plain = new ImageView(activity);
        ImageView wrapped = new ImageView(new ContextWrapper(activity));
        ImageLoader.loadUrl("http://127.0.0.1:1/a.png", plain);
        ImageLoader.loadAvatar("http://127.0.0.1:1/a.png", wrapped);
        // A null drawable means nothing at all was set on the view, a placeholder included.
        assertNull(plain.getDrawable());
        assertNull(wrapped.getDrawable());
    }
}
