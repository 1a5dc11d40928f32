/*
 * Sends custom notifications from the stub NIM server and checks how the app shows them. Each is a
 * JSON envelope with first and second type fields and a data field holding a DesUtils-encrypted
 * payload. Box prizes (272) slide in as a banner on whichever screen is open. Global notices (271)
 * rotate on the main screen and open their room on tap. Each test signs in, waits for the IM login
 * and empties the GlobalMessagesManager queue it uses before building its screen.
 */
package com.evdeza.papa.avroom.widget;

import static com.evdeza.xchat_core.manager.IMNetEaseManagerTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.ui.wallet.WalletActivity;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.netease.nimlib.NimServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class BoxPrizeViewTest {

    @Test
    public void boxPrizeAnnouncedToEveryoneSlidesInOnTheOpenScreen() throws Exception {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin());
        GlobalMessagesManager.get().getCustomAttachment().clear(); // left by earlier tests in this JVM
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        String prize = "{\"nick\":\"阿豆\",\"prizeNum\":3,\"gift\":{\"giftName\":\"棒棒糖\"}}";
        NimServer.broadcastCustomNotification("server",
                "{\"first\":27,\"second\":272,\"data\":\"" + DesUtils.encrypt(prize) + "\"}");
        TextView nick = screen.findViewById(R.id.owner_nick);
        until(() -> nick != null && nick.isShown());
        assertEquals("阿豆", nick.getText().toString());
        // prizeNum 3 is shown as "x3" beside the winner's nick.
        assertEquals("x3", ((TextView) screen.findViewById(R.id.gift_number)).getText().toString());
    }

    /** Prizes that came while one showed follow it, past a prize with no gift, also when the banner was taken off and put back meanwhile. */
    @Test
    public void prizesWaitingBehindTheShownOneFollowIt() throws Exception {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin());
        GlobalMessagesManager.get().getCustomAttachment().clear(); // left by earlier tests in this JVM
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView nick = screen.findViewById(R.id.owner_nick);
        prize("{\"nick\":\"阿豆\",\"prizeNum\":3,\"gift\":{\"giftName\":\"棒棒糖\"}}");
        // The first prize must be on show before the next two arrive, so those two queue behind
        // it.
        until(() -> nick.isShown() && "阿豆".equals(nick.getText().toString()));
        prize("{\"nick\":\"豆包\",\"prizeNum\":1}");
        prize("{\"nick\":\"小甜\",\"prizeNum\":2,\"gift\":{\"giftName\":\"火箭\"}}");
        // Both later prizes, including the one without a gift, must be waiting in
        // getCustomAttachment before the banner is moved.
        until(() -> GlobalMessagesManager.get().getCustomAttachment().size() == 2);
        // The banner is the parent of box_container; removing it from its parent and adding it
        // back detaches and reattaches it while prizes wait.
        View banner = (View) screen.findViewById(R.id.box_container).getParent();
        android.view.ViewGroup parent = (android.view.ViewGroup) banner.getParent();
        parent.removeView(banner);
        parent.addView(banner);
        com.evdeza.papa.home.fragment.RoomFragmentTest.until(() -> nick.isShown() && "小甜".equals(nick.getText().toString()));
    }

    private static void prize(String prize) throws Exception {
        NimServer.broadcastCustomNotification("server",
                "{\"first\":27,\"second\":272,\"data\":\"" + DesUtils.encrypt(prize) + "\"}");
    }

    /** Two global notices show their own texts in turn on the main screen; a tap enters the notice's room. */
    @Test
    public void globalNoticesShowTheirTextsInTurnAndATapEntersTheRoom() throws Exception {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin());
        GlobalMessagesManager.get().getNotices().clear(); // left by earlier tests in this JVM
        OriginalMainActivity main = Robolectric.buildActivity(OriginalMainActivity.class).setup().get();
        notice("阿豆在9号房送出了火箭", 100002);
        notice("小甜在1号房送出了城堡", 100001);
        TextView banner = main.findViewById(R.id.tv_global_notice);
        // Notices show in send order: the first text must be up before the tap and the second
        // after it.
        com.evdeza.papa.home.fragment.RoomFragmentTest.until(() -> banner.isShown() && "阿豆在9号房送出了火箭".equals(banner.getText().toString()));
        banner.performClick();
        // The tap must start AVRoomActivity with the notice's roomUid in the long extra roomUid.
        assertEquals(100002, startedRoomUid(main));
        com.evdeza.papa.home.fragment.RoomFragmentTest.until(() -> banner.isShown() && "小甜在1号房送出了城堡".equals(banner.getText().toString()));
        banner.performClick();
        assertEquals(100001, startedRoomUid(main));
    }

    private static void notice(String content, long roomUid) throws Exception {
        // content goes into the inner JSON as it is, so it must not contain quotes or backslashes.
        NimServer.broadcastCustomNotification("server", "{\"first\":27,\"second\":271,\"data\":\""
                + DesUtils.encrypt("{\"content\":\"" + content + "\",\"roomUid\":" + roomUid + "}") + "\"}");
    }

    private static long startedRoomUid(Activity screen) {
        // Drains recorded starts in order, passing over other screens, and returns the first
        // AVRoomActivity's roomUid, or 0 when none was started. Consumed intents are gone for
        // later calls, so the second tap's start is the next one found.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (AVRoomActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next.getLongExtra("roomUid", 0);
            }
        }
        return 0;
    }
}
