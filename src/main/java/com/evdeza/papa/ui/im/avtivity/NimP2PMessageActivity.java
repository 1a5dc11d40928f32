/*
 * Runs a one-to-one NIM text chat with the account passed in the intent. onCreate builds the list,
 * the send button and one button per UIKit P2P action, then registers a recent-contact observer
 * and loads the history. load asks the SDK for the latest messages, hands them to the adapter and
 * clears the session's unread count. The observer calls load again whenever this account's
 * conversation changes, so new messages keep the count at zero while the screen is open. send adds
 * the signed-in uid to each message's remote extension, and onDestroy unregisters the same
 * observer instance.
 */
package com.evdeza.papa.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collections;
import java.util.List;

/**
 * A one-to-one chat with an IM account: its messages (reloaded whenever the conversation changes, which
 * also clears its unread count), a text input and the input actions the app set on NimUIKit.
 */
public class NimP2PMessageActivity extends BaseActivity {
    /**
     * Most messages one load asks for; older ones are not paged in.
     */
    private static final int HISTORY = 100;

    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * Kept in a final field because the same instance must be passed when unregistering in
     * onDestroy.
     */
    private final Observer<List<RecentContact>> changeObserver = changed -> {
        for (RecentContact contact : changed) {
            // Only changes to this chat's conversation trigger a reload; other contacts in the
            // same batch are ignored.
            if (contact.getContactId().equals(getAccount())) {
                load();
            }
        }
    };
    private RecyclerView list;
    private EditText input;
    /**
     * Empty by default, so onActivityResult loops over nothing when UIKit has no customization or
     * no actions.
     */
    private List<BaseAction> actions = Collections.emptyList();

    /** uid: the account's app uid, as the sender put it in the message ("" or "null" when unknown). */
    public static void start(Context context, String account, String uid) {
        context.startActivity(new Intent(context, NimP2PMessageActivity.class).putExtra("account", account).putExtra("uid", uid));
    }

    private String getAccount() {
        return getIntent().getStringExtra("account");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_p2p_message_activity);
        getBaseView().initTitleBar();
        // The raw account is the title until the profile request below returns a nickname.
        getBaseView().setTitle(getAccount());
        list = findViewById(R.id.nim_message_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        input = findViewById(R.id.nim_message_input);
        findViewById(R.id.nim_message_send).setOnClickListener(v -> send());
        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        // Both the customization and its action list may be null; then the action bar stays empty.
        if (customization != null && customization.actions != null) {
            LinearLayout bar = findViewById(R.id.nim_actions);
            actions = customization.actions;
            for (BaseAction action : actions) {
                // Each action is given this activity and the peer account before its button can
                // call onClick.
                action.setContainer(this, getAccount());
                TextView button = new TextView(this);
                button.setText(action.getTitleId());
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                button.setOnClickListener(v -> action.onClick());
                // Width 0 with weight 1 splits the bar evenly: three actions each take a third.
                bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        String uid = getIntent().getStringExtra("uid");
        // The uid extra is used only when non-empty and all digits; "12345" is looked up as is,
        // while "" or "null" fall back to the account. A failed lookup leaves the account as the
        // title.
        CoreManager.getCore(IUserCore.class).getUserInfo(!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid) ? uid : getAccount())
                .subscribe((user, error) -> {
                    if (user != null) {
                        getBaseView().setTitle(user.getNick());
                        adapter.setPeerName(user.getNick());
                    }
                });
        // Registered after the views exist, because the observer's load writes to the adapter and
        // list.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
        load();
    }

    /** A picture picked or taken for an action (ImageAction, CameraAction) is sent by that action. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every action receives every result; none is filtered here by request code.
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes, so no reload runs against a destroyed screen.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, false);
        super.onDestroy();
    }

    private void load() {
        // An empty P2P message with time 0 serves as the anchor the history query starts from.
        IMMessage anchor = MessageBuilder.createEmptyMessage(getAccount(), SessionTypeEnum.P2P, 0);
        // Queries up to HISTORY messages in the older direction; the last argument asks for
        // ascending time order, which is why the list scrolls to its last index. Failures leave
        // the current list as it was.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        adapter.setMessages(messages);
                        // With no messages, size - 1 is -1, so max keeps the position at 0.
                        list.scrollToPosition(Math.max(0, messages.size() - 1));
                        // Cleared only after a successful load, so every reload marks the shown
                        // messages read.
                        NIMClient.getService(MsgService.class).clearUnreadCount(getAccount(), SessionTypeEnum.P2P);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** Sent with the sender's uid, which the receiver reads to open the chat and the profile. */
    private void send() {
        String text = input.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and nothing is sent.
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(getAccount(), SessionTypeEnum.P2P, text);
        // The uid goes out as a string, for example "1024".
        message.setRemoteExtension(Collections.singletonMap("uid",
                String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid())));
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The input is cleared only on success, so the text stays for another try when
                // sending fails.
                input.setText("");
            }

            @Override
            public void onFailed(int code) {
                toast(R.string.nim_send_failed);
            }

            @Override
            public void onException(Throwable exception) {
                toast(R.string.nim_send_failed);
            }
        });
    }
}
