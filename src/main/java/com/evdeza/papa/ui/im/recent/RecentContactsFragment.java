/*
 * Lists the signed-in user's recent NIM conversations and opens a chat when one is tapped. refresh
 * queries all recent contacts and replaces the adapter's data; the observer, registered for the
 * view's lifetime, calls it on every conversation change. Each row reads the cached profile, and a
 * missing one is requested once and followed by a full rebind. The static countUnread keeps the
 * app-wide unread total and posts an EventBus event only when the total crosses zero.
 */
package com.evdeza.papa.ui.im.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidUtil;
import com.feiyou666.tangdou.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in user's conversations, newest first, with their unread counts; a tap opens the chat.
 * unreadCount is the total the rooms' red dot reads (kept by countUnread); a change of "any unread" is posted on EventBus.
 */
public class RecentContactsFragment extends Fragment {
    /**
     * Static, so one total is shared by every instance and readable without one; only countUnread
     * writes it.
     */
    public static int unreadCount;

    /**
     * Accounts whose profile was already requested; each is asked for once per fragment, even if
     * that request fails.
     */
    private final Set<String> asked = new HashSet<>();
    /**
     * Any change reloads the whole list instead of patching single rows.
     */
    private final Observer<List<RecentContact>> changeObserver = changed -> refresh();
    private final BaseQuickAdapter<RecentContact, BaseViewHolder> adapter =
            new BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_recent_contact) {
                @Override
                protected void convert(BaseViewHolder helper, RecentContact contact) {
                    // Null until the profile is cached; the row then shows the raw account and no
                    // avatar.
                    UserInfo user = user(contact.getContactId());
                    if (user != null) {
                        ImageLoader.loadAvatar(user.getAvatar(), helper.getView(R.id.iv_avatar));
                    }
                    int unread = contact.getUnreadCount();
                    // Text messages show their content, gift attachments "[礼物]", everything else
                    // "[消息]"; the unread badge hides at 0.
                    helper.setText(R.id.tv_nick, user != null ? user.getNick() : contact.getContactId())
                            .setText(R.id.tv_content, contact.getMsgType() == MsgTypeEnum.text ? contact.getContent()
                                    : contact.getAttachment() instanceof GiftAttachment ? "[礼物]" : "[消息]")
                            .setText(R.id.tv_unread, String.valueOf(unread))
                            .setVisible(R.id.tv_unread, unread > 0);
                }
            };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built in code, with an id set on it.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            String account = adapter.getItem(position).getContactId();
            // The contact id is passed as both account and uid, so the chat uses it as a uid
            // whenever it is all digits.
            NimP2PMessageActivity.start(getActivity(), account, account);
        });
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, matching the view's lifetime rather
        // than the fragment's.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, true);
        refresh();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changeObserver, false);
        super.onDestroyView();
    }

    /** The IM client's new unread total (IMMessageCoreImpl, on each conversation change). */
    public static void countUnread(int total) {
        // Posts only when "any unread" flips: with unreadCount 0, total 3 posts true, a later 5
        // posts nothing, and then 0 posts false.
        if ((total > 0) != (unreadCount > 0)) {
            EventBus.getDefault().post(new AppEventBusBean("tag_no_read_msg_red_point_bus_key", total > 0));
        }
        unreadCount = total;
    }

    private void refresh() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                adapter.setNewData(contacts);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /** The cached profile of the account's user; asks the server once when there is none. */
    private UserInfo user(String account) {
        IUserCore userCore = CoreManager.getCore(IUserCore.class);
        UserInfo user = userCore.getCacheUserInfoByUid(UidUtil.toLong(account));
        if (user == null && asked.add(account)) {
            // Success and error both rebind every row, so rows read the cache again.
            userCore.getUserInfo(account).subscribe((info, error) -> adapter.notifyDataSetChanged());
        }
        return user;
    }
}
