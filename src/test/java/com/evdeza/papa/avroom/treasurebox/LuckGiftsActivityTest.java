/*
 * Opens the lucky-gifts screen and checks that the pager's first child lists four prizes, each
 * followed by its x1 count, in view-tree order.
 */
package com.evdeza.papa.avroom.treasurebox;

import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.open;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.signIn;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.texts;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.until;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(com.feiyou666.tangdou.AppTestRunner.class)
public class LuckGiftsActivityTest {

    @Test
    public void wateringTabShowsWhatOneWateringCanWin() {
        signIn("13800000001", "123456");
        LuckGiftsActivity gifts = open(LuckGiftsActivity.class, LuckGiftsActivity::start);
        ViewPager pager = gifts.findViewById(R.id.view_pager);
        // The last prize name is the wait signal: once it shows, the whole first page's texts are
        // compared in order.
        until(() -> texts(pager).contains("水晶鞋"));
        assertEquals(List.of("幸运花", "x1", "棒棒糖", "x1", "玫瑰", "x1", "水晶鞋", "x1"), texts(pager.getChildAt(0)));
    }
}
