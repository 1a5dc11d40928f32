/*
 * Shows one user's profile page, for the signed-in user or another user, chosen by comparing the
 * "bundle_key_user_id" argument with the auth core's current uid. setupViews binds every view
 * field, and setupListeners and refresh then use those fields directly, so setupViews has to run
 * before either. refresh sets the own/other visibility, builds the two-page pager and asks
 * MinePresenter for data. The replies come back through the IMineFragmentView callbacks, which
 * fill the views and store userInfo and roomInfo for later clicks. Whether swipe-to-refresh is
 * enabled depends on both the selected pager page (refreshBlocked) and the app bar offset.
 */
package com.evdeza.papa.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.feiyou666.tangdou.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.common.widget.dialog.CommonPopupDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.util.CollectionUtil;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.market.fragment.MineDecorationFragment;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.relation.AttentionListActivity;
import com.evdeza.papa.ui.relation.FansListActivity;
import com.evdeza.papa.ui.setting.manager.BlackListManager;
import com.evdeza.papa.ui.user.PhotoListActivity;
import com.evdeza.papa.ui.user.UserPhotoAdapter;
import com.evdeza.papa.ui.user.adapter.UserFragmentAdapter;
import com.evdeza.papa.ui.user.fragment.UserGiftFragment;
import com.evdeza.papa.ui.widget.CalculationHeightViewPager;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.presenter.MinePresenter;
import com.evdeza.xchat_core.home.view.IMineFragmentView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The presenter returned by getMvpPresenter() is a MinePresenter. The fragment is also its own
 * view callback, its click listener (dispatching by view id) and its app bar offset listener.
 */
@PresenterBinding(MinePresenter.class)
public class MineFragment extends BaseMvpFragment<IMineFragmentView,MinePresenter> implements IMineFragmentView,View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    public final static String TAG = "MineFragment";

    /**
     * Enabled or disabled both by page selection and by app bar offset. Both the user-info reply
     * and the error path stop its spinner.
     */
    SwipeRefreshLayout refreshLayout;
    private ImageView coverView;//背景图
    private TextView nameView; //名称
    private ImageView levelView; //头像下的等级图片
    private ImageView charmLevelView; //头像下的等级图片
    private ImageView userLabView; //泡爷状态
    private ImageView headView; //头像
    private HeadwearView headwearView; //头饰
    private ImageView sexView;//性别image
    private TextView yearsView; //用户画像年龄
    private LinearLayout sexYearsLayout;
    private TextView feelingView; //用户画像情感状态
    private TextView constellationView; //用户画像星座
    private TextView papaIdView; //泡泡号
    /**
     * Shown only when the loaded user has a pretty number, and hidden again on each user-info
     * reply before that is checked.
     */
    private AppCompatImageView goodNumberView;//好看的号
    private TextView userDescView;//个人简介
    private RecyclerView photoRecyclerView; //封面照片
    private LinearLayout walletLayout;//我的钱包（钻石）
    private LinearLayout giftLayout;//我的礼物
    private TextView treasuryView;// 金库
    private TextView decorateView;//道具
    private CalculationHeightViewPager mainViewPager;
    private LinearLayout navLayout; //toolbar 導航
    private TextView titleView; //標題
    private ImageView editButton; //編輯
    private ImageView settingButton; //設置
    private ImageView moreButton; //更多
    private LinearLayout attentionLayout;
    private TextView attentionView;//關注
    private TextView fansView; //粉絲
    private LinearLayout nameplateLayout;//铭牌
    private SimpleDraweeView firstNameplateView;
    private SimpleDraweeView secondNameplateView;
    /**
     * Made visible only after a driver SVGA loads, which is tried only when viewing another user.
     */
    SVGAImageView svgaView; //svga
    private ImageView backButton; //返回按鈕
    private TextView followView; //他人關注
    private TextView readyFollowView; //他人已關注
    private TextView sendMessageView; //他人發私信
    private TextView fansOthersView; //他人粉絲
    private TextView attentionOthersView; //他人關注
    private RelativeLayout othersInfoLayout; //他人信息
    private LinearLayout othersRoomLayout; //他人正在遊玩房间背景
    private LinearLayout othersRoomTopLayout; //他人正在遊玩固定背景
    private LinearLayout tabLayout; //宝库/道具
    private LinearLayout bagLayout; //我的包裹
    private RelativeLayout playingLayout; //当前正在遊玩
    private ImageView playingAvatarView;
    private TextView playingNameView;
    private LivingIconView livingIconView;
    private LinearLayout followsLayout; //关注
    private LinearLayout fansLayout;//用户粉丝
    private LinearLayout followFansLayout;//关注、粉丝
    private TextView followTextView,fansTextView;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    /**
     * True while the pager is on any page other than 0. onOffsetChanged reads it so that scrolling
     * the app bar back to the top does not turn refresh on again while the second page is shown.
     */
    boolean refreshBlocked = false;

    /**
     * Null until the first non-null user-info reply. The more-menu and message clicks check it,
     * and the room reply uses its avatar as a fallback cover.
     */
    private UserInfo userInfo;
    /**
     * Kept from the last non-null room reply, even when that room is not valid. The playing-room
     * click reads its uid.
     */
    private RoomInfo roomInfo;

    /**
     * Zero until refresh reads the arguments, and replaced by reloadUser. The presenter receives
     * it as a string built with userId + "".
     */
    private long userId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setupViews() {
        refreshLayout = findViewSafely(R.id.swipe_refresh);
        coverView = findViewSafely(R.id.iv_bg);
        nameView = findViewSafely(R.id.tv_name);
        levelView = findViewSafely(R.id.iv_level);
        charmLevelView = findViewSafely(R.id.iv_charm_level);
        userLabView = findViewSafely(R.id.iv_user_lab);
        headView = findViewSafely(R.id.iv_head);
        headwearView = findViewSafely(R.id.iv_avatar_head_wear);
        sexView = findViewSafely(R.id.iv_user_sex);
        yearsView = findViewSafely(R.id.tv_years);
        sexYearsLayout = findViewSafely(R.id.ll_user_sex_years);
        feelingView = findViewSafely(R.id.tv_feeling_status);
        constellationView = findViewSafely(R.id.tv_constellation);
        papaIdView = findViewSafely(R.id.tv_papa_id);
        goodNumberView = findViewSafely(R.id.iv_good_number);
        userDescView = findViewSafely(R.id.tv_user_desc);
        photoRecyclerView = findViewSafely(R.id.photo_recyclerView);
        walletLayout = findViewSafely(R.id.ll_wallet);
        giftLayout = findViewSafely(R.id.ll_gift);
        treasuryView = findViewSafely(R.id.tv_treasury);
        decorateView = findViewSafely(R.id.tv_decorate);
        mainViewPager = findViewSafely(R.id.mainViewPager);
        navLayout = findViewSafely(R.id.rl_nav);
        titleView = findViewSafely(R.id.tv_title);
        editButton = findViewSafely(R.id.iv_edit);
        attentionLayout = findViewSafely(R.id.ll_mine_attention);
        attentionView = findViewSafely(R.id.tv_mine_attention);
        settingButton = findViewSafely(R.id.iv_setting);
        moreButton = findViewSafely(R.id.iv_more);
        fansView = findViewSafely(R.id.tv_mine_fans);
        nameplateLayout = findViewSafely(R.id.ll_nameplate);
        firstNameplateView = findViewSafely(R.id.simple_name_plate_first);
        secondNameplateView = findViewSafely(R.id.simple_name_plate_second);
        svgaView = findViewSafely(R.id.svga_view_by_mine);
        backButton = findViewSafely(R.id.iv_back_by_mine);
        followView = findViewSafely(R.id.tv_follow);
        readyFollowView = findViewSafely(R.id.tv_ready_follow);
        sendMessageView = findViewSafely(R.id.tv_saild);
        fansOthersView = findViewSafely(R.id.tv_mine_fans_others);
        attentionOthersView = findViewSafely(R.id.tv_mine_attention_others);
        othersInfoLayout = findViewSafely(R.id.ll_others_info);
        othersRoomLayout = findViewSafely(R.id.ll_others_room);
        othersRoomTopLayout = findViewSafely(R.id.ll_others_room_top);
        tabLayout = findViewSafely(R.id.ll_tab);
        bagLayout = findViewSafely(R.id.ll_mine_bag);
        playingLayout = findViewSafely(R.id.ll_playing);
        playingAvatarView = findViewSafely(R.id.iv_playing_avatar);
        playingNameView = findViewSafely(R.id.tv_playing_name);
        livingIconView = findViewSafely(R.id.living_view);
        // Set once here, before the icon is started in the room reply.
        livingIconView.setColor(Color.parseColor("#FFFE616E"));
        followsLayout = findViewSafely(R.id.ll_mine_follows);
        fansLayout = findViewSafely(R.id.ll_mine_fans);

        appBarLayout = findViewSafely(R.id.app_bar_layout);
        toolbar = findViewSafely(R.id.toolbar);

        followFansLayout = findViewSafely(R.id.ll_follow_fans);
        followTextView = findViewSafely(R.id.tv_follow_txt);
        fansTextView = findViewSafely(R.id.tv_fans_txt);

        // A horizontal strip of private photos. Its adapter is created in requestUserInfoSuccess
        // only when the user has photos.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        ScreenUtils.addStatusBarPadding(getActivity(),navLayout);
        // attentionLayout is also given an explicit height of 50dp plus the status bar height in
        // refresh.
        ScreenUtils.addStatusBarPadding(getActivity(),attentionLayout);
    }

    @Override
    public void refresh() {
        // Removes the Toolbar's default start and end content insets, so the custom layout inside
        // it can use the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        // The id comes from the bundle written in newInstance. A bundle without the key yields 0.
        userId = getArguments().getLong("bundle_key_user_id",0);
        // Own profile. editButton, bagLayout and othersInfoLayout are not touched here, so they
        // keep whatever visibility the layout gives them.
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == userId) {
            othersInfoLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            othersRoomLayout.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            playingLayout.setVisibility(View.GONE);
            followFansLayout.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            othersRoomLayout.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            bagLayout.setVisibility(View.GONE);
            followFansLayout.setVisibility(View.GONE);
            // The replies arrive in requestIsFollowSuccess and requestUserPlayingRoonSuccess.
            getMvpPresenter().getIsfollow(userId + "");
            getMvpPresenter().getUserInRoom(userId);
        }
        // 顶部栏高度 = 50dp + 状态栏高度
        attentionLayout.getLayoutParams().height = DensityUtils.dip2px(50f) + BarUtils.getStatusBarHeight();
        // Changing the LayoutParams height in place does not lay the view out again by itself, so
        // the new height only applies after this call.
        attentionLayout.requestLayout();
        initPager();
        // Requested for both modes; the reply is handled in requestUserInfoSuccess.
        getMvpPresenter().getUserInfo(userId + "");
    }

    /**
     * Page 0 is the gift page, which receives the current userId. Page 1 is the decoration page.
     * Each call creates new page fragments and a new adapter on the child fragment manager.
     */
    private void initPager() {
        List<Fragment> list = new ArrayList<>();
        // The gift page is handed the pager instance itself.
        UserGiftFragment userGiftFragment = UserGiftFragment.Companion.newInstance(mainViewPager);
        userGiftFragment.setUserId(userId);
        list.add(userGiftFragment);
        list.add(MineDecorationFragment.newInstance());
        UserFragmentAdapter adapter = new UserFragmentAdapter(getChildFragmentManager(), list);
        mainViewPager.setAdapter(adapter);
        // The limit is at least the page count, so neither page is torn down while the other one
        // is shown.
        mainViewPager.setOffscreenPageLimit(2);
        mainViewPager.setCurrentItem(0);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 1 sets refreshBlocked to true and disables refresh.
                // Selecting page 0 again enables refresh at once, whatever the app bar offset is,
                // until the next offset callback decides again.
                refreshBlocked = position != 0;
                refreshLayout.setEnabled(!refreshBlocked);
                selectTab(position);
            }

        });
    }

    /**
     * Moves the highlight between the treasury and decorate tabs. Index 0 highlights treasury,
     * index 1 highlights decorate, and any other index changes nothing. It is called both from the
     * tab clicks and from onPageSelected.
     */
    final void selectTab(int index) {
        if (index == 0) {
            treasuryView.setBackgroundResource(R.drawable.bg_mine_tab_select);
            // The selected tab gets the highlight background with dark text; the other tab loses
            // its background and gets white text.
            treasuryView.setTextColor(Color.parseColor("#0F0F1E"));
            decorateView.setBackground(null);
            decorateView.setTextColor(Color.parseColor("#ffffff"));

        } else if (index == 1) {
            decorateView.setBackgroundResource(R.drawable.bg_mine_tab_select);
            decorateView.setTextColor(Color.parseColor("#0F0F1E"));
            treasuryView.setBackground(null);
            treasuryView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void setupListeners() {
        int minHeight = (int) (DensityUtils.dip2px(44f) + ScreenUtils.getStatusBarHeight(context));
        int maxHeight = (int) (DensityUtils.dip2px(37f) + ScreenUtils.getStatusBarHeight(context));
        int viewPagerHeight = DensityUtils.dip2px(32f);
        // Every clickable view below shares this fragment's onClick, which tells them apart by
        // view id.
        appBarLayout.addOnOffsetChangedListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        decorateView.setOnClickListener(this);
        treasuryView.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        followView.setOnClickListener(this);
        readyFollowView.setOnClickListener(this);
        othersRoomLayout.setOnClickListener(this);
        othersRoomTopLayout.setOnClickListener(this);
        playingLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);

        // A pull reloads only the user info, not the follow state or the room. The spinner stops
        // in requestUserInfoSuccess or in showErrorInfo.
        refreshLayout.setOnRefreshListener(() -> {
            getMvpPresenter().getUserInfo(userId + "");

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_by_mine: // 返回
                getActivity().finish();
                break;
            case R.id.iv_edit: //編輯
                Navigator.startUserInfoModify(getActivity(), userId);
                break;
            case R.id.iv_more: //更多
                // Does nothing until user info has loaded. A user on the blacklist gets only the
                // report item; anyone else gets the profile item and then the report item, so the
                // list holds at most two entries.
                if (userInfo != null) {
                    String currentUid = String.valueOf(userInfo.getUid());
                    boolean blackUser = BlackListManager.getInstance().isInBlackList(currentUid);
                    List<ButtonItem> menuItems = new ArrayList<>(2);
                    if (!blackUser) {
                        menuItems.add(AvRoomUserMenus.createViewProfileItem(getContext(), currentUid));
                    }
                    menuItems.add(AvRoomUserMenus.createReportItem(currentUid));
                    CommonPopupDialog dialog = new CommonPopupDialog(getActivity(), "", menuItems, "取消", false);
                    dialog.show();
                }
                break;
            case R.id.iv_setting: //設置
                Navigator.startSetting(context);
                break;
            case R.id.ll_wallet: //我的钱包
                ChargeActivity.start(context);
                break;
            case R.id.ll_gift: //我的礼物
                Navigator.startWallet(context);
                break;
            case R.id.tv_decorate: //道具
                // The highlight is switched right away, and the page jump has no animation. If the
                // page actually changes, onPageSelected repeats the highlight and also updates
                // refreshBlocked.
                selectTab(1);
                mainViewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_treasury: //宝库
                selectTab(0);
                mainViewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_follow: //关注
                // "1" asks to follow and "2" to unfollow. The reply is handled in
                // requestUpdateFollowStatusSuccess, where only "1" counts as followed.
                getMvpPresenter().updateFollowStatus(userId + "", "1");
                break;
            case R.id.tv_ready_follow: //已关注
                getMvpPresenter().updateFollowStatus(userId + "", "2");
                break;
            case R.id.tv_saild: //发私信
                if (userInfo != null) {
                    // Needs the loaded user for both the IM uid and the numeric uid. Before the
                    // first reply, a tap does nothing.
                    NimP2PMessageActivity.start(getActivity(), userInfo.getImUid(), userInfo.getUid() + "");
                }
                break;
            case R.id.ll_others_room: //正在玩儿房间
            case R.id.ll_others_room_top: //正在玩儿房间
                // Both room layouts open the room by the viewed user's id.
                AVRoomActivity.start(context, userId);
                break;
            case R.id.ll_playing: //正在玩儿房间
                if (roomInfo != null) {
                    // Unlike the two cases above, this opens by the stored room's uid and also
                    // passes the viewed user's id. It does nothing before a non-null room reply.
                    AVRoomActivity.startFollowUser(context, roomInfo.getUid(), userId);
                }
                break;
            case R.id.ll_mine_follows: //关注
                // Both lists are started with the context only; no user id is passed.
                AttentionListActivity.start(context);
                break;
            case R.id.ll_mine_fans: //粉丝
                FansListActivity.start(context);
                break;
            default:
                break;
        }
    }


    /**
     * i is the vertical offset: 0 when fully expanded and minus the total scroll range when fully
     * collapsed. Example: with a range of 300, i = -300 gives the collapsed look, with dark icons,
     * the title shown and follow/fans hidden; i = -299 or i = 0 gives the expanded look.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        //边界回调
        if (appBarLayout.getTotalScrollRange() == Math.abs(i)) {
            editButton.setImageResource(R.drawable.icon_edit_title_black);
            settingButton.setImageResource(R.drawable.icon_setting_title_black);
            titleView.setVisibility(View.VISIBLE);
            followFansLayout.setVisibility(View.GONE);
            moreButton.setImageResource(R.drawable.icon_home_page_more_black);
            backButton.setImageResource(R.drawable.icon_arrow_left);
        } else {
            titleView.setVisibility(View.GONE);
            editButton.setImageResource(R.drawable.icon_edit_title);
            settingButton.setImageResource(R.drawable.icon_setting_title);
            // follow/fans comes back only on the own profile, matching what refresh chose.
            if (CoreManager.getCore(IAuthCore.class).getCurrentUid() == userId) {
                followFansLayout.setVisibility(View.VISIBLE);
            }
            backButton.setImageResource(R.drawable.arrow_left_white);
            moreButton.setImageResource(R.drawable.icon_home_page_more);
        }
        // Refresh is allowed only when the bar is fully expanded and page 0 is selected. The
        // status bar is put in non-light mode when fully expanded and in light mode otherwise.
        if (i == 0 && !refreshBlocked) {
            refreshLayout.setEnabled(true);
            BarUtils.setStatusBarLightMode(requireActivity(),false);
        } else {
            BarUtils.setStatusBarLightMode(requireActivity(),true);
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Shows exactly one of the follow and already-followed buttons.
     */
    @Override
    public void requestIsFollowSuccess(boolean isFollow) {
        if (isFollow){
            readyFollowView.setVisibility(View.VISIBLE);
            followView.setVisibility(View.GONE);
        }else {
            readyFollowView.setVisibility(View.GONE);
            followView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestUpdateFollowStatusSuccess(String status) {
        // The dialog manager's dialog is dismissed both here and in showErrorInfo.
        getDialogManager().dismissDialog();
        // Objects.equals handles a null status, which takes the unfollowed branch.
        if (Objects.equals(status, "1")) {
            followView.setVisibility(View.GONE);
            readyFollowView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("关注成功，相互关注可成为好友哦！");
        } else {
            readyFollowView.setVisibility(View.GONE);
            followView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("取消关注成功");

        }
    }

    @Override
    public void requestUserInfoSuccess(UserInfo info) {
        // The spinner stops even when info is null. A null info leaves the previous views and
        // userInfo unchanged.
        refreshLayout.setRefreshing(false);
        if (info != null) {
            userInfo = info;
            // The avatar URL is used both as the cover background and as the head image.
            ImageLoader.loadUrl(userInfo.getAvatar(), coverView);
            ImageLoader.loadImageSimple(userInfo.getAvatar(), headView);
            nameView.setText(userInfo.getNick());
            titleView.setText(userInfo.getNick());

            // When the level data is missing, the level images from an earlier load stay as they
            // were.
            if (userInfo.getUserLevelVo() != null) {
                ImageLoader.loadUrl(userInfo.getUserLevelVo().getExperUrl(), levelView);
                ImageLoader.loadUrl(userInfo.getUserLevelVo().getCharmUrl(), charmLevelView);
            }

            // Reset to hidden first, so a reload whose first cert tag has no image hides a tag
            // shown earlier. Only the first tag is ever shown.
            userLabView.setVisibility(View.GONE);
            if (userInfo.getCertTags() != null && userInfo.getCertTags().size()  > 0){
                if (!TextUtils.isEmpty(userInfo.getCertTags().get(0).img)){
                    userLabView.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(userInfo.getCertTags().get(0).img,userLabView);
                }
            }

            boolean prettyPapaNo = userInfo.isHasPrettyPapaNo();
            goodNumberView.setVisibility(View.GONE);
            if (prettyPapaNo){
                goodNumberView.setVisibility(View.VISIBLE);
            }

            // Gender 1 selects the male background and icon; any other value selects the female
            // ones.
            sexYearsLayout.setBackgroundResource(userInfo.getGender() == 1 ? R.drawable.icon_man_by_mine_bg : R.drawable.icon_female_by_mine_bg);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), userInfo.getGender() == 1 ? R.drawable.icon_man_by_mine : R.drawable.icon_female_by_mine);
            sexView.setImageDrawable(drawable);
            yearsView.setText(userInfo.getYears() + "");
            // The emotion and constellation texts each get a trailing middle dot as a separator.
            feelingView.setText(userInfo.getEmotion() + "·");
            constellationView.setText(userInfo.getConstellation() + "·");
            papaIdView.setText(getString(R.string.me_user_id, userInfo.getPapaNo()));

            String userDesc = userInfo.getUserDesc();
            if (TextUtils.isEmpty(userDesc)) {
                // Used when the description is null or empty.
                userDesc = "Ta还没有个人简介哦";
            }
            userDescView.setText(userDesc);

            // Both the own and the others count views are filled whatever the mode, so either set
            // is current when shown.
            attentionView.setText(userInfo.getFollowNum() + "");
            attentionOthersView.setText(userInfo.getFollowNum() + "");
            fansView.setText(userInfo.getFansNum() + "");
            fansOthersView.setText(userInfo.getFansNum() + "");

            if (CollectionUtil.isEmpty(userInfo.getPrivatePhoto())) {
                photoRecyclerView.setVisibility(View.GONE);
            } else {
                photoRecyclerView.setVisibility(View.VISIBLE);
                UserPhotoAdapter adapter = new UserPhotoAdapter(userInfo.getPrivatePhoto(), 0, userInfo.getUid(), true);
                photoRecyclerView.setAdapter(adapter);
                // A photo tap opens the full photo list at the tapped position only when the
                // profile belongs to someone else. For the own profile, taps do nothing here. The
                // list comes from the captured info.
                adapter.setOnPhotoClickListener((position, item, isOwner) -> {
                    if (info.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                        Intent intent = new Intent(getContext(), PhotoListActivity.class);
                        intent.putExtra(com.evdeza.papa.Constants.PHOTO_SHOW_STATE, 1);
                        intent.putExtra(com.evdeza.papa.Constants.PHOTO_DEFAULT_ITEM, position);
                        intent.putExtra(com.evdeza.papa.Constants.PHOTO_LIST_DATA, (Serializable) info.getPrivatePhoto());
                        getContext().startActivity(intent);
                    }
                });
            }

            // With no headwear URL, nothing is called, so a previously loaded headwear is not
            // cleared.
            if (!TextUtils.isEmpty(userInfo.ornamentsUrl)) {
                headwearView.loadHeadwear(userInfo.ornamentsUrl);
            }

            // Shows at most two nameplates. Both are hidden first, then the one at index 0 goes to
            // the first view and the one at index 1 to the second. Example: 3 URLs shows the first
            // two and ignores the third; 1 URL shows only the first view.
            if (userInfo.propInfo != null && userInfo.propInfo.nameplateUrl != null && userInfo.propInfo.nameplateUrl.length > 0) {
                nameplateLayout.setVisibility(View.VISIBLE);
                firstNameplateView.setVisibility(View.GONE);
                secondNameplateView.setVisibility(View.GONE);
                for (int i = 0; i < userInfo.propInfo.nameplateUrl.length; i++) {
                    if (i == 0) {
                        firstNameplateView.setVisibility(View.VISIBLE);
                        ImageLoader.loadFrescoController(firstNameplateView, userInfo.propInfo.nameplateUrl[i]);
                    } else if (i == 1) {
                        secondNameplateView.setVisibility(View.VISIBLE);
                        ImageLoader.loadFrescoController(secondNameplateView, userInfo.propInfo.nameplateUrl[i]);
                    }
                }
            } else {
                nameplateLayout.setVisibility(View.GONE);
            }

            // The driver animation is played only when viewing another user who has a driver URL.
            if (!TextUtils.isEmpty(userInfo.driverUrl) && CoreManager.getCore(IAuthCore.class).getCurrentUid() != userId) {
                // driver svga
                playDriverSvga(info.driverUrl);
            }


        }
    }

    @Override
    public void requestUserPlayingRoonSuccess(RoomInfo info) {
        if (info == null) {
            playingLayout.setVisibility(View.GONE);
        } else {
            roomInfo = info;
            if (info.isValid()) {
                String coverUrl = info.getCoverUrl();
                // Falls back to the avatar when the room has no cover. If this reply arrives
                // before the user info, there is no fallback and the empty cover URL is passed on.
                if (TextUtils.isEmpty(coverUrl) && userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                    coverUrl = userInfo.getAvatar();
                }
                ImageLoader.loadWithRadius(coverUrl, playingAvatarView, DensityUtils.dip2px(4f));
                playingNameView.setText(info.title);
                playingLayout.setVisibility(View.VISIBLE);
                livingIconView.start();
            } else {
                playingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorInfo(int status, String msg) {
        refreshLayout.setRefreshing(false);
        getDialogManager().dismissDialog();
        ToastUtils.showToast(msg);
    }

    /**
     * 重新设置用户信息资源
     * @param userId 用户Id
     */
    public void reloadUser(long userId){
        // The arguments bundle is not rewritten, so a later call to refresh reads the original id
        // again.
        this.userId = userId;
        // The pager is rebuilt so the gift page gets the new id. The own/other visibility chosen
        // in initData is not evaluated again; another user's follow state and room are asked again.
        initPager();
        if (CoreManager.getCore(IAuthCore.class).getCurrentUid() != userId) {
            getMvpPresenter().getIsfollow(userId + "");
            getMvpPresenter().getUserInRoom(userId);
        }
        getMvpPresenter().getUserInfo(this.userId + "");
    }
    /**
     * 参数构造Fragment
     * @param userId 用户Id
     */
    public static MineFragment newInstance(long userId){
        // newInstance is the only place where the id key is written into the bundle; refresh reads
        // it back.
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_key_user_id",userId);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    private void playDriverSvga(String driverUrl) {
        // Only success is handled. On success, the view is shown and the animation starts;
        // otherwise the view keeps its current visibility.
        SvgaCache.getInstance().load(driverUrl, new SvgaCache.SvgaListener() {
            @Override
            public void onSuccess(SVGAVideoEntity videoItem) {
                svgaView.setVisibility(View.VISIBLE);
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
            }
        });
    }

}
