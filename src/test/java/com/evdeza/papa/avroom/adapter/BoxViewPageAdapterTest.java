/*
 * Puts BoxViewPageAdapter into a bare ViewPager inside a started FragmentActivity. It checks that
 * the first of two fragments gets added and that page titles come from the list passed in, matched
 * by position.
 */
package com.evdeza.papa.avroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(AppTestRunner.class)
public class BoxViewPageAdapterTest {

    /** A pager given the adapter shows its first page and names its pages. */
    @Test
    public void pagerShowsTheFirstPageAndItsTitles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A generated id gives the pager a container id, which the fragment manager needs in order
        // to place page fragments into it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> pages = List.of(new Fragment(), new Fragment());
        BoxViewPageAdapter adapter = new BoxViewPageAdapter(activity.getSupportFragmentManager(), pages, List.of("奖池", "记录"));
        pager.setAdapter(adapter);
        // Idling the main looper runs the posted fragment transaction; without it isAdded would
        // still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(0).isAdded());
        assertEquals("记录", adapter.getPageTitle(1));
    }
}
