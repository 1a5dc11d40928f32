/*
 * Lists the users in the current room and returns the tapped one to the caller, so that user can
 * be asked onto a mic. start() opens the screen for a result and passes the target mic position.
 * onCreate wires the list and pull-to-refresh to load(), which asks the presenter for page 1 of
 * the room's online users. The two view callbacks then fill the list or show the error, and both
 * stop the refresh spinner. A tap sets the result to the user's uid and the same mic position,
 * then closes the screen.
 */
package com.evdeza.papa.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdeza.papa.avroom.adapter.UserOnlineAdapter;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_core.room.presenter.RoomInvitePresenter;
import com.evdeza.xchat_core.room.view.IRoomInviteView;
import com.feiyou666.tangdou.R;

import java.util.List;

/** The room's users off the mics: the one tapped is answered (100: "account", "position") to be asked up. */
@PresenterBinding(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<IRoomInviteView, RoomInvitePresenter> implements IRoomInviteView {
    private UserOnlineAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Request code 200 is what the calling activity sees in onActivityResult; micPosition travels
     * along so it comes back unchanged with the result.
     */
    public static void start(Activity activity, int micPosition) {
        activity.startActivityForResult(new Intent(activity, RoomInviteActivity.class).putExtra("position", micPosition), 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_online);
        initTitleBar("抱TA上麦");
        refreshLayout = findViewById(R.id.swipe_refresh);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserOnlineAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            OnlineChatMember member = adapter.getItem(position);
            // The uid goes back as a string. Integer.MIN_VALUE comes back as the position when the
            // activity was opened without a "position" extra, that is, not through start().
            setResult(100, new Intent().putExtra("account", String.valueOf(member.uid))
                    .putExtra("position", getIntent().getIntExtra("position", Integer.MIN_VALUE)));
            finish();
        });
        // Pull-to-refresh always reloads page 1 from scratch; nothing here pages past it.
        refreshLayout.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        // With no current room, 0 is sent as the room uid.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        getMvpPresenter().getUserOnlineList(roomUid, 1);
    }

    @Override
    public void onRequestMemberByPageSuccess(List<OnlineChatMember> members, int page) {
        refreshLayout.setRefreshing(false);
        // setNewData replaces the whole list, so a refresh never duplicates rows.
        adapter.setNewData(members);
    }

    @Override
    public void onRequestChatMemberByPageFail(String message, int page) {
        refreshLayout.setRefreshing(false);
        toast(message);
    }
}
