/*
 * Exercises the tree-planting screen against the stub server. openTree signs in, opens the screen
 * in its non-gold form and waits for the expected water count. Tests then pick a draw size, press
 * the watering button and check the screen, the server's numbers and the user's recorded wins.
 * Top-up and purchase paths go through the latest dialog Robolectric recorded.
 */
package com.evdeza.papa.avroom.treasurebox;

import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.number;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.open;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.setNumber;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.signIn;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.texts;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.TestServers;
import stubserver.TreasureRoutes;

@RunWith(com.feiyou666.tangdou.AppTestRunner.class)
public class TreePlantingActivityTest {

    private TreePlantingActivity openTree(String phone, String password, String water) {
        signIn(phone, password);
        TreePlantingActivity tree = open(TreePlantingActivity.class, host -> TreePlantingActivity.start(host, false, 24, 0));
        until(() -> water.equals(text(tree, R.id.tv_water_drop)));
        return tree;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The user's wins ("name xN") and how many prizes they add up to. */
    private static List<String> wins() {
        return TreasureRoutes.wins(TestServers.server(), 100001);
    }

    private static int prizesWon() {
        // Each entry's count follows " x"; for "name x3" the substring from that index + 2 is "3",
        // so entries x3 and x7 add up to 10.
        return wins().stream().mapToInt(w -> Integer.parseInt(w.substring(w.indexOf(" x") + 2))).sum();
    }

    /** The message of the dialog on show ("" when none shows). */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string, not null, when no dialog is showing lets callers use contains and
        // equals without a null check.
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void goldTreeShowsItsAnimationInPlaceOfTheTree() {
        signIn("13800000001", "123456");
        TreePlantingActivity tree = open(TreePlantingActivity.class, host -> TreePlantingActivity.start(host, true, 24, 600));
        SVGAImageView gold = tree.findViewById(R.id.svga_gold_tree);
        until(() -> gold.getDrawable() != null);
        assertEquals(96, gold.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, gold.getVisibility());
        assertEquals(View.INVISIBLE, tree.findViewById(R.id.iv_tree).getVisibility());
    }

    @Test
    public void drawOfTenTakesTenWaterAndTheWinsAppearInTheRecords() {
        TreePlantingActivity tree = openTree("13800000001", "123456", "20");
        tree.findViewById(R.id.planting_ten).performClick();
        tree.findViewById(R.id.iv_watering).performClick();
        // From 20, a draw of ten leaves 10; the server's water must match, and the wins must total
        // ten prizes.
        until(() -> "10".equals(text(tree, R.id.tv_water_drop)));
        assertEquals(10, number(100001, "water"));
        assertEquals(10, prizesWon());

        tree.findViewById(R.id.iv_prize_record).performClick();
        BoxPrizeRecordActivity records = Robolectric.buildActivity(BoxPrizeRecordActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Waiting for at least as many rows as wins lets every win be looked up; each name must be
        // followed by its "xN" text in the list.
        until(() -> list.getAdapter().getItemCount() >= wins().size());
        List<String> shown = texts(list);
        for (String win : wins()) {
            int at = shown.indexOf(win.substring(0, win.indexOf(" x")));
            // The substring from index + 1 drops the leading space, turning "name x3" into "x3" as
            // the list shows it.
            assertEquals(win.substring(win.indexOf(" x") + 1), shown.get(at + 1));
        }
    }

    @Test
    public void drawWithTooLittleWaterAsksToTopUpAndTakesNothing() {
        TreePlantingActivity tree = openTree("13800000001", "123456", "20");
        tree.findViewById(R.id.planting_hundred).performClick();
        tree.findViewById(R.id.iv_watering).performClick();
        // Asking for a hundred with 20 water leaves a gap of 100 − 20 = 80, which the dialog must
        // name. Nothing is spent before the user answers, so water stays 20 and no wins exist.
        assertTrue(dialogMessage().contains("是否补购其余80个水滴"));
        assertEquals(20, number(100001, "water"));
        assertTrue(wins().isEmpty());
    }

    @Test
    public void confirmedTopUpBuysTheGapWithGoldAndDraws() {
        TreePlantingActivity tree = openTree("13800000001", "123456", "20");
        tree.findViewById(R.id.planting_fifteen).performClick();
        tree.findViewById(R.id.iv_watering).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        until(() -> "0".equals(text(tree, R.id.tv_water_drop)) && !wins().isEmpty());
        // The draw takes 50 water: the 20 owned plus 30 bought at 20 gold each, so gold drops from
        // 5200 to 4600 and fifty prizes are won.
        assertEquals(5200 - 30 * 20, number(100001, "goldNum"));
        assertEquals(50, prizesWon());
    }

    @Test
    public void topUpWithoutEnoughGoldAsksToRecharge() {
        setNumber(100002, "goldNum", 10);
        // User 100002 has no water and only 10 gold, so pressing water opens the top-up dialog and
        // accepting it cannot be paid; neither balance may change.
        TreePlantingActivity tree = openTree("13800000002", "654321", "0");
        tree.findViewById(R.id.iv_watering).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        until(() -> dialogMessage().equals("金币不足请充值"));
        assertEquals(10, number(100002, "goldNum"));
        assertEquals(0, number(100002, "water"));
    }

    @Test
    public void buyDialogBuysFertiliserWithGold() {
        TreePlantingActivity tree = openTree("13800000001", "123456", "20");
        tree.findViewById(R.id.iv_buy_fertilizer).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((TextView) buy.findViewById(R.id.et_count)).setText("2");
        buy.findViewById(R.id.tv_buy).performClick();
        // Buying two at 100 gold each is expected to cost 200 and raise fertiliser to 5, so three
        // were held before.
        until(() -> "5".equals(text(tree, R.id.tv_fertilizer)));
        assertEquals(5200 - 2 * 100, number(100001, "goldNum"));
        assertEquals(5, number(100001, "fertilizer"));
    }
}
