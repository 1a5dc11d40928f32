/*
 * Shows a two-column grid of rooms fetched page by page from the presenter, and offers a shortcut
 * into the user's own room. initData makes the first request for page 1, and the adapter's
 * load-more hook raises pageNum and asks for the next page. requestRoomsSuccess replaces or
 * appends rows and decides whether paging ends. The mine-room button shows a progress dialog and
 * then either opens the room directly, asks to leave the current room, or asks to open a room. The
 * presenter's callbacks dismiss that dialog and start AVRoomActivity.
 */
package com.evdeza.papa.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.home.adapter.HomePersonalRoomAdapter;
import com.evdeza.papa.libcommon.base.factory.CreatePresenter;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.presenter.HomePersonalRoomPresenter;
import com.evdeza.xchat_core.home.view.IHomePersonalRoomView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * 更多房间列表
 * */
@CreatePresenter(HomePersonalRoomPresenter.class)
public class HomePersonalRoomActivity extends BaseMvpActivity<IHomePersonalRoomView, HomePersonalRoomPresenter>
        implements View.OnClickListener, IHomePersonalRoomView {

    private ImageView ivBack, ivMineRoom;
    private RecyclerView recyclerView;
    /**
     * Last page number requested. The load-more hook raises it, and requestRoomsFaile lowers it
     * again when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per request. It is also the end test: a page shorter than this stops paging.
     */
    private final int pageSize = 50;
    private HomePersonalRoomAdapter adapter;

    /**
     * A null context is ignored, so callers need not check it.
     */
    public static void start(Context context) {
        if (null == context) return;
        Intent intent = new Intent();
        intent.setClass(context, HomePersonalRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_personal_room);
        initViews();
        initData();
    }

    private void initViews(){
        // Pads the title bar by the status bar height so its contents sit below the status bar.
        ScreenUtils.addStatusBarPadding(activity,findViewById(R.id.rl_title_bar));
        ivBack = findViewById(R.id.iv_back);
        ivMineRoom = findViewById(R.id.iv_mine_room);
        recyclerView = findViewById(R.id.content_recycler_view);
        ivBack.setOnClickListener(this);
        ivMineRoom.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because it uses recyclerView.
     */
    private void initData(){
        adapter = new HomePersonalRoomAdapter();
        // The adapter fires load-more once the list is 3 items from its end, before the user
        // reaches the bottom.
        adapter.setPreLoadNumber(3);
        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        // The decoration is added only if none exists, so calling this again does not stack the
        // spacing.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new SpacingDecoration(Util.dip2px(activity, 7),Util.dip2px(activity, 12), false));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's own adapter parameter shadows the field, so the field is read through
            // this.
            HomeRoom room = this.adapter.getItem(position);
            AVRoomActivity.start(activity, room.getRoomUid());
        });
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            getPresenter().requestRooms(pageNum, pageSize);
        }, recyclerView);
        //获取房间列表
        getPresenter().requestRooms(pageNum, pageSize);
    }

    /**
     * Three cases: already in one's own room, in someone else's room, or in no room. Only the
     * first opens a room at once. The other two wait for a presenter callback, which closes the
     * dialog.
     */
    private void enterMineRoom(){
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo){ //在房间
            // A room counts as one's own when its uid equals the logged-in user's uid.
            if (roomInfo.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()){ //自己的房间
                AVRoomActivity.start(activity, roomInfo.getUid());
            }else {
                if (null != getDialogManager()){
                    getDialogManager().showProgressDialog(activity, getString(R.string.waiting_text));
                }
                if (null != getPresenter()){
                    getPresenter().requestExitRoom();
                }
            }
        }else { //不在房间
            if (null != getDialogManager()){
                getDialogManager().showProgressDialog(activity, getString(R.string.waiting_text));
            }
            if (null != getPresenter()){
                getPresenter().requestOpenRoom();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_mine_room:
                enterMineRoom();
                break;
        }
    }

    /**
     * Closes any progress dialog left by enterMineRoom before showing the message.
     */
    @Override
    public void showFaileInfo(String message) {
        getDialogManager().dismissDialog();
        ToastUtils.show(message);
    }

    //--------------------------------------HttpRequest callback start-------------------------------------------

    @Override
    public void requestOpenRoomSuccess(RoomInfo roomInfo){
        getDialogManager().dismissDialog();
        AVRoomActivity.start(activity, roomInfo.getUid());
    }

    @Override
    public void inMyselfRoomSuccess(long uid) {
        getDialogManager().dismissDialog();
        AVRoomActivity.start(activity, uid);
    }

    @Override
    public void requestRoomsSuccess(List<HomeRoom> rooms, int page) {
        // The page number comes back with the result. Page 1 replaces the list, and later pages
        // are appended.
        if (page == 1){
            adapter.setNewData(rooms);
        }else {
            adapter.addData(rooms);
        }
        // A full page of 50 rows keeps load-more armed. A page of, say, 12 rows calls loadMoreEnd
        // with false, which leaves the "no more" footer visible.
        if (rooms.size() < pageSize){
            adapter.loadMoreEnd(false);
        }else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void requestRoomsFaile(int code, String msg) {
        // A failed later page is asked for again: its number is given back and the footer offers a retry.
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
        showFaileInfo(msg);
    }

    //--------------------------------------HttpRequest callback end-------------------------------------------
}
