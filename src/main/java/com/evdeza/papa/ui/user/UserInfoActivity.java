/*
 * Loads a user's profile from the "userId" extra and feeds four independent async sources into the
 * screen: the profile (handled by UserInfoConsumer), the follow state, the praise state and the
 * room the user is in now. Follow changes go straight to ApiManage and update the button in the
 * callback. Praise goes through IPraiseCore and comes back on the @CoreClient methods at the end,
 * which close the progress dialog. The gift and car tabs are fragments in a pager, and the public
 * getters hand views, the SVGA parser and the loaded profile to code outside this class.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.ui.user.adapter.UserFragmentAdapter;
import com.evdeza.papa.ui.user.fragment.UserDriveFragment;
import com.evdeza.papa.ui.user.fragment.UserGiftFragment;
import com.evdeza.papa.ui.widget.CalculationHeightViewPager;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.praise.IPraiseCore;
import com.evdeza.xchat_core.praise.IPraiseCoreClient;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.Arrays;

/**
 * Any user's profile: info, photos, gift wall and cars, following and praising them, and the room
 * they are in now ("找到TA").
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private long userId;
    private UserInfo userInfo;
    /**
     * Stays null until getUserRoomGet answers; onClick ignores room taps while it is null.
     */
    private RoomInfo roomInfo;
    /**
     * followed and praised both start false, and their buttons change only once the queries
     * answer; a failed query also lands as false.
     */
    private boolean followed;
    private boolean praised;
    private ImageView avatarView;
    private TextView nickView;
    private TextView idView;
    private TextView descView;
    private TextView followView;
    private TextView praiseView;
    private TextView roomText;
    private RecyclerView photoList;
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;

    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Missing extra gives 0, and the profile, follow and room requests then all ask about uid
        // 0.
        userId = getIntent().getLongExtra("userId", 0);
        avatarView = findViewById(R.id.iv_avatar);
        nickView = findViewById(R.id.tv_nick);
        idView = findViewById(R.id.tv_user_id);
        descView = findViewById(R.id.tv_user_desc);
        followView = findViewById(R.id.tv_follow);
        praiseView = findViewById(R.id.tv_praise);
        roomText = findViewById(R.id.tv_room);
        photoList = findViewById(R.id.rv_photos);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        carSvgaView = findViewById(R.id.svga_car);
        svgaParser = new SVGAParser(this);
        followView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        roomText.setOnClickListener(this);

        CalculationHeightViewPager viewPager = findViewById(R.id.viewpage);
        // Each fragment gets the pager itself and the viewed uid; setUserId runs right after
        // creation, before the adapter attaches the fragments.
        UserGiftFragment giftFragment = UserGiftFragment.Companion.newInstance(viewPager);
        giftFragment.setUserId(userId);
        UserDriveFragment driveFragment = UserDriveFragment.Companion.newInstance(viewPager);
        driveFragment.setUserId(userId);
        viewPager.setAdapter(new UserFragmentAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(giftFragment, driveFragment)));
        ViewPagerPageListener tabListener = new ViewPagerPageListener(this);
        findViewById(R.id.tv_tab_gift).setOnClickListener(v -> tabListener.onTabClick(0));
        findViewById(R.id.tv_tab_car).setOnClickListener(v -> tabListener.onTabClick(1));

        // bindToLifecycle ends this subscription with the screen, so a late profile never reaches
        // destroyed views; errors only toast their message.
        CoreManager.getCore(IUserCore.class).getUserInfo(String.valueOf(userId))
                .compose(bindToLifecycle())
                .subscribe(new UserInfoConsumer(this), error -> toast(error.getMessage()));
        // This subscription is made before the own-profile check, so it runs even when users view
        // their own profile.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle()).subscribe(new RoomKickOutConsumer(this));
        long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Viewing one's own profile hides follow and praise and returns early, so no follow,
        // praise or room query is made and roomText keeps its layout visibility.
        if (currentUid == userId) {
            followView.setVisibility(View.GONE);
            praiseView.setVisibility(View.GONE);
            return;
        }
        FollowModel.get().isFollowed(currentUid, userId).compose(bindToLifecycle())
                .subscribe((result, error) -> setFollowed(error == null && Boolean.TRUE.equals(result.getData())));
        FollowModel.get().isPraised(currentUid, userId).compose(bindToLifecycle())
                .subscribe((result, error) -> setPraised(error == null && Boolean.TRUE.equals(result.getData())));
        // A missing or invalid room hides the entry; a failed request changes nothing, so the view
        // keeps whatever visibility it had.
        ApiManage.getUserRoomGet(String.valueOf(userId), new HttpCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                roomInfo = data;
                roomText.setVisibility(data != null && data.isValid() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == followView) {
            // Status "1" follows and "2" unfollows, chosen from the current state: when followed
            // is true the request sends "2".
            String status = followed ? "2" : "1";
            ApiManage.updateFollowStatus(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()),
                    String.valueOf(userId), status, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The state flips only after the server agrees, using the status that
                            // was sent, so a failed request leaves the button unchanged.
                            setFollowed("1".equals(status));
                            toast(followed ? "关注成功" : "取消关注成功");
                        }

                        @Override
                        public void onFail(int code, String error) {
                            toast(error);
                        }
                    });
        } else if (v == praiseView) {
            // Cancelling asks for confirmation first through DialogPraiseCancelListener; praising
            // starts at once behind a progress dialog that onPraise or onPraiseFail dismisses.
            if (praised) {
                getDialogManager().showOkCancelDialog("确定取消点赞吗？", true, new DialogPraiseCancelListener(this));
            } else {
                getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
                CoreManager.getCore(IPraiseCore.class).praise(userId);
            }
        } else if (v == roomText && roomInfo != null) {
            AVRoomActivity.startFollowUser(this, roomInfo.getUid(), userId);
        }
    }

    private void setFollowed(boolean followed) {
        this.followed = followed;
        // Re-enables the button each time a state is set; setFollowed and setPraised are the only
        // calls here that enable the buttons.
        followView.setEnabled(true);
        followView.setText(followed ? "已关注" : "关注");
    }

    private void setPraised(boolean praised) {
        this.praised = praised;
        praiseView.setEnabled(true);
        praiseView.setText(praised ? "已赞" : "赞");
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        // Needs a non-null info; both the title and the nick field show the nick.
        getBaseView().setTitle(info.getNick());
        ImageLoader.loadAvatar(info.getAvatar(), avatarView);
        nickView.setText(info.getNick());
        idView.setText(getString(R.string.me_user_id, info.getPapaNo()));
        // An empty or null description shows a fixed placeholder text instead.
        descView.setText(TextUtils.isEmpty(info.getUserDesc()) ? "Ta还没有个人简介哦" : info.getUserDesc());
        // A tap on a photo opens ShowPhotoActivity with the tapped position and the full private
        // photo list, under the two keys it reads.
        UserPhotoAdapter adapter = new UserPhotoAdapter(info.getPrivatePhoto(), 0, info.getUid(), true);
        adapter.setOnPhotoClickListener((position, item, isOwner) -> {
            Intent intent = new Intent(this, ShowPhotoActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("photoList", info.getPrivatePhoto());
            startActivity(intent);
        });
        photoList.setAdapter(adapter);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The viewed user (getUserId is Context's own). */
    public long getUserUid() {
        return userId;
    }

    public View getRoomText() {
        return roomText;
    }

    public SVGAImageView getCarSvgaView() {
        return carSvgaView;
    }

    public SVGAParser getSvgaParser() {
        return svgaParser;
    }

    @CoreClient(coreClientClass = IPraiseCoreClient.class)
    public void onPraise(long uid) {
        getDialogManager().dismissDialog();
        setPraised(true);
    }

    @CoreClient(coreClientClass = IPraiseCoreClient.class)
    public void onCancelPraise(long uid) {
        getDialogManager().dismissDialog();
        setPraised(false);
    }

    @CoreClient(coreClientClass = IPraiseCoreClient.class)
    public void onPraiseFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @CoreClient(coreClientClass = IPraiseCoreClient.class)
    public void onCancelPraiseFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
