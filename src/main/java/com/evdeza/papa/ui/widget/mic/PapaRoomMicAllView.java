/*
 * A chat-room header and seat panel that lays out one owner seat plus eight other seats, and shows
 * the room title, lock, tag, online count and top three contributors. The seats are kept in one
 * list where index 0 is the owner and index n is mic position n-1. Seat data is read from
 * AvRoomDataManager on each refresh. After the first global layout, updateMicPoints measures every
 * seat, publishes seat coordinates back to AvRoomDataManager and adds one ImageView per seat that
 * plays received face animations. While attached, the view receives face callbacks through
 * CoreManager and chat-room events through an Rx subscription, which drive the halo animation on
 * seats.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.effect.loader.DrawableEffectLoader;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCoreClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class PapaRoomMicAllView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Kept from the constructor for creating effect ImageViews and for the dip and drawable
     * loaders.
     */
    private Context context;
    private TextView noticeView;
    private ImageView shareButton;
    private ImageView moreButton;
    private TextView onlineCountView;

    private PapaRoomMicView ownerMic;
    private PapaRoomMicView showMicFirst;
    private PapaRoomMicView showMicSecond;
    private PapaRoomMicView showMicThird;
    private PapaRoomMicView showMicFourth;
    private PapaRoomMicView showMicFifth;
    private PapaRoomMicView showMicSixth;
    private PapaRoomMicView showMicSeventh;

    /**
     * Seats are reached both through these fields and through micViews, so they must stay in the
     * same order as in bindViews.
     */
    private PapaRoomMicView showMicEighth;

    //贡献榜
    private FrameLayout charmRankingLayout;
    private ImageView charmRankingArrow;
    private LinearLayout rankingLayout;
    private TextView noRankingText;
    private CircleImageView thirdRankAvatar;
    private CircleImageView secondRankAvatar;
    private CircleImageView firstRankAvatar;

    //房间信息
    private TextView roomTitleView;
    private ImageView lockIcon;
    private ImageView effectIcon;
    private ImageView goodNumberIcon;
    private TextView roomIdView;
    private TextView labelView;
    //麦位
    private List<PapaRoomMicView> micViews = new ArrayList<>();


    /**
     * Created in onAttachedToWindow and disposed and nulled in onDetachedFromWindow, so it only
     * exists while the view is attached.
     */
    private CompositeDisposable chatRoomEventDisposable;
    /**
     * Only the latest halo load is held; starting a new halo disposes the previous subscription,
     * even if it belongs to another seat.
     */
    private Disposable haloDisposable;

    /**
     * 麦位宽高
     */
    private int micWidth;
    private int micHeight;
    /**
     * 动画特效宽高
     */
    private int effectWidth;
    private int effectHeight;
    /**
     * 特效播放时view
     */
    private SparseArray<ImageView> effectViews;
    /**
     * 麦位坐标
     * position 对应 麦位index+1
     */
    private SparseArray<Point> micPoints = new SparseArray<>();

    /**
     * Shown only when the owner seat has a user whose charm value is above zero; otherwise
     * INVISIBLE, so it still keeps its space.
     */
    private LinearLayout ownerCharmLayout;
    private TextView ownerCharmText;

    public PapaRoomMicAllView(Context context) {
        this(context, null);
    }

    public PapaRoomMicAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, then binds children and sets sizes; bindViews must run
     * first because it fills micViews, which later methods index into.
     */
    public PapaRoomMicAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(getContext(), R.layout.layout_mic_papa_room_mic_all, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        bindViews();
        initDimensions();
    }

    private void initDimensions() {
        // Both sizes are square; for example, at a density of 3, 56dp gives 168px and 42dp gives
        // 126px.
        micWidth = DensityUtils.dip2px(context, 56.0);
        micHeight = micWidth;

        effectWidth = DensityUtils.dip2px(context, 42.0);
        effectHeight = effectWidth;

        // Capacity 9 matches the nine seats; keys are mic positions from -1 for the owner up to 7.
        effectViews = new SparseArray<>(9);
    }

    private void bindViews() {
        //贡献榜
        charmRankingLayout = findViewById(R.id.fl_charm_value_ranking);
        charmRankingArrow = findViewById(R.id.iv_charm_value_ranking);
        rankingLayout = findViewById(R.id.rl_ranking);
        noRankingText = findViewById(R.id.tv_no_ranking_people);
        thirdRankAvatar = findViewById(R.id.iv_ranking_third);
        secondRankAvatar = findViewById(R.id.iv_ranking_second);
        firstRankAvatar = findViewById(R.id.iv_ranking_first);

        roomTitleView = findViewById(R.id.tv_room_title);
        lockIcon = findViewById(R.id.iv_room_lock);
        effectIcon = findViewById(R.id.iv_room_effect);
        goodNumberIcon = findViewById(R.id.iv_good_number);
        roomIdView = findViewById(R.id.tv_room_id);
        onlineCountView = findViewById(R.id.tv_online_num);
        noticeView = findViewById(R.id.tv_room_notice);
        shareButton = findViewById(R.id.iv_room_share);
        moreButton = findViewById(R.id.iv_room_more);
        labelView = findViewById(R.id.tv_label);

        //麦位
        ownerCharmLayout = findViewById(R.id.ll_owner_charm_value);
        ownerCharmText = findViewById(R.id.tv_owner_charm_value);
        ownerMic = findViewById(R.id.mic_owner);
        showMicFirst = findViewById(R.id.mic_show_first);
        showMicSecond = findViewById(R.id.mic_show_second);
        showMicThird = findViewById(R.id.mic_show_third);
        showMicFourth = findViewById(R.id.mic_show_fourth);
        showMicFifth = findViewById(R.id.mic_show_fifth);
        showMicSixth = findViewById(R.id.mic_show_sixth);
        showMicSeventh = findViewById(R.id.mic_show_seventh);
        showMicEighth = findViewById(R.id.mic_show_eighth);
        // The add order fixes the index rule used everywhere below: list index i holds mic
        // position i-1, with the owner at index 0.
        micViews.add(ownerMic);
        micViews.add(showMicFirst);
        micViews.add(showMicSecond);
        micViews.add(showMicThird);
        micViews.add(showMicFourth);
        micViews.add(showMicFifth);
        micViews.add(showMicSixth);
        micViews.add(showMicSeventh);
        micViews.add(showMicEighth);

        // Removed again after the first callback in onGlobalLayout, so seat points are measured
        // once per attach, after children have real sizes.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnlineNum(int onlineCount) {
        onlineCountView.setText("人数:" + onlineCount);
    }

    /**
     * The owner seat is not cleared here; release clears it separately before calling this.
     */
    public void resetMicViews() {
        showMicFirst.clear();
        showMicSecond.clear();
        showMicThird.clear();
        showMicFourth.clear();
        showMicFifth.clear();
        showMicSixth.clear();
        showMicSeventh.clear();
        showMicEighth.clear();

        // Keys run from -1 to size-2, which covers positions -1 to 7 once all nine effect views
        // exist; each view's drawable and animation are dropped, but the view stays attached for
        // reuse.
        for (int i=-1; i< effectViews.size()-1; i++) {
            ImageView effectView = effectViews.get(i);
            if (effectView != null) {
                effectView.setImageDrawable(null);
                effectView.clearAnimation();
            }
        }
    }

    /**
     * 获取麦位坐标，用于特效播放
     */
    public void updateMicPoints() {
        // 每次更新坐标都清除
        micPoints.clear();
        // 房主麦位坐标，作为纵坐标的基准
        int[] ownerPos = new int[2];
        // Only the vertical value is used: micPoints stores each seat's y relative to the owner
        // seat.
        ownerMic.getLocationInWindow(ownerPos);

        // Filled fresh and then swapped into AvRoomDataManager in one assignment, keyed by mic
        // position rather than list index.
        SparseArray<Point> pointArray = new SparseArray<>();
        for (int i=0; i< micViews.size(); i++) {
            View view = micViews.get(i);
            int[] pos = new int[2];
            // 有 micro_layout 时以它的坐标为准
            View micLayout = view.findViewById(R.id.micro_layout);
            if (micLayout != null) {
                // Measuring the inner micro_layout rather than the whole seat view centers points
                // on the avatar area when that child exists.
                view = micLayout;
            }
            view.getLocationInWindow(pos);
            micPoints.put(i, new Point(pos[0], pos[1] - ownerPos[1]));
            // Centered horizontally and shifted up by a full micHeight: a 200px-wide seat at x=100
            // with micWidth 168 gives 100+100-84=116; at y=400 with height 200, it gives
            // 400+100-168=332.
            int micOffsetX = pos[0] + view.getWidth() / 2 - micWidth/2;
            int micOffsetY = pos[1] + view.getHeight() / 2 - micHeight;
            int position = i-1;

            // Effect views are created only once per position, so later calls update the published
            // points but do not move existing effect views.
            if (effectViews.get(position) == null) {
                // 动画控件绝对定位，位置是麦的中心
                RelativeLayout.LayoutParams effectLayoutParams =
                        new RelativeLayout.LayoutParams(effectWidth, effectHeight);
                view.getLocationInWindow(pos);
                int[] offsets = new int[2];
                getLocationInWindow(offsets);
                // The margins are converted from window coordinates to this view's own
                // coordinates, then centered: a seat at window x=300 with width 200 inside this
                // view at x=0, with effectWidth 126, gets leftMargin 300+100-63=337.
                effectLayoutParams.leftMargin = pos[0] - offsets[0] + view.getWidth()/2 - effectWidth/2;
                effectLayoutParams.topMargin = pos[1] - offsets[1] + view.getHeight()/2 - effectHeight/2;

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(effectLayoutParams);
                effectViews.put(position, imageView);
                addView(imageView);
            }
            pointArray.put(position, new Point(micOffsetX, micOffsetY));
        }

        AvRoomDataManager.get().mMicPointMap = pointArray;
    }

    public ImageView getAllCharmValueArrow() {
        return charmRankingArrow;
    }

    public FrameLayout getAllCharmValueLayout() {
        return charmRankingLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new composite is created on every attach because the previous one was disposed on
        // detach and cannot be reused.
        chatRoomEventDisposable = new CompositeDisposable();
        CoreManager.addClient(this);
        chatRoomEventDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            // Every chat-room event on this stream is routed to handleRoomEvent; no scheduler is
            // set here, so the handler runs on whichever thread emits.
            handleRoomEvent(event);
        }));
    }


    @Override
    protected void onDetachedFromWindow() {
        // This also covers the case where detach happens before the first layout callback ran.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CoreManager.removeClient(this);
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // Runs once, after the inflated seats have been measured, because the listener removes
        // itself right after.
        updateMicPoints();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @CoreClient(coreClientClass = IFaceCoreClient.class)
    public void onReceiveFace(List<FaceReceiveInfo> receiveInfos) {
        // A null or empty list is ignored; each entry is handled on its own.
        if (receiveInfos != null && receiveInfos.size() > 0) {
            for (FaceReceiveInfo receiveInfo : receiveInfos) {
                // 根据 uid 获取 mic
                int micIndex = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
                // Position -1 is the owner seat and is still valid; anything lower means the user
                // holds no seat and is skipped.
                if (micIndex < -1) {
                    continue;
                }
                ImageView imageView = effectViews.get(micIndex);
                // No effect view exists before the first layout pass, so faces received earlier
                // are dropped.
                if (imageView == null) {
                    continue;
                }
                DrawableEffectLoader.loadFaceDrawable(receiveInfo, context,
                        imageView.getWidth(), imageView.getHeight()).subscribe((drawable, throwable) -> {
                            if (drawable != null) {
                                Drawable curDrawable = imageView.getDrawable();
                                // A previous animation still running on this seat is stopped first
                                // so the new one replaces it rather than overlapping.
                                if (curDrawable != null && curDrawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable)curDrawable).stop();
                                    imageView.clearAnimation();
                                }
                                imageView.setImageDrawable(drawable);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // setOneShot means the face animation plays once and stays on its
                                // last frame until replaced or reset.
                                drawable.setOneShot(true);
                                drawable.start();
                            }
                        });
            }
        }
    }

    /**
     * One shared listener handles all header buttons, so it must tell them apart by view id.
     */
    public void setMicBtnOnClickListener(OnClickListener listener) {
        noticeView.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        rankingLayout.setOnClickListener(listener);
        onlineCountView.setOnClickListener(listener);
        charmRankingLayout.setOnClickListener(listener);
    }

    public void setOnMicroItemClickListener(MicPositionListener listener) {
        ownerMic.setOnMicroItemClickListener(listener);
        showMicFirst.setOnMicroItemClickListener(listener);
        showMicSecond.setOnMicroItemClickListener(listener);
        showMicThird.setOnMicroItemClickListener(listener);
        showMicFourth.setOnMicroItemClickListener(listener);
        showMicFifth.setOnMicroItemClickListener(listener);
        showMicSixth.setOnMicroItemClickListener(listener);
        showMicSeventh.setOnMicroItemClickListener(listener);
        showMicEighth.setOnMicroItemClickListener(listener);
    }


    /**
     * Only the first three entries are shown, and extra users are ignored; with a list of two, the
     * first and second avatars are shown and the third stays GONE.
     */
    public void setTopThree(List<UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            noRankingText.setText("贡献榜");
            thirdRankAvatar.setVisibility(GONE);
            secondRankAvatar.setVisibility(GONE);
            firstRankAvatar.setVisibility(GONE);
        } else {
            // The second and third avatars are hidden first, so shorter lists than before do not
            // leave stale avatars visible.
            noRankingText.setText("");
            secondRankAvatar.setVisibility(GONE);
            thirdRankAvatar.setVisibility(GONE);
            for (int i = 0; i < userInfos.size(); i++) {
                if (i == 0) {
                    firstRankAvatar.setVisibility(VISIBLE);
                    ImageLoader.loadAvatar(userInfos.get(i).getAvatar(), firstRankAvatar);
                }
                if (i == 1) {
                    secondRankAvatar.setVisibility(VISIBLE);
                    ImageLoader.loadAvatar(userInfos.get(i).getAvatar(), secondRankAvatar);
                }
                if (i == 2) {
                    thirdRankAvatar.setVisibility(VISIBLE);
                    ImageLoader.loadAvatar(userInfos.get(i).getAvatar(), thirdRankAvatar);
                }
            }
        }
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // A null event or event code 0 is ignored; only event code 13 is acted on below.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        if (roomEvent.getEvent() == 13) {
            List<Integer> micPositions = roomEvent.getMicPositionList();
            // 通知有变化的麦位
            showMicHalo(micPositions);
        }
    }

    /**
     * Each value in micPositions is a mic position, so +1 turns it into a micViews index; for
     * example, position 0 maps to the first non-owner seat at index 1.
     */
    public void showMicHalo(List<Integer> micPositions) {
        int micCount = micViews.size();

        for(int i = 0 ;i < micPositions.size();i++) {
            // Positions whose index would be past the last seat are skipped.
            if (micPositions.get(i) + 1 < micCount) {
                View ivHalo = micViews.get(micPositions.get(i) + 1).findViewById(R.id.iv_halo);
                if (ivHalo != null) {
                    RoomQueueInfo memberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPositions.get(i));
                    if (memberInfo != null) {
                        // The halo color comes from the seat member: blue when isMan is true,
                        // otherwise pink; seats with no member get no halo.
                        String haloColor = "#ffff0082";
                        if (memberInfo.isMan()) {
                            haloColor = "#ff00acff";
                        }
                        ivHalo.clearAnimation();
                        if (haloDisposable != null) {
                            haloDisposable.dispose();
                            haloDisposable = null;
                        }
                        // The radius is half the halo view's width, so a square halo view gives a
                        // full circle.
                        haloDisposable = DrawableEffectLoader.createHaloDrawable(context, ivHalo.getWidth(),
                                ivHalo.getHeight(),
                                Color.parseColor(haloColor),
                                ivHalo.getWidth() / 2)
                                .subscribe((drawable, throwable) -> {
                                    if (drawable != null) {
                                        ivHalo.setBackground(drawable);
                                        drawable.start();
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 刷新麦位用户信息
     */
    public void refreshMicViews() {
        // Unlike refreshAllMics, this does not call bind on seats; it only updates the owner's
        // charm label or passes the user id to the other seats.
        for (int i = 0; i < micViews.size(); i++) {
            RoomQueueInfo micQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);

            if (micQueueInfo == null) {
                micViews.get(i).clear();
                continue;
            }

            PapaRoomMicView micView = micViews.get(i);
            if (micView != null) {

                if (micView.isOwnerMic()) {
                    updateOwnerCharm(micQueueInfo, micView);
                } else {
                    MicUserInfoBean userInfoBean = micQueueInfo.userInfoBean;
                    // A seat with queue info but no user bean is still updated, with an empty user
                    // id.
                    String userId = userInfoBean != null ? userInfoBean.userId : "";
                    micView.updateUser(userId);
                }
            }
        }
    }

    /**
     * 刷新麦位
     */
    public void refreshAllMics() {
        // Every seat is rebound with its mic position i-1, and empty seats are cleared, so the
        // panel fully matches AvRoomDataManager afterwards.
        for (int i = 0; i < micViews.size(); i++) {
            RoomQueueInfo micQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);

            if (micQueueInfo == null) {
                micViews.get(i).clear();
                continue;
            }

            PapaRoomMicView micView = micViews.get(i);
            if (micView != null) {
                micView.bind(micQueueInfo, i - 1);

                if (micView.isOwnerMic()) {
                    updateOwnerCharm(micQueueInfo, micView);
                }
            }
        }
    }

    /**
     * Reads the cached charm value by user id; a missing entry, a value of zero or below, or an
     * empty owner seat all hide the label.
     */
    private void updateOwnerCharm(RoomQueueInfo roomQueueInfo, PapaRoomMicView micView) {
        if (roomQueueInfo.userInfoBean != null) {
            RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(roomQueueInfo.userInfoBean.userId);
            if (roomCharmResponse != null && roomCharmResponse.charisma > 0) {
                ownerCharmLayout.setVisibility(VISIBLE);
                ownerCharmText.setText("" + roomCharmResponse.charisma);
            } else {
                ownerCharmLayout.setVisibility(INVISIBLE);
            }
        } else
        {
            ownerCharmLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 刷新指定麦位
     */
    public void refreshMicView(int micPosition) {
        // The argument is a micViews index, not a mic position: 0 is the owner and 8 is the last
        // seat. Values above 8 return early.
        if (micPosition > micViews.size() - 1) {
            return;
        }
        // The index minus one is the mic position that AvRoomDataManager uses for lookup.
        RoomQueueInfo micQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition - 1);
        if (micQueueInfo == null) {
            micViews.get(micPosition).clear();
            return;
        }
        micViews.get(micPosition).bind(micQueueInfo, micPosition - 1);

        // This repeats the updateOwnerCharm logic inline for the owner seat.
        if (micViews.get(micPosition).isOwnerMic()) {
            if (micQueueInfo.userInfoBean != null) {
                RoomCharmResponse roomCharmResponse = CharmValueManager.getInstance().getCharmValue(micQueueInfo.userInfoBean.userId);
                if (roomCharmResponse != null && roomCharmResponse.charisma > 0) {
                    ownerCharmLayout.setVisibility(VISIBLE);
                    ownerCharmText.setText("" + roomCharmResponse.charisma);
                } else {
                    ownerCharmLayout.setVisibility(INVISIBLE);
                }
            } else {
                ownerCharmLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * bottomMoreView is shown only for the owner or admins, and it is dereferenced whenever
     * roomInfo is non-null, so callers must pass a view. A null roomInfo leaves everything
     * unchanged.
     */
    public void setRoomInfo(RoomInfo roomInfo, View bottomMoreView) {
        if (roomInfo != null) {
            roomTitleView.setText(roomInfo.getTitle());
            lockIcon.setVisibility(TextUtils.isEmpty(roomInfo.roomPwd) ? GONE : VISIBLE);
            // The effect icon is shown when the room reports no animation effect, and hidden when
            // it does.
            effectIcon.setVisibility(roomInfo.isHasAnimationEffect() ? GONE : VISIBLE);
            goodNumberIcon.setVisibility(roomInfo.hasPrettyPapaNo ? VISIBLE : GONE);
            roomIdView.setText("ID " + roomInfo.papaNo);
            onlineCountView.setText("人数:" + roomInfo.onlineNum);
            //是否是房主或管理员
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                moreButton.setImageResource(R.drawable.icon_room_more_pk);
                bottomMoreView.setVisibility(VISIBLE);
            } else {
                moreButton.setImageResource(R.drawable.icon_room_exit);
                bottomMoreView.setVisibility(GONE);
            }
            // Seats are rebound here, so setting room info also refreshes every seat from
            // AvRoomDataManager.
            refreshAllMics();

            // This publishes the room's animation flag for gift effect handling elsewhere.
            AvRoomDataManager.get().mIsNeedGiftEffect = roomInfo.isHasAnimationEffect();
            labelView.setVisibility(!TextUtils.isEmpty(roomInfo.getRoomTag()) ? VISIBLE : GONE);
            labelView.setText(roomInfo.getRoomTag());
        }
    }

    /** New charm values: the owner's charm label. */
    public void refreshCharmValues() {
        // Index 0 is the owner seat, so this rebinds that seat and updates its charm label from
        // CharmValueManager.
        refreshMicView(0);
    }

    /** Leaving the room: the seats and their effects are cleared. */
    public void release() {
        // resetMicViews clears only the eight non-owner seats and the effect images, so the owner
        // seat is cleared here first.
        ownerMic.clear();
        resetMicViews();
    }
}
