/*
 * Shows the online members of the current room in a pull-to-refresh, load-more list, fetched
 * through the presenter 100 at a time. The page field holds the next page to request: refresh
 * resets it to 1, load-more asks for its current value, and each successful response moves it on
 * by one. Results come back through the view callbacks, which tell a refresh from a load-more by
 * the page number returned.
 */
package com.evdeza.papa.avroom.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.adapter.UserOnlineAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.UserOnlinePresenter;
import com.evdeza.xchat_core.room.view.IUserOnlineView;

import java.util.List;

@PresenterBinding(UserOnlinePresenter.class)
public class UserOnlineActivity extends BaseMvpActivity<IUserOnlineView, UserOnlinePresenter>
        implements IUserOnlineView {

    private RecyclerView recyclerView;
    private UserOnlineAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays 0 when no room is current, and that 0 is then sent with every request.
     */
    private long roomUid;
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_online);
        initTitleBar("在线列表");

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomUid = roomInfo.getUid();
        }

        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new UserOnlineAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getMvpPresenter().getUserOnlineList(roomUid, page, 100);
        });

        adapter.setOnLoadMoreListener(() -> {
            getMvpPresenter().getUserOnlineList(roomUid, page, 100);
        }, recyclerView);

        // The first load asks for page 1 directly; the field already holds 1, and the success
        // callback moves it to 2.
        getMvpPresenter().getUserOnlineList(roomUid, 1, 100);
    }

    @Override
    public void onRequestOnlineUsersFail(String msg, int page) {
        if (page == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRequestOnlineUsersSuccess(List<OnlineChatMember> members, int page) {
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(members);
        } else {
            if (null != members && members.size() > 0) {
                adapter.addData(members);
            }
        }
        // A full page of 100 means more may follow, so load-more stays on. A shorter page, e.g. 37
        // members, ends it.
        if (null != members && members.size() >= 100) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        // The page parameter shadows the field, so this.page is needed here. Only success advances
        // it, so a failed load-more asks for the same page again.
        this.page++;
    }
}
