/*
 * Exercises the room's gift dialog against the test server. showGiftDialog signs in, waits for the
 * IM login and the expected wallet balance, registers chat room 5011, sets the current room info
 * and one mic member, then opens the normal or PK room screen and taps its gift button. The tests
 * send gifts and read gold, charm, team score, gift records and bag rows back from the server's
 * Store while holding its lock. The shrinking-bag case expires bag rows while the dialog is open
 * to check that the selection stays on the remaining gift.
 */
package com.evdeza.papa.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.activity.PKRoomActivity;
import com.evdeza.papa.avroom.activity.PapaRoomActivity;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.NimServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.GiftRoutes;
import stubserver.PayRoutes;
import stubserver.Store;
import stubserver.TestServers;

/** Gifts from the room's gift dialogs (room 5011 of user 100011; the seed's first gift costs 10 gold). */
@RunWith(AppTestRunner.class)
public class GiftDialogTest {
    /**
     * The room owner's uid, used both to start the room screen and as the room key in the charm
     * and team-score lookups.
     */
    private static final long ROOM_UID = 100011;

    /**
     * Idles the main looper between checks and fails after 10 s.
     */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads a number from the server's Store inside synchronized (store), the same lock the tests
     * take when they write to it.
     */
    private static long stored(java.util.function.ToLongFunction<Store> read) {
        Store store = TestServers.server().store;
        synchronized (store) {
            return read.applyAsLong(store);
        }
    }

    /** Signs in (wallet holding gold), opens the room screen with the other seed user alone on mic 4 (team 2), taps the gift button and waits for the gift list. */
    private static Dialog openGiftDialog(String phone, String password, double gold, boolean pk) {
        // The gift list loads after the dialog shows, so callers get the dialog only once the list
        // has at least one item.
        Dialog dialog = showGiftDialog(phone, password, gold, pk);
        RecyclerView gifts = dialog.findViewById(R.id.giftView);
        until(() -> gifts.getAdapter().getItemCount() > 0);
        return dialog;
    }

    private static Dialog showGiftDialog(String phone, String password, double gold, boolean pk) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(phone, password);
        // Both the account login and the IM login must finish before the room is opened.
        until(() -> auth.isLogin() && CoreManager.getCore(IIMLoginCore.class).isImLogin());
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        // Waiting for the exact balance ensures the wallet the test prepared on the server has
        // been loaded, for example 5 gold after the low-balance test lowers it.
        until(() -> pay.getCurrentWalletInfo() != null && pay.getCurrentWalletInfo().getGoldNum() == gold);
        NimServer.createChatRoom("5011", "100011");
        // Room info is set directly, with pkSwitch 2 for a PK room and 0 otherwise.
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson(
                "{\"uid\":100011,\"roomId\":5011,\"title\":\"糖豆音乐厅\",\"pkSwitch\":" + (pk ? 2 : 0) + "}", RoomInfo.class);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        if (pk) {
            // start only queues the intent; the room screen is built from that intent a few lines
            // below.
            PKRoomActivity.start(launcher, ROOM_UID, "", null, 0);
        } else {
            PapaRoomActivity.start(launcher, ROOM_UID, "", null, 0);
        }
        Class<? extends Activity> host = pk ? PKRoomActivity.class : PapaRoomActivity.class;
        Activity room = Robolectric.buildActivity(host, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The receiver is whichever of 100001 and 100002 is not signed in, so the sender never
        // gifts itself.
        String receiver = auth.getCurrentUid() == 100001 ? "100002" : "100001";
        // The mic queue is cleared so that this user, with team type 2 on mic 4, is the only
        // member on mic.
        RoomQueueInfo mic = new RoomQueueInfo(new RoomMicInfo(), new MicUserInfoBean(receiver, "麦上用户", "files/avatar.png"));
        mic.setPkRoomTeamType(2);
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        AvRoomDataManager.get().mMicQueueMemberMap.put(4, mic);
        room.findViewById(R.id.icon_room_send_gift).performClick();
        // The gift dialog is recognised by the latest dialog being a BaseBottomSheetDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof BaseBottomSheetDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Gift item (page 0) of the dialog's gift pager. */
    private static View giftItem(Dialog dialog, int item) {
        // Takes page 0 of the pager and maps the item to row item / 4 and column item % 4: item 2
        // is row 0, column 2, and item 5 would be row 1, column 1.
        ViewGroup page = (ViewGroup) ((RecyclerView) dialog.findViewById(R.id.giftView)).getChildAt(0);
        return ((ViewGroup) page.getChildAt(item / 4)).getChildAt(item % 4);
    }

    /**
     * User 100001 also holds 3 lollipops (bag: rose, perfume, lollipop), opens the bag tab and picks a receiver
     * (pk: the one of team 2), the lollipop; the rose and perfume expire, a lollipop is sent: the bag shows the
     * 2 lollipops left, selected.
     */
    private static void sendFromShrinkingBag(boolean pk) {
        // Three lollipops (gift id 1) are added to 100001's bag on the server before the dialog
        // opens.
        Store store = TestServers.server().store;
        synchronized (store) {
            JsonObject lollipops = new JsonObject();
            lollipops.addProperty("uid", 100001);
            lollipops.addProperty("giftId", 1);
            lollipops.addProperty("count", 3);
            store.insert("bagGifts", lollipops);
        }
        Dialog dialog = openGiftDialog("13800000001", "123456", 5200, pk);
        RecyclerView gifts = dialog.findViewById(R.id.giftView);
        // Taps the gift tab and then the bag tab until the bag pager holds one page, repeating the
        // taps in case the bag had not loaded yet.
        until(() -> {
            dialog.findViewById(R.id.tv_gift).performClick();
            dialog.findViewById(R.id.tv_bag).performClick();
            return gifts.getAdapter().getItemCount() == 1;
        });
        TextView sendAll = dialog.findViewById(R.id.tv_knapsack_send_all);
        RecyclerView receivers = dialog.findViewById(R.id.avatar_list);
        // In a normal room the receiver list starts with the all entry at index 0, before the mic
        // member, so two children are needed; in a PK room the team 2 member is at index 0.
        until(() -> receivers.getChildCount() > (pk ? 0 : 1));
        if (pk) {
            // Send-all stays off until a single receiver is chosen; in the normal room, choosing
            // all also leaves it off.
            assertFalse(sendAll.isClickable());
        } else {
            receivers.getChildAt(0).performClick(); // 全部
            assertFalse(sendAll.isClickable());
        }
        receivers.getChildAt(pk ? 0 : 1).performClick();
        assertTrue(sendAll.isClickable());
        until(() -> gifts.getChildCount() > 0);
        // Item 2 of page 0 is the lollipop, third in the bag order rose, perfume, lollipop.
        giftItem(dialog, 2).performClick();
        // While the dialog stays open, every other bag row of 100001 gets expireTime 1, so only
        // the lollipops remain for the next bag answer.
        synchronized (store) {
            for (JsonObject row : store.findAll("bagGifts", "uid", 100001)) {
                if (row.get("giftId").getAsInt() != 1) {
                    row.addProperty("expireTime", 1L);
                }
            }
        }
        dialog.findViewById(R.id.btn_send).performClick();
        // After the send the bag shows a single gift: item 1 turns INVISIBLE, and item 0 must be
        // the lollipop with 2 left and still selected.
        until(() -> giftItem(dialog, 1).getVisibility() == View.INVISIBLE);
        assertEquals("棒棒糖 x2", ((TextView) giftItem(dialog, 0).findViewById(R.id.tv_gift_name)).getText().toString());
        assertTrue(giftItem(dialog, 0).isSelected());
    }

    /** The gift list answers empty: the mic members can still be chosen as receivers. */
    private static void receiversWithoutGiftList(boolean pk) {
        Store store = TestServers.server().store;
        synchronized (store) {
            // With the gifts table empty, showGiftDialog is called directly, because
            // openGiftDialog would fail while waiting for a non-empty list.
            store.table("gifts").clear();
        }
        RecyclerView receivers = showGiftDialog("13800000001", "123456", 5200, pk).findViewById(R.id.avatar_list);
        until(() -> receivers.getAdapter().getItemCount() > 0);
    }

    @Test
    public void giftToMicMemberTakesGoldAndRaisesCharm() {
        Dialog dialog = openGiftDialog("13800000001", "123456", 5200, false);
        dialog.findViewById(R.id.btn_send).performClick();
        // The first gift costs 10 gold, so 100002's charm in the room rises to 10 and 100001's
        // gold goes from 5200 to 5190.
        until(() -> stored(store -> GiftRoutes.charm(store, ROOM_UID, 100002)) == 10);
        assertEquals(5190, stored(store -> PayRoutes.wallet(store, 100001).get("goldNum").getAsLong()));
        TextView gold = dialog.findViewById(R.id.text_gold);
        // The dialog's gold text must follow the new balance as well.
        until(() -> "5190".equals(gold.getText().toString()));
        // The room asks the server for its charm values on the gift (room event 76).
        until(() -> CharmValueManager.getInstance().getCharmValue("100002") != null
                && CharmValueManager.getInstance().getCharmValue("100002").charisma == 10);
    }

    @Test
    public void giftDearerThanBalanceBringsLowBalancePromptAndSendsNothing() {
        Store store = TestServers.server().store;
        synchronized (store) {
            // 100002's wallet is cut to 5 gold, below the 10 the first gift costs, before sign-in,
            // so the balance wait in showGiftDialog sees 5.
            PayRoutes.wallet(store, 100002).addProperty("goldNum", 5);
        }
        Dialog dialog = openGiftDialog("13800000002", "654321", 5, false);
        assertEquals("5", ((TextView) dialog.findViewById(R.id.text_gold)).getText().toString());
        // Gift records are counted before the tap so that the checks below can show nothing was
        // added.
        long records = stored(s -> s.table("giftRecords").size());
        dialog.findViewById(R.id.btn_send).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("金币不足，是否去充值？", shadowOf(prompt).getMessage().toString());
        // Gold stays at 5 and the record count is unchanged, so nothing was sent.
        assertEquals(5, stored(s -> PayRoutes.wallet(s, 100002).get("goldNum").getAsLong()));
        assertEquals(records, stored(s -> s.table("giftRecords").size()));
    }

    @Test
    public void bagGiftFromShrinkingBagKeepsSelectionInBag() {
        sendFromShrinkingBag(false);
    }

    @Test
    public void pkBagGiftFromShrinkingBagKeepsSelectionInBag() {
        sendFromShrinkingBag(true);
    }

    @Test
    public void emptyGiftListStillOffersMicMembers() {
        receiversWithoutGiftList(false);
    }

    @Test
    public void pkEmptyGiftListStillOffersMicMembers() {
        receiversWithoutGiftList(true);
    }

    @Test
    public void pkGiftToTeamTwoMemberCountsForTeamTwo() {
        Dialog dialog = openGiftDialog("13800000001", "123456", 5200, true);
        RecyclerView teamTwo = dialog.findViewById(R.id.avatar_list);
        // In a PK room the avatar list holds only the team 2 member, so child 0 is that receiver.
        until(() -> teamTwo.getChildCount() > 0);
        teamTwo.getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        // The 10-gold gift adds 10 to team 2's score in the room and leaves team 1 at 0.
        until(() -> stored(store -> GiftRoutes.teamScore(store, ROOM_UID, 2)) == 10);
        assertEquals(0, stored(store -> GiftRoutes.teamScore(store, ROOM_UID, 1)));
    }
}
