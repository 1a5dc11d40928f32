/*
 * Shows a voice room's chat stream as a RecyclerView, with a "new messages" tip laid over its
 * bottom edge. Messages come from the chat-room message stream and from room events, pass
 * isFilteredMessage, and go through addMessages. addMessages waits for any uncached sender info
 * before putting the batch on the pendingMessages queue. A 500 ms timer on the main thread moves
 * the queue into the adapter with flushPendingMessages, which keeps one room notice near the top
 * and trims the list toward 100 rows, then either follows the newest row or shows the tip.
 * MessageAdapter binds the two row layouts with RichTextBuilder and opens a user menu on tap;
 * subscriptions live from attach to detach, and release stops them early.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.common.ui.widget.CustomImageSpan;
import com.netease.nim.uikit.common.ui.widget.CustomTypefaceSpan;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.GiftClickListener;
import com.evdeza.papa.avroom.adapter.MessageItem;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.ui.widget.DividerItemDecoration;
import com.evdeza.papa.ui.widget.MicAvatarDialog;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.BankCardUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMessageInfo;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.FaceAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.custom.bean.UnifiedAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.PropInfoBean;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * <p> IM 信息列表 </p>
 */
public class MessageView extends FrameLayout {
    private static final String TAG = "MessageView";
    private Context context;
    private RecyclerView recyclerView;
    TextView tipView;
    LinearLayoutManager layoutManager;
    MessageAdapter adapter;
    /**
     * Backing list for the adapter, handed over by setNewData in loadCachedMessages and
     * addMessages. It is created in initViews only after the adapter, so the adapter's constructor
     * receives null.
     */
    private List<MessageItem> messages;
    /**
     * Holds batches waiting to be shown. addMessages fills it, possibly from a network callback,
     * and the 500 ms timer drains it on the main thread, so a thread-safe queue is used; the tip
     * click and release also empty it.
     */
    volatile LinkedBlockingQueue<MessageItem> pendingMessages;
    private CompositeDisposable disposables;
    private int paddingLeft;
    private int paddingRight;
    private int paddingVertical;
    /**
     * Colors parsed once here and reused by the bind methods for nicks, highlighted names and tip
     * prefixes.
     */
    private int translucentWhite;
    private int highlightColor;
    private int tipColor;
    /**
     * Pixel sizes converted from dp once in initViews; they are the widths and heights given to
     * image spans for badges, levels, faces and gifts.
     */
    private int badgeWidth;
    private int badgeHeight;
    private int smallSize;
    private int faceImageSize;
    private int faceSize;
    private int levelWidth;
    private int levelHeight;
    private int giftSize;

    /**
     * The timer sets both to true when it decides the view is following the newest row; while both
     * are true, a flush scrolls to the end instead of showing the tip.
     */
    volatile boolean atBottom;
    volatile boolean scrollRequested;
    private ConfirmDialog dialogManager;
    /**
     * Passed to AvRoomUserMenus.getUserMenus when a row is tapped; it stays null until
     * setOnGiftItemClickListener is called.
     */
    private GiftClickListener giftClickListener;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here, so initViews runs once however the view is created.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Order matters: the adapter must exist before loadCachedMessages calls setNewData on it. The
     * tip view is added after the RecyclerView, so it is drawn above the list.
     */
    private void initViews(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
        translucentWhite = Color.parseColor("#80FFFFFF");
        highlightColor = Color.parseColor("#FF4178E1");
        tipColor = context.getResources().getColor(R.color.room_tip_color);
        paddingLeft = DensityUtils.dp2px(context, 16);
        paddingRight = DensityUtils.dp2px(context, 16);
        paddingVertical = DensityUtils.dp2px(context, 2);
        badgeWidth = DensityUtils.dp2px(context, 15);
        badgeHeight = DensityUtils.dp2px(context, 15);
        smallSize = DensityUtils.dp2px(context, 14);
        faceImageSize = DensityUtils.dp2px(context, 22);
        faceSize = DensityUtils.dp2px(context, 30);
        levelWidth = DensityUtils.dp2px(context, 30);
        levelHeight = DensityUtils.dp2px(context, 12);
        giftSize = DensityUtils.dp2px(context, 28);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        // 增加分隔器
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context, layoutManager.getOrientation(), DensityUtils.dp2px(context, 10), R.color.transparent
        ));
        // messages is still null at this point; the list built further down reaches the adapter
        // only through setNewData.
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        //动画为0
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 列表越界回弹
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        // tip
        tipView = new TextView(context);
        LayoutParams tipParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity in this FrameLayout pins the tip over the lower edge of the list, 10 dp
        // up, and it starts hidden.
        tipParams.gravity = Gravity.BOTTOM;
        tipParams.bottomMargin = DensityUtils.dp2px(context, 10);
        tipView.setBackgroundResource(R.drawable.bg_room_msg_new_tips);
        tipView.setText(context.getString(R.string.message_view_bottom_tip));
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(12);
        tipView.setLayoutParams(tipParams);

        tipView.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_chatting_msg_arrow_down);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tipView.setCompoundDrawables(null, null, drawable, null);
        tipView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5));
        int tipsPadding = DensityUtils.dp2px(context, 16);
        tipView.setPadding(tipsPadding, DensityUtils.dp2px(context, 5), tipsPadding, DensityUtils.dp2px(context, 5));

        // Tapping the tip appends the whole queue straight to the adapter, without the room-notice
        // and 100-row handling of flushPendingMessages. It then hides the tip and jumps, without
        // animation, to the last row.
        tipView.setOnClickListener(view -> {
            adapter.addData(pendingMessages);
            pendingMessages.clear();
            tipView.setVisibility(GONE);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        });

        addView(tipView);

        //List
        messages = new ArrayList<>();
        pendingMessages = new LinkedBlockingQueue<>();

        // Fills the list from messages IMNetEaseManager already holds, so a view created
        // mid-session shows earlier messages before any live one arrives.
        loadCachedMessages();

        recyclerView.addOnScrollListener(new MessageScrollListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach disposed and dropped the container, so a view put back takes a new one.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        //注册消息监听
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(message -> {

            // A null message, or one that isFilteredMessage rejects, is dropped before anything is
            // queued.
            if (message == null) {
                return;
            }
            if (isFilteredMessage(message)) {
                return;
            }

            // Each incoming message becomes a one-item batch; addMessages then decides whether it
            // must wait for sender info before entering the queue.
            List<MessageItem> list = new ArrayList<>();
            MessageItem item = new MessageItem(message);
            list.add(item);
            addMessages(list);
        }));

        //注册事件
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            if (roomEvent == null) {
                return;
            }
            // Only event code 3 and the three kick events lead to a row. Any other room event, or
            // an event without a message, is ignored, and accepted messages pass the same filter
            // and batching as the message stream.
            if (roomEvent.getEvent() == 3
                    || roomEvent.getEvent() == RoomEvent.KICK_OUT_ROOM
                    || roomEvent.getEvent() == RoomEvent.KICK_DOWN_MIC
                    || roomEvent.getEvent() == RoomEvent.MEMBER_KICKED) {
                ChatRoomMessage message = roomEvent.getChatRoomMessage();
                if (message == null) {
                    return;
                }
                if (isFilteredMessage(message)) {
                    return;
                }
                List<MessageItem> list = new ArrayList<>();
                MessageItem item = new MessageItem(message);
                list.add(item);
                addMessages(list);
            }
        }));

        // Polls every 500 ms. The filter drops ticks while the queue is empty, and observeOn moves
        // the rest to the main thread, so every flush into the adapter and every scroll decision
        // here runs on the UI thread.
        disposables.add(Observable.interval(500, TimeUnit.MILLISECONDS).filter(aLong -> pendingMessages != null && pendingMessages.size() > 0).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(aLong -> {
            // Both positions are adapter indexes, read before the flush. tempPosition is clamped so
            // that an empty list gives 0 instead of -1. Each scroll goes to the last row after the
            // flush (0 for an empty list), so the newest message comes into view.
            int position = layoutManager.findLastCompletelyVisibleItemPosition();
            int tempPosition = adapter.getItemCount() - 1;// 最后一项
            tempPosition = tempPosition < 0 ? 0 : tempPosition;

            // 没有完全可见的项
            if (position == -1) {
                // -1 means no row is fully visible, for example in an empty list. The view then
                // counts as at the bottom: it hides the tip, flushes and follows the newest row.
                tipView.setVisibility(View.GONE);
                atBottom = true;
                scrollRequested = true;
                flushPendingMessages();
                recyclerView.smoothScrollToPosition(Math.max(0, adapter.getItemCount() - 1));
                return;
            }

            // Example with 10 rows: if row 9 is the last fully visible one, position equals
            // tempPosition and the view follows. If it is row 5, the batch is still added, but the
            // tip appears unless both flags are already true.
            switch (recyclerView.getScrollState()) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Log.e(TAG, "showTipsOrScrollToBottom: SCROLL_STATE_IDLE：" + atBottom);
                    // 当前在底部
                    if (position == tempPosition) {
                        // Both flags are set before the flush, so later ticks keep following the
                        // end while rows keep arriving.
                        scrollRequested = true;
                        atBottom = true;
                        flushPendingMessages();
                        recyclerView.smoothScrollToPosition(Math.max(0, adapter.getItemCount() - 1));
                    } else {
                        // Even when the view is not at the last row the batch is added, so the tip
                        // only signals that newer rows exist further down.
                        flushPendingMessages();

                        if (atBottom && scrollRequested) {
                            recyclerView.smoothScrollToPosition(Math.max(0, adapter.getItemCount() - 1));
                        } else {
                            tipView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // While the user drags or a fling settles, the batch is still flushed but the tip
                // is never shown; the view scrolls to the end only if both flags are set.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    flushPendingMessages();
                    if (atBottom && scrollRequested) {
                        recyclerView.smoothScrollToPosition(Math.max(0, adapter.getItemCount() - 1));
                    }
                    break;

                default:
                    break;
            }
        }));

        //注册消息
        IMNetEaseManager.get().addMessagesImmediately(null);
    }

    @Override
    protected void onDetachedFromWindow() {

        // Ends the message, event and timer subscriptions before the view leaves the window.
        // Anything still in pendingMessages stays there for the next attach.
        if (disposables != null) {
            disposables.dispose();
            this.disposables = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 是否过滤该消息
     */
    private boolean isFilteredMessage(ChatRoomMessage message) {
        //消息不能为空
        if (message == null) {
            return true;
        }
        // Custom messages whose attachment second value is 201 are hidden while
        // AvRoomDataManager.haveSelfChange is set; every other non-null message passes.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            int secondLevel = ((CustomAttachment) message.getAttachment()).getSecond();
            if (secondLevel == 201 && AvRoomDataManager.get().haveSelfChange) {
                return true;
            }
        }
        return false;
    }


    /**
     * 将待显示的消息加入列表
     */
    private void flushPendingMessages() {

        // Room-notice tips are pulled out of the batch so there is never more than one in the
        // list. Only the last notice in the batch is kept, and it goes to index 1, not to the end
        // (an empty list takes it after the batch).
        List<MessageItem> noticeItems = null;
        // Keeps the last notice seen during the scan in queue order, so a batch that carries two
        // notices keeps the second.
        MessageItem latestNotice = null;
        //找出房间公告，拿出来，需要放在顶部
        for (MessageItem item : pendingMessages) {
            IMMessage message = item.message;
            if (message.getMsgType() == MsgTypeEnum.tip
                    && message.getLocalExtension() != null
                    && "room_notice_show_type".equals(
                    message.getLocalExtension().get("room_notice_show_type"))) {
                if (noticeItems == null) {
                    noticeItems = new ArrayList<>();
                }

                noticeItems.add(item);
                latestNotice = item;
            }
        }
        //移除
        if (noticeItems != null) {
            // Every notice found, including earlier duplicates in the same batch, leaves the
            // queue. Only latestNotice is re-added.
            pendingMessages.removeAll(noticeItems);
        }
        //添加（这里是先移除，方式添加多个公告）
        if (latestNotice != null) {
            //将老的移除
            List<MessageItem> tempMessages = adapter.getData();
            // Rows in the current adapter data that pass the notice test are removed, so the new
            // notice replaces the older ones.
            for (int i = 0; i < tempMessages.size(); i++) {
                IMMessage message = tempMessages.get(i).message;
                if (message.getMsgType() == MsgTypeEnum.tip
                        && message.getLocalExtension() != null
                        && "room_notice_show_type".equals(
                        message.getLocalExtension().get("room_notice_show_type"))) {
                    adapter.remove(i);
                }
            }

            //将新的添加1的位置
            if (adapter.getData().size() > 0) {
                // Index 1 keeps row 0, the first message in the list, above the notice. An empty
                // list has no index 1, so the notice goes back into the queue and is appended with
                // the rest of the batch.
                adapter.addData(1, latestNotice);
            } else {
                pendingMessages.add(latestNotice);
            }
        }


        // 消息数量限制在100条.当前队列数量+pending size
        int count = adapter.getItemCount() + pendingMessages.size();

        // The cap counts rows already shown plus the queue. It trims only when more than two rows
        // exist, so the removals at index 1 or 2 below stay in range.
        if (count > 100 && adapter.getItemCount() > 2) {
            // Example: 98 rows and 5 queued give a count of 103 and a deleteCount of 3. Three old
            // rows are removed before the batch is appended, which leaves 100.
            int deleteCount = count - 100;

            /**
             * 当第一条显示的公告就移除公共公告的下一条消息
             *
             * 否则在两种情况，一种为系统公告或者聊天的第一条，另一种就是进入房间的第一条，在此我就认为他们相同
             * 直接移除系统公告或者进入房间的下一条消息
             */
            IMMessage message = adapter.getItem(1).message;
            // If index 1 is the room notice, trimming starts at index 2, so both row 0 and the
            // notice stay. Otherwise it starts at index 1 and only row 0 stays.
            if (message.getMsgType() == MsgTypeEnum.tip
                    && message.getLocalExtension() != null && "room_notice_show_type".equals(
                    message.getLocalExtension().get("room_notice_show_type"))) {


                // The loop also stops once only two rows are left, so fewer than deleteCount rows
                // may be removed.
                for (int i = 0; i < deleteCount && adapter.getItemCount() > 2; i++) {
                    adapter.remove(2);
                }


                LogUtils.d("msg remove position == 2 " + "移除房间公告的下一条消息");
            } else {
                //移除当前位置消息
                for (int i = 0; i < deleteCount && adapter.getItemCount() > 1; i++) {
                    adapter.remove(1);
                }
                LogUtils.d("msg remove position == 1 " + "移除系统公告的下一条消息");
            }
        }

        // What remains in the queue is appended in arrival order, then the queue is emptied.
        adapter.addData(pendingMessages);
        pendingMessages.clear();
    }

    /**
     * 初始化本地消息
     */
    private void loadCachedMessages() {
        // Reads the manager's shared message list. When that list is empty nothing happens, and
        // the adapter has no data until addMessages first runs.
        List<ChatRoomMessage> list = IMNetEaseManager.get().messages;
        if (!CollectionUtil.isEmpty(list)) {
            for (ChatRoomMessage message : list) {
                messages.add(new MessageItem(message));
            }
            adapter.setNewData(messages);
            // list.size() - 1 is the last index because messages started empty and got exactly one
            // item for each cached message.
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }

    /**
     * 更新消息，缓存更新
     */
    private void queueMessages(List<MessageItem> list) {
        //更新缓存
        pendingMessages.addAll(list);
    }


    /**
     * 动态的添加消息(有批次)
     */
    public void addMessages(List<MessageItem> list) {
        // Null or empty batches are ignored.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }

        // While the backing list is still empty, the adapter is pointed at it again. This covers
        // the case where loadCachedMessages found no history and never called setNewData.
        if (messages.size() == 0) {
            adapter.setNewData(messages);
        }
        // 收集尚未缓存用户信息的账号
        List<String> uncachedAccounts = new ArrayList<>();
        // Only chat rows (item type 1) need sender info, because their binding in convert reads
        // the user cache; items of other types are skipped here.
        for (MessageItem item : list) {
            if (item.getItemType() == 1) {
                ChatRoomMessage message = item.message;
                if (message != null) {
                    String messageMyPlatefromUid = EvnImUIdParseUtil.getMessageMyPlatefromUid(item.message);
                    if (!TextUtils.isEmpty(messageMyPlatefromUid)) {
                        // Accounts already cached are not requested again. An account seen twice
                        // in one batch is added twice.
                        if (!UserInfoCacheManager.getInstance().isContainsKey(messageMyPlatefromUid)) {
                            uncachedAccounts.add(messageMyPlatefromUid);
                        }
                    }
                }
            }
        }

        if (uncachedAccounts.size() > 0) {
            // The whole batch waits for this request and is queued the same way on success or on
            // error, so a failed lookup delays messages but does not drop them. Example: a batch
            // with chat rows from account A (cached) and account B (not cached) requests only [B].
            UserInfoCacheManager.getInstance().requestUsersInfo(uncachedAccounts)
                    .subscribe(userInfoMap -> {
                        LogUtils.d("消息用户信息初始化成功");
                        queueMessages(list);
                    }, throwable -> {
                        LogUtils.d("消息用户信息初始化失败");
                        // 失败并把消息显示出来
                        queueMessages(list);
                    });
        } else {
            // 所有的都缓存
            queueMessages(list);
        }
    }

    public void noOp() {
    }

    /**
     * Maps item type 0 to list_item_chatrrom_msg, drawn entirely in tv_content, and type 1 to the
     * chat layout with avatar, name, nameplates, taillight and bubble. Every bound row's clickable
     * view uses this adapter as its listener, with the message stored as the view's tag.
     */
    class MessageAdapter extends BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder> implements View.OnClickListener {

        /**
         * The menu dialog opened last; a tap while it is showing is ignored.
         */
        private MicAvatarDialog popupDialog = null;

        MessageAdapter(List<MessageItem> data) {
            super(data);
            addItemType(0, R.layout.list_item_chatrrom_msg);
            addItemType(1, R.layout.list_item_chatrrom_chatting_msg);
        }


        /**
         * Puts a tip-colored "消息：" prefix before fixed white text.
         */
        private void showHighQualityMusicTip( TextView textView) {
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendSpan("消息：", new ForegroundColorSpan(tipColor));
            builder.appendSpan("管理员开启高音质模式 ",
                    new ForegroundColorSpan(Color.WHITE));
            textView.setText(builder.build());
        }

        private void showGiftDisabledTip( TextView textView) {
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendSpan("消息：", new ForegroundColorSpan(tipColor));
            builder.appendSpan("管理员已关闭房间内礼物和座驾特效",
                    new ForegroundColorSpan(Color.WHITE));
            textView.setText(builder.build());
        }

        /**
         * Renders a server-defined list of parts in order: type 1 parts become colored, scaled
         * text, type 2 parts become remote images, and any other type is skipped. A null
         * attachment or list leaves the text view as it was.
         */
        private void bindUnifiedMessage(ChatRoomMessage message, TextView textView) {
            UnifiedAttachment unifiedAttachment = (UnifiedAttachment) message.getAttachment();
            if (unifiedAttachment != null && unifiedAttachment.msgList != null) {
                RichTextBuilder richTextBuilder = new RichTextBuilder(textView);
                for (RoomMessageInfo roomMessageInfo : unifiedAttachment.msgList) {
                    if (roomMessageInfo.type == 1) {
                        RoomMessageInfo.Text textInfo = roomMessageInfo.text;
                        // A fresh Paint supplies the default text size that serves as the base for
                        // the relative scale.
                        Paint paint = new Paint();
                        float defaultTextSize = paint.getTextSize();
                        // Server colors may come without a leading '#', so one is added before
                        // parsing. An empty color stays empty and shows white.
                        String color = textInfo.color.trim();
                        if (!color.isEmpty() && !color.startsWith("#")) {
                            color = "#" + color;
                        }
                        // The scale is the server size divided by that default. A size twice the
                        // default gives 2.0, so RelativeSizeSpan draws the text at twice the
                        // view's text size.
                        richTextBuilder.appendColoredText(textInfo.text, TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color), textInfo.size / defaultTextSize, textInfo.font, context);
                    } else if (roomMessageInfo.type == 2) {
                        RoomMessageInfo.Image imageInfo = roomMessageInfo.image;
                        // Image width and height arrive in dp and are converted to pixels here.
                        richTextBuilder.appendStyledImage(imageInfo.url, DensityUtils.dip2px(getContext(), imageInfo.width), DensityUtils.dip2px(getContext(), imageInfo.height), imageInfo.style);
                    }
                }
                textView.setText(richTextBuilder.build());
            }
        }

        /**
         * Rows that are not type 1 are drawn in tv_content, chosen by message type and, for custom
         * messages, by the attachment's first and second values. Type 1 rows are chat bubbles
         * filled from the user cache.
         */
        @Override
        protected void convert(BaseViewHolder helper, MessageItem item) {
            // Null items or messages leave the recycled row as it was.
            if (item == null) {
                return;
            }
    
            final ChatRoomMessage message = item.message;
            if (message == null) {
                return;
            }
            if (helper.getItemViewType() != 1) {
                TextView tvContent = helper.getView(R.id.tv_content);
                // Line spacing and visibility are reset on every bind, because face rows raise the
                // one, hidden notices and queue rows clear the other, and rows are recycled.
                tvContent.setLineSpacing(0.0f, 1.2f);
                tvContent.setVisibility(VISIBLE);
                // Text color, click listener and tag are set again on every bind; the tag carries
                // the message that onClick reads back.
                tvContent.setTextColor(0xFFE8E1E7);
                tvContent.setOnClickListener(this);
                tvContent.setTag(message);
                // 贵族气泡
                String bubble = NobleUtil.getResource("bubble", message);
                // Tip messages skip resetMessageStyle and use their own look: no background, 14 sp
                // and bold.
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    tvContent.setBackground(null);
                    tvContent.setTextSize(14);
                    tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    //区分是系统公告还是房间公告
    
                    if (message.getLocalExtension() != null && "room_notice_show_type".equals(
                            message.getLocalExtension().get("room_notice_show_type"))) {
                        // A room notice with empty content hides the row rather than showing the
                        // prefix alone.
                        if (TextUtils.isEmpty(message.getContent())) {
                            tvContent.setVisibility(GONE);
                        } else {
                            RichTextBuilder builder = new RichTextBuilder(tvContent);
                            builder.appendSpan("房间公告：" + message.getContent(),
                                    new ForegroundColorSpan(Color.parseColor("#FFC7FFEB")));
                            tvContent.setText(builder.build());
                        }
                    } else {
                        //系统公告
                        RichTextBuilder builder = new RichTextBuilder(tvContent);
                        builder.appendSpan("系统公告：" + message.getContent(),
                                new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")));
                        tvContent.setText(builder.build());
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    // resetMessageStyle runs first, so a recycled row loses the previous text,
                    // size, typeface and background before the new spans are set.
                    resetMessageStyle(tvContent);
                    bindChatMessage(message, tvContent);
                    // The noble bubble looked up before the type checks is applied only to text
                    // messages.
                    NobleUtil.loadResource(mContext, bubble, tvContent);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    resetMessageStyle(tvContent);
                    // Only member-entry notifications produce text; for other notification types
                    // the row stays empty after the reset.
                    bindEnterRoomNotice(message, tvContent);
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    // first picks the message family and second the variant; values not handled
                    // below leave the row with the settings made at the top of this branch.
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    int first = customAttachment.getFirst();
                    int second = customAttachment.getSecond();
                    if (first == 2) {
                        resetMessageStyle(tvContent);
                        bindRoomTip(tvContent, (RoomTipAttachment) customAttachment, message);
                    } else if (first == 8) {
                        // Second value 81 hides the row. Other queue messages show only when a
                        // handling nick is present.
                        if (second == 81) {
                            tvContent.setVisibility(GONE);
                        } else {
                            RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) customAttachment;
                            if (!TextUtils.isEmpty(roomQueueMsgAttachment.handleNick)) {
                                resetMessageStyle(tvContent);
                                bindQueueDown(tvContent, roomQueueMsgAttachment);
                            } else {
                                tvContent.setVisibility(GONE);
                            }
    
                        }
    
                    }
                    // 拉黑的消息
                    else if (first == 18) {
                        // Only second value 182 is rendered, with the handler and target nicks.
                        if (second == 182) {
                            RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) customAttachment;
                            bindBlacklist(tvContent, roomQueueMsgAttachment);
                        }
                    }
                    else if (first == 20) {
                        // Second values 202 and 201 show fixed texts; any other second value
                        // leaves the row as set above.
                        if (second == 202) {
                            // 高音质音乐房-开启消息
                            showHighQualityMusicTip(tvContent);
                        } else if (second == 201) {
                            // 礼物和座驾特效-关闭消息
                            resetMessageStyle(tvContent);
                            showGiftDisabledTip(tvContent);
                        }
                    } else if (first == 26) {
                        resetMessageStyle(tvContent);
                        bindBoxPrize(message, tvContent);
                    } else if ((first == 28 || first == 29) && customAttachment instanceof UnifiedAttachment) {
                        resetMessageStyle(tvContent);
                        bindUnifiedMessage(message, tvContent);
                    } else if (first == 9) {
                        // 表情消息加大行距
                        tvContent.setLineSpacing(DensityUtils.dp2px(mContext, 6), 1.0f);
                        // The line spacing set just above survives because resetMessageStyle does
                        // not touch spacing; the next bind of this row resets it at the top of
                        // convert.
                        resetMessageStyle(tvContent);
                        bindFaceMessage(tvContent, (FaceAttachment) customAttachment, message);
                    }
                }
            } else {
                // Chat rows without a sender account are left unbound.
                if (TextUtils.isEmpty(message.getFromAccount())) {
                    return;
                }
    
                ImageView head = helper.getView(R.id.iv_head);
                LinearLayout linearLayout = helper.getView(R.id.ll_msg_content);
                final SimpleDraweeView simpleTaillight = helper.getView(R.id.simple_taillight);
    
                // Chat rows are bound only from the cache. On a miss the row gets default colours
                // and background, no name or avatar, and a refresh is requested. Cached props are
                // not shown in this bind.
                UserInfo cacheUserInfo = UserInfoCacheManager.getInstance().
                        getHttpCacheUserInfo(EvnImUIdParseUtil.getMessageMyPlatefromUid(message));
                // A recycled row shows no nameplate until this user's own are set below.
                helper.setGone(R.id.simple_name_plate_first, false);
                helper.setGone(R.id.simple_name_plate_second, false);
    
                // Cache hit: the avatar, name line and props all come from the cached user.
                if (cacheUserInfo != null) {
                    ImageLoader.loadSized(cacheUserInfo.getAvatar(), head, R.drawable.default_user_head);
                    bindUserName(cacheUserInfo, helper.getView(R.id.tv_name));
    
                    PropInfoBean propInfo = cacheUserInfo.propInfo;
                    if (propInfo != null) {
                        // Example: with two nameplate URLs both slots are shown, and with one only
                        // the first is shown. URLs past the second are ignored.
                        if (propInfo.nameplateUrl != null && propInfo.nameplateUrl.length > 0) {
                            for (int i = 0; i < cacheUserInfo.propInfo.nameplateUrl.length; i++) {
                                if (i == 0) {
                                    helper.setGone(R.id.simple_name_plate_first, true);
                                    ImageLoader.loadFrescoController(helper.getView(R.id.simple_name_plate_first),
                                            cacheUserInfo.propInfo.nameplateUrl[i]);
                                } else if (i == 1) {
                                    helper.setGone(R.id.simple_name_plate_second, true);
                                    ImageLoader.loadFrescoController(helper.getView(R.id.simple_name_plate_second),
                                            cacheUserInfo.propInfo.nameplateUrl[i]);
    
                                }
                            }
                        }
    
                        // The taillight width is set on every bind, 28 dp for the short style and
                        // 58 dp otherwise, because a recycled row may still have the other width.
                        if (!TextUtils.isEmpty(cacheUserInfo.propInfo.taillightUrl)) {
                            ViewGroup.LayoutParams layoutParams = simpleTaillight.getLayoutParams();
                            if (cacheUserInfo.propInfo.isShortTailLight()) {
                                layoutParams.width = DensityUtils.dp2px(28);
                            } else {
                                //长标签
                                layoutParams.width = DensityUtils.dp2px(58);
                            }
                            simpleTaillight.setLayoutParams(layoutParams);
                            simpleTaillight.setVisibility(View.VISIBLE);
                            ImageLoader.loadFrescoController(simpleTaillight,
                                    cacheUserInfo.propInfo.taillightUrl);
                        } else {
                            simpleTaillight.setVisibility(View.GONE);
                        }
    
                        // The bubble is loaded from three image variants chosen by screen flavor;
                        // without one, the plain chat background is used.
                        if (!TextUtils.isEmpty(cacheUserInfo.propInfo.bubbleAndroid)) {
                            ImageLoader.loadByFlavor(cacheUserInfo.propInfo.bubbleAndroid, cacheUserInfo.propInfo.bubbleAndroidx2,
                                    cacheUserInfo.propInfo.bubbleAndroidx3, linearLayout);
                        } else {
                            linearLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                        }
    
                        // A color string that Color.parseColor cannot read falls back to the
                        // default message color instead of failing the bind.
                        if (!TextUtils.isEmpty(cacheUserInfo.propInfo.color)) {
                            try {
                                int color = Color.parseColor(cacheUserInfo.propInfo.color);
                                helper.setTextColor(R.id.tv_message, color);
                            } catch (Exception e) {
                                helper.setTextColor(R.id.tv_message, Color.parseColor("#CCFFFFFF"));
                            }
                        } else {
                            helper.setTextColor(R.id.tv_message, Color.parseColor("#CCFFFFFF"));
                        }
                    } else {
                        // A cached user without props gets no taillight, the default text color
                        // and the plain background.
                        simpleTaillight.setVisibility(View.GONE);
                        helper.setTextColor(R.id.tv_message, Color.parseColor("#CCFFFFFF"));
                        linearLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                    }
                } else {
                    // Cache miss: the row shows defaults and an update for this account is
                    // requested. The row shows the user once it is bound again after the cache has
                    // been filled.
                    ImageLoader.loadSized(null, head, R.drawable.default_user_head);
                    helper.setText(R.id.tv_name, "");
                    simpleTaillight.setVisibility(View.GONE);
                    helper.setTextColor(R.id.tv_message, Color.parseColor("#CCFFFFFF"));
                    linearLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                    UserInfoCacheManager.getInstance().requestUpdateUserInfo(EvnImUIdParseUtil.getMessageMyPlatefromUid(message));
                }
                // The message text is set on every path, cached or not.
                helper.setText(R.id.tv_message, message.getContent());
                // The whole row is clickable, and onClick reads the message back from the tag.
                helper.itemView.setOnClickListener(this);
                helper.itemView.setTag(message);
            }
        }
    
        /**
         * Finds the user behind a tapped row, builds the menu from AvRoomUserMenus and shows it in
         * a MicAvatarDialog. Nothing opens if no uid is found, the user is not in the core cache,
         * or the menu list is null.
         */
        @Override
        public void onClick(View v) {
            if (popupDialog != null && popupDialog.isShowing()) {
                return;
            }
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage) v.getTag();
            // Tip rows, both system and room notices, never open a menu.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {
                return;
            }
    
            String imUid = "";
            // Text and notification rows use the sender account. Custom rows take the uid from the
            // attachment chosen by its first value, and the unified type is matched by class.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                imUid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                imUid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
                if (customAttachment.getFirst() == 3) {
                    GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
                    imUid = giftAttachment.getGiftReceiveInfo().getUid() + "";
                } else if (customAttachment.getFirst() == 2) {
                    RoomTipAttachment tipAttachment = (RoomTipAttachment) customAttachment;
                    imUid = tipAttachment.getUid() + "";
                } else if (customAttachment.getFirst() == 26) {
                    RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) customAttachment;
                    imUid = boxPrizeAttachment.getUid() + "";
                } else if (customAttachment.getFirst() == 9) {
                    FaceAttachment faceAttachment = (FaceAttachment) customAttachment;
                    imUid = faceAttachment.getUid() + "";
                } else if (customAttachment instanceof UnifiedAttachment) {
                    UnifiedAttachment unifiedAttachment = (UnifiedAttachment) customAttachment;
                    imUid = unifiedAttachment.uid + "";
                }
            }
    
            // Custom types not listed above keep the empty uid and stop here.
            if (TextUtils.isEmpty(imUid)) {
                return;
            }
    
            List<ButtonItem> menuItems = new ArrayList<>();
            UserInfo cacheUserInfo = CoreManager.getCore(IUserCore.class)
                    .getCacheUserInfoByUid(UidUtil.toLong(imUid));
            // Only users already in the core cache can be shown, and the dialog uses that cached
            // nick.
            if (cacheUserInfo == null) {
                return;
            }
    
            List<ButtonItem> list = AvRoomUserMenus.getUserMenus(mContext, imUid,
                    cacheUserInfo.getNick(), giftClickListener);
            if (list == null) {
                return;
            }
            menuItems.addAll(list);
            // For anyone other than the owner, the follow state is fetched first and the dialog
            // opens in the callback. A failed lookup opens nothing.
            if (!AvRoomDataManager.get().isOwner(imUid)) {
    
                final String showUid = imUid;
                FollowModel.get().isFollowed(
                        CoreManager.getCore(IAuthCore.class).getCurrentUid(), Long.parseLong(showUid))
                        .subscribe((result, error) -> {
                            if (error != null) {
                                return;
                            }
                            // A null result or null data counts as not followed, so the follow
                            // item is added.
                            boolean isFollowed = result != null && result.getData() != null ? result.getData() : false;
    
                            if (!isFollowed) {
                                ButtonItem menuItem = AvRoomUserMenus.createFollowItem(showUid);
                                menuItem.gravity = Gravity.CENTER;
                                // Index 0 puts the follow item at the top of the menu.
                                menuItems.add(0, menuItem);
                            }
    
                            popupDialog = new MicAvatarDialog(mContext, Long.parseLong(showUid), menuItems);
                            popupDialog.show();
                        });
    
    
            } else {
                // The owner's menu opens at once, without a follow check.
                popupDialog = new MicAvatarDialog(mContext, Long.parseLong(imUid), menuItems);
                popupDialog.show();
            }
    
        }
    
        //下麦
        private void bindQueueDown(TextView textView, RoomQueueMsgAttachment queueMsgAttachment) {
            // Builds the target nick, " 被 ", the handler nick and " 请下麦 ", with both nicks
            // highlighted after BankCardUtils.formatNick.
            String nick = queueMsgAttachment.handleNick;
            nick = BankCardUtils.formatNick(nick);
            String targetNick = queueMsgAttachment.targetNick;
            targetNick = BankCardUtils.formatNick(targetNick);
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendSpan(targetNick, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 被 ", new ForegroundColorSpan(Color.WHITE));
            builder.appendSpan(nick, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 请下麦 ", new ForegroundColorSpan(Color.WHITE));
            textView.setText(builder.build());
        }
    
        /**
         * 添加消息
         */
        private void bindChatMessage(ChatRoomMessage message, TextView textView) {
    
            // Order in the line: new-user icon, noble badge, level icon, sender nick, then the
            // content after a full-width colon. appendImage skips empty URLs, so a user without a
            // badge or level gets no gap.
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            String badge = NobleUtil.getResource("badge", message);
            String level = NobleUtil.getLevel("experUrl", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendImage(isNewUser ? "https://img.cdn.example/new_user_icon@3x.png" : "",
                    badgeWidth, badgeHeight);
            builder.appendImage(NobleUtil.getLocalResourcePath(badge), badgeWidth, badgeHeight);
            builder.appendImage(level, levelWidth, levelHeight);
            // Without a chat room extension, the sender is shown as "我".
            builder.appendSpan(extension == null ? "我" : BankCardUtils.formatNick(extension.getSenderNick()),
                    new ForegroundColorSpan(translucentWhite));
            builder.appendText("：" + message.getContent());
            textView.setText(builder.build());
       }
    
        /**
         * 进入房间的消息
         */
        private void bindEnterRoomNotice(ChatRoomMessage message, TextView textView) {
            // Takes the first target nick when the attachment has any; otherwise an empty nick is
            // used.
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            String targetNick = "";
            if (attachment.getTargetNicks() != null && attachment.getTargetNicks().size() > 0) {
                targetNick = attachment.getTargetNicks().get(0);
                targetNick = BankCardUtils.formatNick(targetNick);
            }
    
            // 进入通知
            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                String badge = NobleUtil.getResource("badge", message);
                String level = NobleUtil.getLevel("experUrl", message);
                boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
                String carName = NobleUtil.getCarName("carName", message);
                // The car name is quoted when present, and the connector after the nick changes
                // with it.
                carName = TextUtils.isEmpty(carName) ? "" : "\"" + carName + "\"";
    
                RichTextBuilder builder = new RichTextBuilder(textView);
                builder.appendText("欢迎 ");
                builder.appendSpan(carName, new ForegroundColorSpan(tipColor));
                builder.appendImage(NobleUtil.getLocalResourcePath(badge), badgeWidth, badgeHeight);
                builder.appendImage(level, levelWidth, levelHeight);
                builder.appendImage(isNewUser ? "https://img.cdn.example/new_user_icon@3x.png" : "", badgeWidth, badgeHeight);
                // Example: nick N with car C gives 欢迎, the quoted C, the icons, then N 驾着 and
                // 进入房间. Without a car the same line has no car name and only a space after N.
                builder.appendSpan(targetNick + (TextUtils.isEmpty(carName) ? " " : " 驾着 "),
                        new ForegroundColorSpan(highlightColor));
                builder.appendSpan(" 进入房间  ", new ForegroundColorSpan(Color.parseColor("#FFA733")));
                textView.setText(builder.build());
            }
        }
    
        /**
         * 开宝箱奖励
         */
        private void bindBoxPrize(ChatRoomMessage message, TextView textView) {
            // Shows the winner's nick, the box name (a default when empty), the gift image at
            // giftSize, and the count only when it is above zero.
            RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) message.getAttachment();
    
            RichTextBuilder richTextBuilder = new RichTextBuilder(textView);
            richTextBuilder.appendText("恭喜 ");
            richTextBuilder.appendSpan(roomBoxPrizeAttachment.getNick() + " ", new ForegroundColorSpan(highlightColor));
            richTextBuilder.appendText("砸");
            richTextBuilder.appendText(TextUtils.isEmpty(roomBoxPrizeAttachment.getOpenBoxName()) ?
                    "金蛋" : roomBoxPrizeAttachment.getOpenBoxName());
            richTextBuilder.appendText("获得");
            richTextBuilder.appendImage(roomBoxPrizeAttachment.getGift().getPicUrl(), giftSize, giftSize);
            if (roomBoxPrizeAttachment.getPrizeNum() > 0) {
                richTextBuilder.appendSpan(" x " + roomBoxPrizeAttachment.getPrizeNum(), new ForegroundColorSpan(tipColor));
            }
            textView.setText(richTextBuilder.build());
    
        }
    
        /***
         * 表情结果消息（骰子、扑克牌等）
         */
        private void bindFaceMessage(TextView textView, FaceAttachment faceAttachment, ChatRoomMessage message) {
            // One entry per receiver: the nick, then each result index as an image from the face's
            // path. Entries without results, or whose face id is not found, are skipped.
            RichTextBuilder richTextBuilder = new RichTextBuilder(textView);
            List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
    
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = faceReceiveInfos.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(faceReceiveInfo.getFaceId());
                if (faceReceiveInfo.getResultIndexes() != null && faceReceiveInfo.getResultIndexes().size() > 0
                        && faceInfo != null) {
                    richTextBuilder.appendSpan(BankCardUtils.formatNick(faceReceiveInfo.getNick()),
                            new ForegroundColorSpan(highlightColor));
                    // More than one result starts the images on a new line.
                    richTextBuilder.appendText(" 出 " + (faceReceiveInfo.getResultIndexes().size() > 1 ?
                            "\n" : ""));
                    List<Integer> indexes = faceReceiveInfo.getResultIndexes();
                    int width = faceSize;
                    int height = faceSize;
                    // Width and height start at faceSize and are recomputed from it for each
                    // index.
                    for (Integer index : indexes) {
                        // 骰子
                        if (faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())) {
                            // Example: a faceSize of 90 px gives height 90 / 1.36 = 66 after
                            // truncation.
                            height = (int) (width / 1.36f);
                        }
                        //扑克牌
                        if (faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())) {
                            // Example: a faceImageSize of 66 px gives width 66 and height 66 / 0.7
                            // = 94 after truncation.
                            width = faceImageSize;
                            height = (int) (width / 0.7f);
                        }
                        richTextBuilder.appendImage(faceInfo.getFacePath(index), width, height);
                    }
                    // Entries are separated by line breaks, with none after the last one.
                    richTextBuilder.appendText(faceReceiveInfos.size() - 1 == i ? "" : "\n");
                }
            }
            textView.setText(richTextBuilder.build());
        }
    
        /**
         * 添加黑名单，关小黑屋
         */
        private void bindBlacklist(TextView textView, RoomQueueMsgAttachment attachment) {
            // Same layout as bindQueueDown, ending with " 关进小黑屋 " instead.
            String handleNick = attachment.handleNick;
            handleNick = BankCardUtils.formatNick(handleNick);
            String targetNick = attachment.targetNick;
            targetNick = BankCardUtils.formatNick(targetNick);
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendSpan(targetNick, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 被 ", new ForegroundColorSpan(Color.WHITE));
            builder.appendSpan(handleNick, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(Color.WHITE));
            textView.setText(builder.build());
        }
    
        /**
         * Shared base style for rows drawn in tv_content: empty text, 11 sp, normal typeface,
         * standard background and padding. Callers set their own spans after this.
         */
        private void resetMessageStyle(TextView textView) {
            textView.setText("");
            textView.setTextSize(11);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setBackgroundResource(R.drawable.bg_room_msg_normal);
            textView.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
        }
    
        private void bindUserName(UserInfo userInfo, TextView textView) {
    
            // Missing noble or level info gives an empty URL, which appendImage skips.
            String badge = userInfo.getNobleInfo() != null ? userInfo.getNobleInfo().getBadge() : "";
            String level = userInfo.getUserLevelVo() != null ? userInfo.getUserLevelVo().experUrl : "";
    
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendSpan(userInfo.getNick() + "  ", new ForegroundColorSpan(translucentWhite));
            builder.appendImage(badge, badgeWidth, badgeHeight);
            builder.appendImage(level, levelWidth, levelHeight);
            textView.setText(builder.build());
        }
    
        /**
         * 添加聊天室提示（分享房间 / 关注房主）
         */
        private void bindRoomTip(TextView textView, RoomTipAttachment roomTipAttachment,
                                 ChatRoomMessage message) {
            // An empty nick is written back to the attachment as an empty string before
            // formatting.
            if (TextUtils.isEmpty(roomTipAttachment.getNick())) {
                roomTipAttachment.setNick("");
            }
    
            // This badge lookup also passes the sender account, unlike the other badge lookups in
            // this adapter.
            String badge = NobleUtil.getResource("badge", message, message.getFromAccount());
            String level = NobleUtil.getLevel("experUrl", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            RichTextBuilder builder = new RichTextBuilder(textView);
            builder.appendImage(isNewUser ? "https://img.cdn.example/new_user_icon@3x.png" : "", badgeWidth, badgeHeight);
            builder.appendImage(NobleUtil.getLocalResourcePath(badge), badgeWidth, badgeHeight);
            builder.appendImage(level, levelWidth, levelHeight);
            builder.appendSpan(BankCardUtils.formatNick(roomTipAttachment.getNick()), new ForegroundColorSpan(highlightColor));
            // Second value 21 selects the share wording; every other value shows the follow
            // wording.
            builder.appendText(roomTipAttachment.getSecond() == 21
                    ? " 分享了房间" : " 关注了房主");
            textView.setText(builder.build());
        }
    }
    /**
     * Collects text and images into one SpannableStringBuilder for a target text view. Every
     * append ignores empty input and returns this builder for chaining.
     */
    private class RichTextBuilder {
    
        private SpannableStringBuilder builder;
        private TextView target;
    
        RichTextBuilder(TextView textView) {
            builder = new SpannableStringBuilder();
            target = textView;
        }
    
        RichTextBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return RichTextBuilder.this;
            }
            builder.append(text);
            return RichTextBuilder.this;
        }
    
        RichTextBuilder appendStyledImage(String url, int width, int height, RoomMessageInfo.Style style) {
            if (TextUtils.isEmpty(url)) {
                return RichTextBuilder.this;
            }
            int start = builder.length();
            // The image span covers a single placeholder character. It is built with a transparent
            // drawable, the target view, the URL and the size.
            builder.append("-");
            CustomImageSpan customImageSpan = new CustomImageSpan(new ColorDrawable(Color.TRANSPARENT),
                    target, url, width, height, style);
            builder.setSpan(customImageSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return RichTextBuilder.this;
        }
    
        RichTextBuilder appendImage(String url, int width, int height) {
            if (TextUtils.isEmpty(url)) {
                return RichTextBuilder.this;
            }
            int start = builder.length();
            builder.append("-");
            CustomImageSpan customImageSpan = new CustomImageSpan(new ColorDrawable(Color.TRANSPARENT),
                    target, url, width, height);
            builder.setSpan(customImageSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return RichTextBuilder.this;
        }
    
        /**
         * Later text is always appended at the end, so INCLUSIVE_EXCLUSIVE keeps each span from
         * growing over it.
         */
        RichTextBuilder appendSpan(CharSequence text, Object span) {
            if (TextUtils.isEmpty(text)) {
                return RichTextBuilder.this;
            }
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return RichTextBuilder.this;
        }
    
        /**
         * Returns the live builder, not a copy.
         */
        private SpannableStringBuilder build() {
            return builder;
        }
    
        /**
         * 添加带颜色、字号及字体的文字
         *
         * @param text          文字
         * @param color         颜色
         * @param textSizeScale 字号
         * @param typeFaceName  typeFaceName
         * @param context       context
         */
        public RichTextBuilder appendColoredText(String text, int color, float textSizeScale, String typeFaceName, Context context) {
    
            // Up to three spans share one range: color, relative size and, for one font name, a
            // typeface.
            if (TextUtils.isEmpty(text)) {
                return RichTextBuilder.this;
            }
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new RelativeSizeSpan(textSizeScale), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only DIN-BoldItalic.otf is applied, loaded from assets/fonts on each call; any other
            // name keeps the view's typeface.
            if (!TextUtils.isEmpty(typeFaceName) && "DIN-BoldItalic.otf".equals(typeFaceName)) {
    
                Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/"+typeFaceName);
                builder.setSpan(new CustomTypefaceSpan(text, typeFace), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
    
            return RichTextBuilder.this;
        }
    
    }

    /** Leaving the room: no more messages are shown. */
    public void release() {
        if (disposables != null) {
            // clear disposes the subscriptions but keeps the container usable. Because it is not
            // set to null, a later onAttachedToWindow adds its new subscriptions to this same
            // container.
            disposables.clear();
        }
        // Messages still waiting in the queue are dropped.
        pendingMessages.clear();
    }

    /**
     * 设置弹窗管理类
     */
    public void setDialogManager(ConfirmDialog dialogManager) {
        this.dialogManager = dialogManager;
    }

    /**
     * 点击礼物事件
     */
    public void setOnGiftItemClickListener(GiftClickListener giftClickListener) {
        // Kept for the user menus built in onClick.
        this.giftClickListener = giftClickListener;
    }
}
