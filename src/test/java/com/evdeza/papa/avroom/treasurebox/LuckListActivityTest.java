/*
 * Seeds energy gifts on the stub server, then opens the lucky list and checks today's ranking:
 * energy given today is summed per user and sorted highest first.
 */
package com.evdeza.papa.avroom.treasurebox;

import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.open;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.signIn;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.texts;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.TestServers;
import stubserver.TreasureRoutes;

@RunWith(com.feiyou666.tangdou.AppTestRunner.class)
public class LuckListActivityTest {

    private static void gaveEnergy(long uid, int energy, long time) {
        TreasureRoutes.giveEnergy(TestServers.server(), uid, energy, time);
    }

    @Test
    public void todaysTabRanksTodaysEnergyHighestFirst() {
        long now = System.currentTimeMillis();
        gaveEnergy(100001, 20, now);
        gaveEnergy(100002, 30, now);
        gaveEnergy(100002, 20, now);
        // Given two days ago, this 99 must not count today even though it exceeds every sum from
        // today.
        gaveEnergy(100003, 99, now - 2 * 24 * 3600_000L);
        signIn("13800000001", "123456");
        LuckListActivity list = open(LuckListActivity.class, LuckListActivity::start);
        ViewPager pager = list.findViewById(R.id.view_pager);
        until(() -> texts(pager).contains("阿豆"));
        List<String> shown = texts(pager.getChildAt(0));
        // Each row shows the nick, the tab-separated ID, then the total, so six texts from the
        // first nick cover two rows: 100002 with 30 + 20 = 50, then 100001 with 20.
        assertEquals(List.of("阿豆", "ID\t100002", "50", "糖豆小甜", "ID\t100001", "20"),
                shown.subList(shown.indexOf("阿豆"), shown.indexOf("阿豆") + 6));
        assertFalse(shown.contains("豆包"));
    }
}
