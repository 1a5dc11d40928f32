/*
 * Robolectric tests of one-to-one IM chat: receiving, unread counts, replying, sending a gift and
 * sending a picked image. signInWithPeer prepares both ends of the chat. texts() lays out a
 * RecyclerView and flattens every TextView in it into a "text|" string, which the tests match
 * against. Each test configures NimUIKit's P2P session actions first, so the only action button is
 * the first child of nim_actions. It then drives NimP2PMessageActivity through intents captured
 * from the launching activity.
 */
package com.evdeza.papa.ui.im.avtivity;

import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.ui.im.actions.GiftAction;
import com.evdeza.papa.ui.im.chat.MsgViewHolderGift;
import com.evdeza.papa.ui.im.recent.RecentContactsFragment;
import com.evdeza.papa.ui.im.recent.RecentListFragment;
import com.evdeza.papa.ui.widget.ChatGiftDialog;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.PayRoutes;
import stubserver.Store;
import stubserver.TestServers;

/** One-to-one chats of 100001 with 100002 (signed in on a second IM client). */
@RunWith(AppTestRunner.class)
public class NimP2PMessageActivityTest {

    /**
     * Signs the app in as 100001 and waits for its IM login. It then logs a separate client in as
     * 100002 and waits until that session reports the account. Because of these waits, no test
     * sends before both ends are logged in.
     */
    private static NimSession signInWithPeer() {
        signIn("13800000001", "123456");
        waitUntil(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin());
        NimSession peer = NimServer.newClient();
        peer.login(new LoginInfo("100002", "token"));
        waitUntil(() -> "100002".equals(peer.getAccount()));
        return peer;
    }

    /** The texts of the list's laid-out rows, each followed by "|". */
    private static String texts(RecyclerView list) {
        // A forced layout pass at a fixed 1080×1920 binds the adapter's current items into child
        // views, so the text read reflects the latest data rather than a stale layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    /**
     * Walks the views depth first, appending each TextView's text and a "|", and descending into
     * ViewGroups. Other views add nothing. A sent row with the name 我 and the text 你好 yields
     * "我|你好|".
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void peersMessageShowsUnreadInMessagesTabOpensInChatAndReplyReachesPeer() {
        NimSession peer = signInWithPeer();
        peer.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗"), false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously in a bare host activity, so its views can
        // be looked up straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecentListFragment()).commitNow();
        waitUntil(() -> host.findViewById(R.id.recycler_view) != null);
        RecyclerView recent = host.findViewById(R.id.recycler_view);
        // "在吗|1|" means the message preview is directly followed by an unread badge of 1 in the
        // same row. The static unreadCount must agree.
        waitUntil(() -> RecentContactsFragment.unreadCount == 1 && texts(recent).contains("在吗|1|"));

        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.nim_message_list);
        // Opening the chat marks the session read. Both the fragment's counter and the SDK's total
        // must drop to 0.
        waitUntil(() -> texts(messages).contains("在吗") && RecentContactsFragment.unreadCount == 0);
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        // Re-laying out the recent list makes the first row rebind with the cleared count before
        // its badge is checked.
        texts(recent);
        assertEquals(View.INVISIBLE, recent.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());

        List<IMMessage> received = new ArrayList<>();
        // Registered before the reply is sent, so the peer's copy is captured.
        peer.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("你好");
        chat.findViewById(R.id.nim_message_send).performClick();
        waitUntil(() -> received.size() == 1 && texts(messages).contains("我|你好|"));
        assertEquals("你好", received.get(0).getContent());
        // The outgoing message carries the sender's uid in its remote extension.
        assertEquals("100001", received.get(0).getRemoteExtension().get("uid"));
    }

    @Test
    public void giftFromGiftActionTakesGoldAndShowsAsGiftCell() {
        signInWithPeer();
        // Registers the gift view holder so the sent gift renders as a gift cell. GiftAction is
        // the only action, so it is child 0.
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        SessionCustomization customization = new SessionCustomization();
        customization.actions = new ArrayList<>(Collections.singletonList(new GiftAction()));
        NimUIKit.setCommonP2PSessionCustomization(customization);
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        // Loads 100001's wallet into the pay core and waits for it before the gift dialog is
        // opened.
        pay.getWalletInfo(100001);
        waitUntil(() -> pay.getCurrentWalletInfo() != null);

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(launcher, "100002", "100002");
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((ViewGroup) chat.findViewById(R.id.nim_actions)).getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChatGiftDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.giftView);
        waitUntil(() -> gifts.getAdapter().getItemCount() > 0);
        dialog.findViewById(R.id.btn_send).performClick();

        RecyclerView messages = chat.findViewById(R.id.nim_message_list);
        // The send costs 10 gold: 5200 becomes 5190. The lock is needed because server threads
        // write the store.
        waitUntil(() -> texts(messages).contains("我|送出 棒棒糖 x1|"));
        Store store = TestServers.server().store;
        synchronized (store) {
            assertEquals(5190, PayRoutes.wallet(store, 100001).get("goldNum").getAsLong());
        }
    }

    @Test
    public void pickedImageIsSentAndPeerReceivesImageMessage() throws Exception {
        NimSession peer = signInWithPeer();
        SessionCustomization customization = new SessionCustomization();
        // With ImageAction as the only action, child 0 of nim_actions opens the image picker.
        customization.actions = new ArrayList<>(Collections.singletonList(new ImageAction()));
        NimUIKit.setCommonP2PSessionCustomization(customization);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(launcher, "100002", "100002");
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        List<IMMessage> received = new ArrayList<>();
        peer.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4×4 PNG in the cache directory serves as the picked file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ((ViewGroup) chat.findViewById(R.id.nim_actions)).getChildAt(0).performClick();
        // Answers the picker intent the action started with RESULT_OK and the file's URI, as a
        // gallery pick would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        RecyclerView messages = chat.findViewById(R.id.nim_message_list);
        // An image row has no text after the sender's name, so the list's text ends with "我|".
        waitUntil(() -> received.size() == 1 && texts(messages).endsWith("我|"));
        assertEquals(MsgTypeEnum.image, received.get(0).getMsgType());
        assertEquals(picture.getPath(), ((ImageAttachment) received.get(0).getAttachment()).getPath());
        assertNotNull(messages.findViewById(R.id.nim_message_image));
    }
}
